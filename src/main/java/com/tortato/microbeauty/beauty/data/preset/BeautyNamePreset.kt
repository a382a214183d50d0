/*
 * Defines the fixed set of display names for beauty presets as compile-time string constants,
 * grouped by category: face shaping and skin, foundation, blusher, eyeshadow, lip, eyebrow,
 * filter, whole looks, and stickers. Each category object holds only constants, so these strings
 * are the labels other code compares against and displays. Apart from BLANK and NOTHING, every
 * value is identical to its identifier, so the name written in code is exactly the text that gets
 * matched.
 */
package com.tortato.microbeauty.beauty.data.preset

/**
 * Nesting only namespaces the constants, for example BeautyNamePreset.Lip.NONE; no object here
 * holds state or behaviour.
 */
object BeautyNamePreset {

    object Face {
        /**
         * Each category's NONE has its own text, such as 无粉底 or 无眼影, and no two NONE values are
         * equal, so a "no selection" value from one category never equals another category's.
         */
        const val NONE = "无"

        /**
         * Core and Skin both sit under Face and share the single Face.NONE, while every other
         * category declares its own NONE.
         */
        object Core {
            /**
             * Because these are const val, the compiler copies each string into every call site,
             * so changing a value means recompiling the code that uses it.
             */
            const val 大眼 = "大眼"
            const val 小脸 = "小脸"
            const val 瘦脸 = "瘦脸"
            const val 窄脸 = "窄脸"
            const val V脸 = "V脸"
            const val 下巴 = "下巴"
            const val 圆眼 = "圆眼"
            const val 额头 = "额头"
            const val 瘦颧骨 = "瘦颧骨"
            const val 瘦下颌骨 = "瘦下颌骨"
            const val 长鼻 = "长鼻"
            const val 瘦鼻 = "瘦鼻"
            const val 嘴形 = "嘴形"
            const val 微笑嘴角 = "微笑嘴角"
            const val 眼距 = "眼距"
            const val 眼睛角度 = "眼睛角度"
            const val 开眼角 = "开眼角"
            const val 调节人中 = "调节人中"
        }

        object Skin {
            const val 美白 = "美白"
            const val 磨皮 = "磨皮"
            const val 红润 = "红润"
            const val 去法令纹 = "去法令纹"
            const val 去黑眼圈 = "去黑眼圈"
            const val 美牙 = "美牙"
            const val 锐化 = "锐化"
            const val 亮眼 = "亮眼"
        }
    }

    object Foundation {
        const val NONE = "无粉底"
        const val 自然裸色 = "自然裸色"
        const val 轻透哑光肌 = "轻透哑光肌"
        const val 元气水光肌 = "元气水光肌"
        const val 雾面奶油肌 = "雾面奶油肌"
        const val 高级柔雾肌 = "高级柔雾肌"
    }

    object Blusher {
        const val NONE = "无腮红"
        const val 自然气色 = "自然气色"
        const val 氛围减龄 = "氛围减龄"
        const val 氛围丧系 = "氛围丧系"
        const val 纯欲风 = "纯欲风"
        const val 甜美日系 = "甜美日系"
        const val 少女漫画 = "少女漫画"
        const val 元气满分 = "元气满分"
        const val 心机 = "心机"
        const val 日杂晒伤 = "日杂晒伤"
        const val 清透初恋 = "清透初恋"
    }

    object Eyeshadows {
        const val NONE = "无眼影"
        const val 南瓜暖棕 = "南瓜暖棕"
        const val 甜柚物语 = "甜柚物语"
        const val 蜜桃豆沙 = "蜜桃豆沙"
        const val 浪漫米棕 = "浪漫米棕"
        const val 奶茶可可 = "奶茶可可"
        const val 奶茶气泡 = "奶茶气泡"
        const val 脏脏摩卡 = "脏脏摩卡"
        const val 日常通勤 = "日常通勤"
        const val 复古橘调 = "复古橘调"
        const val 玫瑰烟粉 = "玫瑰烟粉"
    }

    object Lip {
        const val NONE = "无口红"
        const val 奶茶蜜桔 = "奶茶蜜桔"
        const val 橘梦黄昏 = "橘梦黄昏"
        const val 哑光南瓜橘 = "哑光南瓜橘"
        const val 哑光热吻红 = "哑光热吻红"
        const val 哑光玫瑰粉 = "哑光玫瑰粉"
        const val 哑光葡萄紫 = "哑光葡萄紫"
        const val 柚木玫瑰红 = "柚木玫瑰红"
        const val 桃桃奶冻 = "桃桃奶冻"
        const val 水润性感红 = "水润性感红"
        const val 甜梅枣泥 = "甜梅枣泥"
    }

    object Eyebrow {
        const val NONE = "无眉毛"
        const val 古典眉 = "古典眉"
        const val 女神棕 = "女神棕"
        const val 日常棕 = "日常棕"
        const val 日系眉 = "日系眉"
        const val 气质黑 = "气质黑"
        const val 温柔棕 = "温柔棕"
        const val 自然黑 = "自然黑"
        const val 落尾眉 = "落尾眉"
        const val 轻熟黑 = "轻熟黑"
        const val 韩系眉 = "韩系眉"
    }

    object Filter {
        const val NONE = "无滤镜"
        const val 白亮 = "白亮"
        const val 自然 = "自然"
        const val 小清新 = "小清新"
        const val 粉嫩 = "粉嫩"
        const val 质感灰 = "质感灰"
        const val 冷色调 = "冷色调"
        const val 黑白 = "黑白"
        const val 个性 = "个性"
        const val 蜜桃 = "蜜桃"

    }

    object Custom {
        /**
         * BLANK and NONE are separate values, so a check against one will not match the other.
         */
        const val BLANK=""
        const val NONE="无妆容"
        const val 微醺妆 = "微醺妆"
        const val 梅酒妆="梅酒妆"
        const val 初恋妆 = "初恋妆"
        const val 清冷妆 = "清冷妆"
        const val 通勤妆 = "通勤妆"
        const val 浓颜系 = "浓颜系"
        const val 舞台妆 = "舞台妆"
        const val 伪素颜 = "伪素颜"
        const val 纯欲妆="纯欲妆"
        const val 裸妆 = "裸妆"
        const val 热恋妆="热恋妆"
        const val 社恐必备="社恐必备"
        /**
         * This constant's identifier differs from its value, unlike the named entries around it.
         */
        const val NOTHING="产品非要加一个啦丢"
        const val 氛围感="氛围感"
        const val 气质淡妆="气质淡妆"
        const val 自然淡妆="自然淡妆"
        const val 阴天="阴天"
        const val 日光="日光"
    }

    object Sticker {
        /**
         * Sticker has a NONE entry and no named presets.
         */
        const val NONE = "无贴纸"
    }

}
