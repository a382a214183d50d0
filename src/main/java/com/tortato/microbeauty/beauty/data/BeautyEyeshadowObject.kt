package com.tortato.microbeauty.beauty.data

/**
 * 美妆：眼影（分组 4）
 */
class BeautyEyeshadowObject(name: String, isSelected: Boolean, intensity: Double) :
    BeautyMakeupObject(name, iconOf(name, "无眼影", "beauty_eyeshadow_icon"), 4, isSelected, intensity)
