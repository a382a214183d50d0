package com.tortato.microbeauty.beauty.data

/**
 * 美妆配置
 */

sealed class BeautyMakeupConfig(val name: String, var intensity: Double)
