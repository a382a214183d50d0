package com.tortato.microbeauty.ui

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import com.tortato.microbeauty.R
import com.tortato.microbeauty.ui.activity.WebActivity
import com.tortato.microbeauty.ui.dialog.LoginV2Dialog
import com.tortato.microbeauty.util.MicrobeautyWebInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class WebBridgeTest {

    @Test
    fun pageAsksForTheVipPageThroughTheBridgeAndMeetsTheLoginGate() {
        val activity = Robolectric.buildActivity(WebActivity::class.java,
            Intent().putExtra("url", "https://web.example/a.html").putExtra("title", "A")).setup().get()
        val webView = activity.findViewById<WebView>(R.id.webview)
        assertEquals("https://web.example/a.html", shadowOf(webView).lastLoadedUrl)

        val bridge = shadowOf(webView).getJavascriptInterface("microbeauty") as MicrobeautyWebInterface
        bridge.jump("/user/vip.html")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowDialog.getLatestDialog() is LoginV2Dialog)

        bridge.close()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }
}
