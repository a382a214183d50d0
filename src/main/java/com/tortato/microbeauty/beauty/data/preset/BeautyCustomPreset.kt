/*
 * Builds the custom-look list in panel order and wraps each name preset in a new
 * BeautyCustomConfig. NONE is first, so the panel's first entry turns the look off.
 */
package com.tortato.microbeauty.beauty.data.preset

import com.tortato.microbeauty.beauty.data.BeautyCustomConfig

/**
 * 定制妆容的列表，「无妆容」在最前
 */
object BeautyCustomPreset {
    /**
     * Each call builds a new list of new configs, so a caller can keep or change its copy without
     * affecting other callers.
     */
    fun get(): List<BeautyCustomConfig> = listOf(
        BeautyNamePreset.Custom.NONE,
        BeautyNamePreset.Custom.微醺妆,
        BeautyNamePreset.Custom.梅酒妆,
        BeautyNamePreset.Custom.初恋妆,
        BeautyNamePreset.Custom.清冷妆,
        BeautyNamePreset.Custom.通勤妆,
        BeautyNamePreset.Custom.浓颜系,
        BeautyNamePreset.Custom.舞台妆,
        BeautyNamePreset.Custom.伪素颜,
        BeautyNamePreset.Custom.纯欲妆,
        BeautyNamePreset.Custom.裸妆,
        BeautyNamePreset.Custom.热恋妆,
        BeautyNamePreset.Custom.社恐必备,
        BeautyNamePreset.Custom.氛围感,
        BeautyNamePreset.Custom.气质淡妆,
        BeautyNamePreset.Custom.自然淡妆,
        BeautyNamePreset.Custom.阴天,
        BeautyNamePreset.Custom.日光
    ).map { BeautyCustomConfig(it) }
}
