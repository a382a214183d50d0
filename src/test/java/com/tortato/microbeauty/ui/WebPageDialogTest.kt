package com.tortato.microbeauty.ui

import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.tortato.microbeauty.R
import com.tortato.microbeauty.ui.controller.CommonPageLauncher
import com.tortato.microbeauty.ui.dialog.WebPageDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class WebPageDialogTest {

    @Test
    fun privacyPageOpensInTheAppWithItsTitleAndUrl() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        CommonPageLauncher.launchPrivacy(activity.supportFragmentManager, activity)
        ShadowLooper.idleMainLooper()

        val dialog = activity.supportFragmentManager.fragments.single() as WebPageDialog
        val view = dialog.requireView()
        assertEquals("隐私政策", view.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("https://app.example/web/apppage/article/view.html?id=3",
            shadowOf(view.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
    }
}
