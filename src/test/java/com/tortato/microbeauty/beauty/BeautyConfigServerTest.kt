/*
 * Checks that BeautyConfigServer writes makeup and filter choices both to BeautyConfigStores and
 * to the props that BeautyConfigEngine hands to FURenderKit.
 */
package com.tortato.microbeauty.beauty

import com.faceunity.core.faceunity.FURenderKit
import com.tortato.microbeauty.beauty.data.BeautyConfigStores
import com.tortato.microbeauty.beauty.data.BeautyLipObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BeautyConfigServerTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun applyingAMakeupItemStoresItAndTellsTheRenderer() {
        // The lip item carries a name, a flag and an intensity; applying it must store the name as
        // selected and the intensity under that name.
        BeautyConfigServer.applyBeauty(context, BeautyLipObject("哑光玫瑰粉", true, 0.6))

        assertEquals("哑光玫瑰粉", BeautyConfigStores.getSelectedLipName(context))
        assertEquals(0.6, BeautyConfigStores.getLipIntensity(context, "哑光玫瑰粉"), 1e-6)
        // The same name and intensity must reach the beauty prop as the makeup_1 and
        // makeup_1_intensity attributes.
        val attributes = BeautyConfigEngine.get(context).getBeautyProp().attributes
        assertEquals("哑光玫瑰粉", attributes["makeup_1"])
        assertEquals(0.6, attributes["makeup_1_intensity"])
    }

    @Test
    fun customFilterBundleIsHandedToTheRendererOnlyWhenItIsAFile() {
        val bundle = File(context.filesDir, "filter.bundle").apply { writeText("bundle") }
        // A path to an existing file becomes a custom filter prop loaded in the render kit, and
        // the Double 0.5 is stored as the Float FILTER_LEVEL.
        BeautyConfigServer.notifyCustomFilterBeauty(context, bundle.absolutePath, 0.5)

        val prop = BeautyConfigEngine.get(context).getCustomFilterProp()!!
        assertEquals(bundle.absolutePath, prop.controlBundle.path)
        assertEquals(0.5f, prop.attributes[BeautyConfigEngine.FILTER_LEVEL])
        assertTrue(FURenderKit.getInstance().propContainer.getAllProp().contains(prop))

        // The string "null" is not an existing file, so the custom filter prop is cleared to null.
        BeautyConfigServer.notifyCustomFilterBeauty(context, "null", 0.5)
        assertNull(BeautyConfigEngine.get(context).getCustomFilterProp())
    }
}
