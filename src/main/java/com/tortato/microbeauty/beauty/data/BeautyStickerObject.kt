package com.tortato.microbeauty.beauty.data

/**
 * 贴纸项：title 是所属分组标题，bundle 是道具包的下载地址，icon 是图标 URL
 */
class BeautyStickerObject(
    name: String,
    isSelected: Boolean,
    intensity: Double,
    val title: String,
    val bundle: String? = null,
    icon: String = ICON_NONE
) : BeautyAdjustObject(name, icon, 0, isSelected, intensity) {
    /** 道具包已下载完成 */
    var isBundle = false
}
