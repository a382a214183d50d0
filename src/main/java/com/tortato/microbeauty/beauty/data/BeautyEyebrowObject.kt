package com.tortato.microbeauty.beauty.data

/**
 * 美妆：眉毛（分组 3）
 */
class BeautyEyebrowObject(name: String, isSelected: Boolean, intensity: Double) :
    BeautyMakeupObject(name, iconOf(name, "无眉毛", "beauty_eyebrow_icon"), 3, isSelected, intensity)
