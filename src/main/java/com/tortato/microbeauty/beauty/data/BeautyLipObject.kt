package com.tortato.microbeauty.beauty.data

/**
 * 美妆：口红（分组 1）
 */
class BeautyLipObject(name: String, isSelected: Boolean, intensity: Double) :
    BeautyMakeupObject(name, iconOf(name, "无口红", "beauty_lip_icon"), 1, isSelected, intensity)
