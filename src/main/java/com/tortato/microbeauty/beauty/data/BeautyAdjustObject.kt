package com.tortato.microbeauty.beauty.data

/**
 * 可调节美颜项
 */
sealed class BeautyAdjustObject(name: String, icon: String, group: Int, isSelected: Boolean, var intensity: Double) :
    BeautyObject(name, icon, group, isSelected)
