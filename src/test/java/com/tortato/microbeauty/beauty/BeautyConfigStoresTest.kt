/*
 * Checks the beauty settings store against the fresh application Robolectric builds for each test.
 * Values never written read back as the placeholder names and the preset intensities. Written
 * values read back as stored, and reset clears the selections.
 */
package com.tortato.microbeauty.beauty

import com.tortato.microbeauty.beauty.data.BeautyConfigStores
import com.tortato.microbeauty.beauty.data.preset.BeautyPreset
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BeautyConfigStoresTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun unsetSettingsReadPlaceholdersAndPresets() {
        assertEquals("无", BeautyConfigStores.getSelectedFaceName(context))
        assertEquals("无贴纸", BeautyConfigStores.getSelectedStickerName(context))
        // With nothing stored, the face intensity falls back to the Suggest preset for that name
        // and the lip intensity falls back to the Default preset. The 1e-6 delta absorbs rounding
        // of the doubles.
        assertEquals(BeautyPreset.Suggest.face("磨皮"), BeautyConfigStores.getFaceIntensityInSuggest(context, "磨皮"), 1e-6)
        assertEquals(BeautyPreset.Default.lip(), BeautyConfigStores.getLipIntensity(context, "哑光热吻红"), 1e-6)
        assertFalse(BeautyConfigStores.getCameraMirror(context))
    }

    @Test
    fun storedSettingsReadBackAndResetKeepsMirror() {
        BeautyConfigStores.setSelectedFaceName(context, "大眼")
        BeautyConfigStores.setFaceIntensity(context, "大眼", 0.8)
        BeautyConfigStores.setSelectedStickerName(context, "猫耳")
        BeautyConfigStores.setCameraMirror(context, true)

        assertEquals("大眼", BeautyConfigStores.getSelectedFaceName(context))
        assertEquals(0.8, BeautyConfigStores.getFaceIntensityInSuggest(context, "大眼"), 1e-6)
        assertEquals("猫耳", BeautyConfigStores.getSelectedStickerName(context))

        // Reset returns the face and sticker selections to their placeholders but keeps the mirror
        // flag set above, which the last assertion pins down.
        BeautyConfigStores.reset(context)
        assertEquals("无", BeautyConfigStores.getSelectedFaceName(context))
        assertEquals("无贴纸", BeautyConfigStores.getSelectedStickerName(context))
        assertTrue(BeautyConfigStores.getCameraMirror(context))
    }
}
