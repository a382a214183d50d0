package com.tortato.microbeauty.beauty.data

/**
 * 滤镜项，名字是滤镜系列名加序号，如「自然1」
 */
class BeautyFilterObject(name: String, isSelected: Boolean, intensity: Double) :
    BeautyAdjustObject(name, iconOf(name, "无滤镜", "beauty_filter_icon"), 0, isSelected, intensity)
