/*
 * Builds the item lists for each beauty category (makeup, face shaping, filters, stickers, custom
 * presets and custom filters). Each item is marked as selected or not, and most carry a stored
 * intensity. Each public suspend getter switches to Dispatchers.IO and reads the current selection
 * from BeautyConfigStores. Most getters then add a "none" entry first and hand each item to a
 * private builder, which marks an item selected when its name equals that selection. Sticker and
 * custom-filter lists come from JSON supplied by CommonDatasRepository. The sticker tab is parsed
 * once, when the object is first used, and its "list" array can be replaced through setListTab
 * before the next sticker query.
 */
package com.tortato.microbeauty.beauty.data

import android.content.Context
import android.os.Bundle
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.tortato.microbeauty.beauty.data.preset.BeautyCustomPreset
import com.tortato.microbeauty.beauty.data.preset.BeautyPreset
import com.tortato.microbeauty.repository.CommonDatasRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object BeautyAdapterSource {
    /**
     * Parsed during object initialization, so the first access to anything in BeautyAdapterSource
     * triggers the repository read and JSON parse. getStickerTab hands out this same JSONObject
     * reference.
     */
    private val stickerTab: JSONObject = JSON.parseObject(CommonDatasRepository.getStickersTab())
    /**
     * Starts as the "list" array of stickerTab but is reassignable. getStickerBeautyConfigs reads
     * whatever array is held here at call time, while stickerTab keeps its own original "list".
     */
    private var listTab = stickerTab.getJSONArray("list")

    /**
     * Turns one tab's "data" array into custom filter entries. Each element is re-parsed from its
     * string form and read for "title", "bundle" and "icon". The tab title passed in is copied
     * onto every entry. Intensity is looked up by title through the same
     * getFilterIntensityInSuggest store used for built-in filters, so a custom filter whose title
     * equals a built-in filter name shares its intensity.
     */
    private fun buildCustomFilterObjects(
        context: Context,
        selectedName: String,
        title: String,
        data: JSONArray
    ): List<BeautyCustomFilterObject> {
        val beauties = mutableListOf<BeautyCustomFilterObject>()
        // An empty data array yields an empty list. If two elements share the selected title, both
        // are marked selected, since each is compared independently.
        for (per in data) {
            val obj = JSON.parseObject(per.toString())
            val name = obj.getString("title")
            beauties.add(
                BeautyCustomFilterObject(
                    name,
                    selectedName == obj.getString("title"),
                    BeautyConfigStores.getFilterIntensityInSuggest(context, obj.getString("title")),
                    title,
                    obj.getString("bundle"),
                    obj.getString("icon")
                )
            )
        }
        return beauties
    }

    /**
     * Unlike the other builders, this one reads the selected custom name from the store on every
     * call instead of taking it as a parameter. A list of N presets therefore performs N store
     * reads.
     */
    private fun buildCustomObject(
        context: Context,
        name: String,
        config: BeautyCustomConfig
    ): BeautyCustomObject {
        return BeautyCustomObject(
            name,
            BeautyConfigStores.getSelectedCustomName(context) == name,
            config
        )
    }

    /**
     * Selection and intensity are both keyed on the plain face item name. For example, "大眼" is
     * selected only when the stored face selection is exactly "大眼".
     */
    private fun buildFaceObject(
        context: Context,
        selectedName: String,
        name: String
    ): BeautyFaceObject {
        return BeautyFaceObject(
            name,
            selectedName == name,
            BeautyConfigStores.getFaceIntensityInSuggest(context, name)
        )
    }

    /**
     * Builds one entry per value from BeautyPreset.Range.filter(name), named by plain concatenation.
     * If it yields 1 and 2 for "自然", the entries are "自然1" and "自然2". Those joined names are what
     * selection and stored intensity are keyed on.
     */
    private fun buildFilterObjects(
        context: Context,
        selectedName: String,
        name: String
    ): List<BeautyFilterObject> {
        val beautyFilters = mutableListOf<BeautyFilterObject>()
        // If the range for a group yields no values, that group contributes no entries at all.
        BeautyPreset.Range.filter(name).forEach {
            beautyFilters.add(
                BeautyFilterObject(
                    name + it,
                    selectedName == name + it,
                    BeautyConfigStores.getFilterIntensityInSuggest(context, name + it)
                )
            )
        }
        return beautyFilters
    }

    /**
     * Maps a numeric group to its makeup subtype and intensity store: 0 foundation, 1 lip, 2
     * blusher, 3 eyebrow, 4 eyeshadow. The caller must pair each group number with the matching
     * selected-name getter, or selection and intensity will come from different sections.
     */
    private fun buildMakeupObject(
        context: Context,
        group: Int,
        selectedName: String,
        name: String
    ): BeautyMakeupObject {
        return when (group) {
            0 -> {
                // foundation
                BeautyFoundationObject(
                    name,
                    selectedName == name,
                    BeautyConfigStores.getFoundationIntensity(context, name)
                )
            }
            1 -> {
                // lip
                BeautyLipObject(
                    name,
                    selectedName == name,
                    BeautyConfigStores.getLipIntensity(context, name)
                )
            }
            2 -> {
                // blusher
                BeautyBlusherObject(
                    name,
                    selectedName == name,
                    BeautyConfigStores.getBlusherIntensity(context, name)
                )
            }
            3 -> {
                // eyebrow
                BeautyEyebrowObject(
                    name,
                    selectedName == name,
                    BeautyConfigStores.getEyebrowIntensity(context, name)
                )
            }
            4 -> {
                // eyeshadow
                BeautyEyeshadowObject(
                    name,
                    selectedName == name,
                    BeautyConfigStores.getEyeshadowIntensity(context, name)
                )
            }
            else -> {
                // Any group outside 0 to 4 ends here, so the caller gets an
                // IllegalArgumentException instead of a list entry.
                throw IllegalArgumentException("Holy Shit What the fuck $group in man?")
            }
        }
    }

    /**
     * Builds sticker entries from one tab's "sticker" array, reading "title", "bundle" and "icon"
     * from each element. Intensity is fixed at 0.0 because stickers have no stored intensity. As
     * with custom filters, duplicate titles matching the selection are all marked selected.
     */
    private fun buildStickerObjects(
        context: Context,
        selectedName: String,
        title: String,
        data: JSONArray
    ): List<BeautyStickerObject> {
        val beautyStickers = mutableListOf<BeautyStickerObject>()

        for (per in data) {
            val obj = JSON.parseObject(per.toString())
            val name = obj.getString("title")
            beautyStickers.add(
                BeautyStickerObject(
                    name,
                    selectedName == obj.getString("title"),
                    0.0,
                    title,
                    obj.getString("bundle"),
                    obj.getString("icon")
                )
            )
        }
        return beautyStickers
    }

    /**
     * Returns the instance parsed at initialization; setListTab does not affect it.
     */
    fun getStickerTab(): JSONObject {
        return stickerTab
    }

    fun getListTab() = listTab

    /**
     * Replaces only the array that later getStickerBeautyConfigs calls iterate; lists already
     * built are not rebuilt.
     */
    fun setListTab(listTab: JSONArray?) {
        this.listTab = listTab
    }

    fun getCameraMirror(context: Context): Boolean {
        return BeautyConfigStores.getCameraMirror(context)
    }

    /**
     * Passes through whatever Bundle the store returns, including null.
     */
    fun setCameraMirror(context: Context, mirror: Boolean): Bundle? {
        return BeautyConfigStores.setCameraMirror(context, mirror)
    }

    // 获取美妆【美妆数据】
    suspend fun getMakeupBeautyConfigs(context: Context) =
        withContext(Dispatchers.IO) {
            val beautyMakeups = mutableListOf<BeautyMakeupObject>()
            // Five sections are appended in fixed order: foundation, lip, blusher, eyebrow,
            // eyeshadow. selectedName is reassigned before each section so every section compares
            // against its own stored selection. Each section opens with a "none" entry at
            // intensity 0.0, giving 6 + 11 + 11 + 11 + 11 = 50 entries in total.
            var selectedName = BeautyConfigStores.getSelectedFoundationName(context)

            // 美妆01：粉底
            beautyMakeups.add(BeautyFoundationObject("无粉底", selectedName == "无粉底", 0.0))
            beautyMakeups.add(buildMakeupObject(context, 0, selectedName, "自然裸色"))
            beautyMakeups.add(buildMakeupObject(context, 0, selectedName, "轻透哑光肌"))
            beautyMakeups.add(buildMakeupObject(context, 0, selectedName, "雾面奶油肌"))
            beautyMakeups.add(buildMakeupObject(context, 0, selectedName, "高级柔雾肌"))
            beautyMakeups.add(buildMakeupObject(context, 0, selectedName, "元气水光肌"))

            // 美妆02：口红
            selectedName = BeautyConfigStores.getSelectedLipName(context)
            // The "none" entries are built directly rather than through buildMakeupObject, so they
            // skip the intensity store and always carry 0.0.
            beautyMakeups.add(BeautyLipObject("无口红", selectedName == "无口红", 0.0))
            beautyMakeups.add(buildMakeupObject(context, 1, selectedName, "哑光热吻红"))
            beautyMakeups.add(buildMakeupObject(context, 1, selectedName, "哑光玫瑰粉"))
            beautyMakeups.add(buildMakeupObject(context, 1, selectedName, "哑光葡萄紫"))
            beautyMakeups.add(buildMakeupObject(context, 1, selectedName, "哑光南瓜橘"))
            beautyMakeups.add(buildMakeupObject(context, 1, selectedName, "水润性感红"))
            beautyMakeups.add(buildMakeupObject(context, 1, selectedName, "柚木玫瑰红"))
            beautyMakeups.add(buildMakeupObject(context, 1, selectedName, "橘梦黄昏"))
            beautyMakeups.add(buildMakeupObject(context, 1, selectedName, "桃桃奶冻"))
            beautyMakeups.add(buildMakeupObject(context, 1, selectedName, "甜梅枣泥"))
            beautyMakeups.add(buildMakeupObject(context, 1, selectedName, "奶茶蜜桔"))

            // 美妆03：腮红
            selectedName = BeautyConfigStores.getSelectedBlusherName(context)
            beautyMakeups.add(BeautyBlusherObject("无腮红", selectedName == "无腮红", 0.0))
            beautyMakeups.add(buildMakeupObject(context, 2, selectedName, "少女漫画"))
            beautyMakeups.add(buildMakeupObject(context, 2, selectedName, "清透初恋"))
            beautyMakeups.add(buildMakeupObject(context, 2, selectedName, "自然气色"))
            beautyMakeups.add(buildMakeupObject(context, 2, selectedName, "氛围减龄"))
            beautyMakeups.add(buildMakeupObject(context, 2, selectedName, "纯欲风"))
            beautyMakeups.add(buildMakeupObject(context, 2, selectedName, "心机"))
            beautyMakeups.add(buildMakeupObject(context, 2, selectedName, "甜美日系"))
            beautyMakeups.add(buildMakeupObject(context, 2, selectedName, "氛围丧系"))
            beautyMakeups.add(buildMakeupObject(context, 2, selectedName, "元气满分"))
            beautyMakeups.add(buildMakeupObject(context, 2, selectedName, "日杂晒伤"))

            // 美妆04：眉毛
            selectedName = BeautyConfigStores.getSelectedEyebrowName(context)
            beautyMakeups.add(BeautyEyebrowObject("无眉毛", selectedName == "无眉毛", 0.0))
            beautyMakeups.add(buildMakeupObject(context, 3, selectedName, "女神棕"))
            beautyMakeups.add(buildMakeupObject(context, 3, selectedName, "气质黑"))
            beautyMakeups.add(buildMakeupObject(context, 3, selectedName, "日常棕"))
            beautyMakeups.add(buildMakeupObject(context, 3, selectedName, "自然黑"))
            beautyMakeups.add(buildMakeupObject(context, 3, selectedName, "温柔棕"))
            beautyMakeups.add(buildMakeupObject(context, 3, selectedName, "轻熟黑"))
            beautyMakeups.add(buildMakeupObject(context, 3, selectedName, "韩系眉"))
            beautyMakeups.add(buildMakeupObject(context, 3, selectedName, "古典眉"))
            beautyMakeups.add(buildMakeupObject(context, 3, selectedName, "落尾眉"))
            beautyMakeups.add(buildMakeupObject(context, 3, selectedName, "日系眉"))

            // 美妆05：眼影
            selectedName = BeautyConfigStores.getSelectedEyeshadowName(context)
            beautyMakeups.add(BeautyEyeshadowObject("无眼影", selectedName == "无眼影", 0.0))
            beautyMakeups.add(buildMakeupObject(context, 4, selectedName, "奶茶气泡"))
            beautyMakeups.add(buildMakeupObject(context, 4, selectedName, "脏脏摩卡"))
            beautyMakeups.add(buildMakeupObject(context, 4, selectedName, "南瓜暖棕"))
            beautyMakeups.add(buildMakeupObject(context, 4, selectedName, "蜜桃豆沙"))
            beautyMakeups.add(buildMakeupObject(context, 4, selectedName, "甜柚物语"))
            beautyMakeups.add(buildMakeupObject(context, 4, selectedName, "奶茶可可"))
            beautyMakeups.add(buildMakeupObject(context, 4, selectedName, "复古橘调"))
            beautyMakeups.add(buildMakeupObject(context, 4, selectedName, "玫瑰烟粉"))
            beautyMakeups.add(buildMakeupObject(context, 4, selectedName, "日常通勤"))
            beautyMakeups.add(buildMakeupObject(context, 4, selectedName, "浪漫米棕"))
            // Callers that split the result by section must rely on this order and on each
            // section's fixed length, because the list itself holds no section markers.
            return@withContext beautyMakeups
        }

    // 获取美颜【美颜数据】
    suspend fun getFaceBeautyConfigs(context: Context) =
        withContext(Dispatchers.IO) {
            // A single selection covers all 26 shaping and skin items, and the list has no "none"
            // entry. At most one item is selected, namely the one whose name equals the stored
            // face selection.
            val selectedName = BeautyConfigStores.getSelectedFaceName(context)
            return@withContext listOf(
                buildFaceObject(context, selectedName, "瘦脸"),
                buildFaceObject(context, selectedName, "V脸"),
                buildFaceObject(context, selectedName, "窄脸"),
                buildFaceObject(context, selectedName, "小脸"),
                buildFaceObject(context, selectedName, "瘦颧骨"),
                buildFaceObject(context, selectedName, "瘦下颌骨"),
                buildFaceObject(context, selectedName, "大眼"),
                buildFaceObject(context, selectedName, "圆眼"),
                buildFaceObject(context, selectedName, "下巴"),
                buildFaceObject(context, selectedName, "额头"),
                buildFaceObject(context, selectedName, "瘦鼻"),
                buildFaceObject(context, selectedName, "嘴形"),
                buildFaceObject(context, selectedName, "开眼角"),
                buildFaceObject(context, selectedName, "眼距"),
                buildFaceObject(context, selectedName, "眼睛角度"),
                buildFaceObject(context, selectedName, "长鼻"),
                buildFaceObject(context, selectedName, "调节人中"),
                buildFaceObject(context, selectedName, "微笑嘴角"),
                buildFaceObject(context, selectedName, "磨皮"),
                buildFaceObject(context, selectedName, "美白"),
                buildFaceObject(context, selectedName, "红润"),
                buildFaceObject(context, selectedName, "锐化"),
                buildFaceObject(context, selectedName, "亮眼"),
                buildFaceObject(context, selectedName, "美牙"),
                buildFaceObject(context, selectedName, "去黑眼圈"),
                buildFaceObject(context, selectedName, "去法令纹")
            )
        }

    // 获取滤镜【滤镜数据】
    suspend fun getFilterBeautyConfigs(context: Context) =
        withContext(Dispatchers.IO) {
            // The "none" entry comes first, then the nine groups in the order listed. Group
            // entries carry concatenated names such as "自然" plus a range value, so the stored
            // filter selection must hold the joined name to match.
            val beautyFilters = mutableListOf<BeautyFilterObject>()
            val selectedName = BeautyConfigStores.getSelectedFilterName(context)

            // no filter
            beautyFilters.add(BeautyFilterObject("无滤镜", selectedName == "无滤镜", 0.0))

            beautyFilters.addAll(buildFilterObjects(context, selectedName, "自然"))
            beautyFilters.addAll(buildFilterObjects(context, selectedName, "质感灰"))
            beautyFilters.addAll(buildFilterObjects(context, selectedName, "蜜桃"))
            beautyFilters.addAll(buildFilterObjects(context, selectedName, "白亮"))
            beautyFilters.addAll(buildFilterObjects(context, selectedName, "粉嫩"))
            beautyFilters.addAll(buildFilterObjects(context, selectedName, "冷色调"))
            beautyFilters.addAll(buildFilterObjects(context, selectedName, "个性"))
            beautyFilters.addAll(buildFilterObjects(context, selectedName, "小清新"))
            beautyFilters.addAll(buildFilterObjects(context, selectedName, "黑白"))
            return@withContext beautyFilters
        }

    // 获取贴纸【贴纸数据】
    suspend fun getStickerBeautyConfigs(context: Context) =
        withContext(Dispatchers.IO) {
            // The "none" entry uses an empty tab title and 0.0 intensity. Every later entry comes
            // from the current listTab, each element of which must provide a "title" and a
            // "sticker" array.
            val selectedName = BeautyConfigStores.getSelectedStickerName(context)
            val beautyStickers = mutableListOf<BeautyStickerObject>()

            beautyStickers.add(
                BeautyStickerObject(
                    "无贴纸",
                    selectedName == "无贴纸",
                    0.0,
                    ""
                )
            )

            // The order of tabs in listTab sets the order of sticker groups, and within a tab the
            // order of its "sticker" array is kept.
            for (per in listTab) {
                val obj = JSON.parseObject(per.toString())
                val title = obj.getString("title")
                val data = obj.getJSONArray("sticker")
                beautyStickers.addAll(buildStickerObjects(context, selectedName, title, data))
            }
            return@withContext beautyStickers
        }

    // 获取定制【定制数据】
    suspend fun getCustomBeautyConfigs(context: Context) =
        withContext(Dispatchers.IO) {
            val beautyCustoms = mutableListOf<BeautyCustomObject>()

            // No "none" entry is added here, so the list length equals the number of presets
            // BeautyCustomPreset.get returns. Each preset's name serves as both its label and its
            // selection key.
            val configs = BeautyCustomPreset.get()
            beautyCustoms.addAll(configs.map { buildCustomObject(context, it.name, it) })

            return@withContext beautyCustoms
        }

    // 获取定制滤镜【数据】
    suspend fun getCustomFilterBeautyConfigs(context: Context) =
        withContext(Dispatchers.IO) {
            // Unlike the sticker tab, the filter tab is fetched and parsed on every call. The
            // local listTab shadows the object field, so setListTab has no effect on this list.
            val obj: JSONObject = JSON.parseObject(CommonDatasRepository.getFilterTab())
            val listTab = obj.getJSONArray("list")
            val selectedName = BeautyConfigStores.getSelectedCustomFilterName(context)
            val beautyCustoms = mutableListOf<BeautyCustomFilterObject>()
            // The "none" entry has an empty tab title and 0.0 intensity. The following groups are
            // read from each tab's "data" array rather than a "sticker" array.
            beautyCustoms.add(BeautyCustomFilterObject("无滤镜", selectedName == "无滤镜", 0.0, ""))
            for (per in listTab) {
                val obj1 = JSON.parseObject(per.toString())
                val title = obj1.getString("title")
                val data = obj1.getJSONArray("data")
                // Entries are appended tab by tab, so the result follows the tab order in the
                // filter JSON and then each tab's data order.
                beautyCustoms.addAll(buildCustomFilterObjects(context, selectedName, title, data))
            }
            return@withContext beautyCustoms
        }
}
