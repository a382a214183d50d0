package com.tortato.microbeauty.beauty.data

/**
 * 美妆：粉底（分组 0）
 */
class BeautyFoundationObject(name: String, isSelected: Boolean, intensity: Double) :
    BeautyMakeupObject(name, iconOf(name, "无粉底", "beauty_foundation_icon"), 0, isSelected, intensity)
