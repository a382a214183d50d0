package com.tortato.microbeauty.beauty.data

/**
 * 美颜（美型、美肤）项
 */
class BeautyFaceObject(name: String, isSelected: Boolean, intensity: Double) :
    BeautyAdjustObject(name, iconOf(name, "无", "beauty_face_icon"), 0, isSelected, intensity)
