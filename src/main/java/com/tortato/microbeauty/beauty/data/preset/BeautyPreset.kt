/*
 * Looks up default, suggested and range values by item name. Suggest falls back to Default for
 * names it does not list, and Range expands a filter series into its numbered members.
 */
package com.tortato.microbeauty.beauty.data.preset

/**
 * 美颜强度预设，强度都在 0.0..1.0 之间。
 * Default 是不加效果时的值；Suggest 是首次选用时的推荐值；Range 是滤镜系列的序号。
 */
object BeautyPreset {

    /**
     * 双向调节的美型项，0.5 是不变形的中间值
     */
    private val twoWayFaces = setOf(
        "下巴", "额头", "嘴形", "眼距", "眼睛角度", "长鼻", "调节人中"
    )

    object Default {
        // Two-way items rest at 0.5 and all others at 0.0. For example, 下巴 gives 0.5 and 瘦脸 gives
        // 0.0.
        fun face(name: String): Double = if (name in twoWayFaces) 0.5 else 0.0

        fun filter(): Double = 0.0

        fun foundation(): Double = 1.0

        fun lip(): Double = 1.0

        fun blusher(): Double = 1.0

        fun eyebrow(): Double = 1.0

        fun eyeshadow(): Double = 1.0
    }

    object Suggest {
        private val faces = mapOf(
            "瘦脸" to 0.4, "V脸" to 0.3, "窄脸" to 0.0, "小脸" to 0.0,
            "瘦颧骨" to 0.0, "瘦下颌骨" to 0.0, "大眼" to 0.4, "圆眼" to 0.0,
            "瘦鼻" to 0.5, "开眼角" to 0.0, "微笑嘴角" to 0.0,
            "磨皮" to 0.7, "美白" to 0.3, "红润" to 0.3, "锐化" to 0.2,
            "亮眼" to 0.0, "美牙" to 0.0, "去黑眼圈" to 0.0, "去法令纹" to 0.0
        )

        /**
         * For example, 大眼 gives 0.4. 下巴 is not in the map, so it falls back to Default and gives
         * 0.5.
         */
        fun face(name: String): Double = faces[name] ?: Default.face(name)

        /**
         * Only the "none" filter starts at 0.0; every named filter starts at 0.4.
         */
        fun filter(name: String): Double = if (name == BeautyNamePreset.Filter.NONE) 0.0 else 0.4
    }

    object Range {
        /**
         * For example, 白亮 gives 1..7, which means 白亮1 to 白亮7. A series not in this map gives 1..0,
         * which is empty.
         */
        private val filters = mapOf(
            "自然" to 8, "质感灰" to 8, "蜜桃" to 8, "白亮" to 7, "粉嫩" to 8,
            "冷色调" to 11, "个性" to 11, "小清新" to 6, "黑白" to 5
        )

        /**
         * 滤镜系列 name 的序号 1..n，未知的系列为空
         */
        fun filter(name: String): Iterable<Int> = 1..(filters[name] ?: 0)
    }
}
