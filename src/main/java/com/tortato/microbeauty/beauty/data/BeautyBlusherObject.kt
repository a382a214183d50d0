package com.tortato.microbeauty.beauty.data

/**
 * 美妆：腮红（分组 2）
 */
class BeautyBlusherObject(name: String, isSelected: Boolean, intensity: Double) :
    BeautyMakeupObject(name, iconOf(name, "无腮红", "beauty_blusher_icon"), 2, isSelected, intensity)
