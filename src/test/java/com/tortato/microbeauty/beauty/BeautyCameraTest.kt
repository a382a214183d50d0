/*
 * End-to-end check, under Robolectric, that the camera tile on the home screen opens
 * PictureActivity with a mirrored preview. Before MainActivity is built, the test marks the app as
 * opened, turns on camera mirroring in BeautyConfigStores and grants the camera and storage
 * permissions. It then waits for the tile to appear, clicks it and builds the started activity
 * from the recorded intent.
 */
package com.tortato.microbeauty.beauty

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tortato.microbeauty.R
import com.tortato.microbeauty.beauty.activity.PictureActivity
import com.tortato.microbeauty.beauty.data.BeautyConfigStores
import com.tortato.microbeauty.repository.CommonDatasRepository
import com.tortato.microbeauty.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BeautyCameraTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Depth-first search for the first TextView whose text equals the given string; returns null
     * when there is none.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun cameraTileOpensTheMirroredPreviewWhenPermissionsAreGranted() {
        CommonDatasRepository.setOpenApp()
        BeautyConfigStores.setCameraMirror(app, true)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val home: Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The splash waits on the server calls (they run on IO threads) before it goes home.
        repeat(300) {
            // Up to 300 rounds, each advancing the looper 100 ms and sleeping 10 ms of real time;
            // once the tile has appeared, the remaining rounds do nothing.
            if (find(home.window.decorView, "美颜相机") == null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(10)
            }
        }

        var tile = find(home.window.decorView, "美颜相机")!!
        // The label itself may not be clickable, so the loop climbs the parents to the view that
        // holds the click listener; the cast fails if no ancestor has one.
        while (!tile.hasOnClickListeners()) tile = tile.parent as View
        tile.performClick()

        val next = shadowOf(home).nextStartedActivity
        assertEquals(PictureActivity::class.java.name, next.component!!.className)
        val preview = Robolectric.buildActivity(PictureActivity::class.java, next).setup().get()
        // A scaleX of -1 flips the preview horizontally, which is how the mirror setting shows.
        assertEquals(-1f, preview.findViewById<SurfaceView>(R.id.preview).scaleX)
    }
}
