/*
 * Common base for every panel item; iconOf swaps in ICON_NONE when an item's name equals its
 * category's name for "none".
 */
package com.tortato.microbeauty.beauty.data

/**
 * 美颜面板的一项：name 是显示名和存储键，icon 是 drawable 名（贴纸和定制滤镜是图标 URL）
 */
sealed class BeautyObject(val name: String, val icon: String, val group: Int, var isSelected: Boolean) {
    companion object {
        /** 「无」项的图标，面板按这个名字直接显示 */
        const val ICON_NONE = "beauty_effect_icon_disable"

        internal fun iconOf(name: String, none: String, icon: String) = if (name == none) ICON_NONE else icon
    }
}
