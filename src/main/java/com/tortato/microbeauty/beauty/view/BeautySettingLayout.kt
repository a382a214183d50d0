/*
 * Builds the beauty panel on top of an inflated layout: one TextView tab per entry in sources, a
 * RecyclerView driven by BeautyConfigAdapter, and hide, back and reset buttons. Choosing a tab
 * runs that category's suspend loader and hands the result to the adapter. Choosing an item in the
 * adapter comes back through onApply. Stickers and custom filters go through their own loaded
 * handlers, and everything else is saved and applied by BeautyConfigServer. tab remembers the open
 * category so that reset can reload it.
 */
package com.tortato.microbeauty.beauty.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.core.appbase.ActivityLife
import androidx.recyclerview.widget.RecyclerView
import com.tortato.microbeauty.R
import com.tortato.microbeauty.beauty.BeautyConfigServer
import com.tortato.microbeauty.beauty.UpdateCustomFilterLoaded
import com.tortato.microbeauty.beauty.UpdateStickerLoaded
import com.tortato.microbeauty.beauty.data.BeautyAdapterSource
import com.tortato.microbeauty.beauty.data.BeautyCustomFilterObject
import com.tortato.microbeauty.beauty.data.BeautyObject
import com.tortato.microbeauty.beauty.data.BeautyStickerObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 美颜面板：一排分类标签，下面是当前分类的列表；选用一项即保存并通知渲染器
 */
class BeautySettingLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var mHidePanelClickListener: OnHidePanelClickListener? = null
    private var mOnBackToWMYClickListener: OnBackToWMYClickListener? = null

    /**
     * The lambda is the adapter's item-picked callback and routes every choice to onApply.
     */
    private val adapter = BeautyConfigAdapter(context) { obj -> onApply(obj) }
    private val tabs: LinearLayout
    /**
     * Index into sources of the open category; only selectTab changes it.
     */
    private var tab = 0

    /** 分类名和取列表的方法 */
    private val sources: List<Pair<String, suspend (Context) -> List<BeautyObject>>> = listOf(
        "美颜" to { c -> BeautyAdapterSource.getFaceBeautyConfigs(c) },
        "滤镜" to { c -> BeautyAdapterSource.getFilterBeautyConfigs(c) },
        "美妆" to { c -> BeautyAdapterSource.getMakeupBeautyConfigs(c) },
        "妆容" to { c -> BeautyAdapterSource.getCustomBeautyConfigs(c) },
        "贴纸" to { c -> BeautyAdapterSource.getStickerBeautyConfigs(c) },
        "风格滤镜" to { c -> BeautyAdapterSource.getCustomFilterBeautyConfigs(c) }
    )

    /**
     * Kotlin runs the property initializers above before this block, so adapter and sources
     * already exist here. tabs must be assigned before selectTab(0) reads it.
     */
    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.beauty_setting_layout, this, true)
        // 悬浮面板的 context 是服务，VIP 引导从最上层的页面打开
        (context as? FragmentActivity ?: ActivityLife.getTopActivity() as? FragmentActivity)?.let {
            // If neither the context nor the top page is a FragmentActivity, the adapter is given
            // no activity.
            adapter.setFragmentActivity(it)
        }
        val list = findViewById<RecyclerView>(R.id.list)
        list.adapter = adapter
        tabs = findViewById(R.id.tabs)
        // Each tab's click handler captures the tab's index in sources, so the tab order matches
        // the order of sources.
        sources.forEachIndexed { index, source ->
            val text = TextView(context)
            text.text = source.first
            // setPadding takes pixels, not dp.
            text.setPadding(24, 16, 24, 16)
            text.setOnClickListener { selectTab(index) }
            tabs.addView(text)
        }
        findViewById<View>(R.id.hide).setOnClickListener { mHidePanelClickListener?.onHidePanelClicked(it) }
        findViewById<View>(R.id.back).setOnClickListener { mOnBackToWMYClickListener?.onBackToWMYClicked(it) }
        findViewById<View>(R.id.reset).setOnClickListener {
            // The stored values are reset first, then the open tab is reloaded so its list shows
            // the reset values.
            BeautyConfigServer.reset(context)
            selectTab(tab)
        }
        // Opens the first category, 美颜, as soon as the panel is created.
        selectTab(0)
    }

    fun setHidePanelClickListener(listener: OnHidePanelClickListener) {
        mHidePanelClickListener = listener
    }

    fun setOnBackToWMYClickListener(listener: OnBackToWMYClickListener) {
        mOnBackToWMYClickListener = listener
    }

    fun getAdapter(): BeautyConfigAdapter = adapter

    /**
     * 切到第 index 个分类并载入它的列表
     */
    fun selectTab(index: Int) {
        // tab and the highlight change at once, but the list only arrives when the loader returns.
        tab = index
        for (i in 0 until tabs.childCount) {
            tabs.getChildAt(i).isSelected = i == index
        }
        // The loader is suspend, so it runs in a main-thread coroutine. It can suspend without
        // blocking the UI, and adapter.objs is set on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            adapter.objs = sources[index].second(context)
        }
    }

    private fun onApply(obj: BeautyObject) {
        // Stickers and custom filters are handled by their own loaded handlers; every other item
        // is saved and applied through BeautyConfigServer.
        when (obj) {
            is BeautyStickerObject -> UpdateStickerLoaded(obj, context).onSuccess()
            is BeautyCustomFilterObject -> UpdateCustomFilterLoaded(obj, context).onSuccess()
            else -> BeautyConfigServer.applyBeauty(context, obj)
        }
    }
}
