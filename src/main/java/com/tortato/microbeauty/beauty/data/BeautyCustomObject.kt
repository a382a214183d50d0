package com.tortato.microbeauty.beauty.data

/**
 * 定制妆容项
 */
class BeautyCustomObject(name: String, isSelected: Boolean, val config: BeautyCustomConfig) :
    BeautyObject(name, if (name == "") "" else iconOf(name, "无妆容", "beauty_custom_icon"), 0, isSelected)
