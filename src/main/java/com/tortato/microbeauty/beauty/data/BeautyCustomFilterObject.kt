package com.tortato.microbeauty.beauty.data

/**
 * 定制滤镜项：title 是所属分组标题，bundle 是滤镜包的下载地址，icon 是图标 URL
 */
class BeautyCustomFilterObject(
    name: String,
    isSelected: Boolean,
    intensity: Double,
    val title: String,
    val bundle: String? = null,
    icon: String = ICON_NONE
) : BeautyAdjustObject(name, icon, 0, isSelected, intensity) {
    /** 滤镜包已下载完成 */
    var isBundle = false
}
