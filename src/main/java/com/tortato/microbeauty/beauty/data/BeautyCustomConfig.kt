package com.tortato.microbeauty.beauty.data

/**
 * 一套定制妆容
 */
class BeautyCustomConfig(name: String, intensity: Double = 1.0) : BeautyMakeupConfig(name, intensity)
