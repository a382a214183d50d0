package com.tortato.microbeauty.beauty.data

/**
 * 可调节美妆项
 */
sealed class BeautyMakeupObject(name: String, icon: String, group: Int, isSelected: Boolean, intensity: Double) :
    BeautyAdjustObject(name, icon, group, isSelected, intensity)
