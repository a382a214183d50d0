/*
 * Checks the in-app privacy page. CommonPageLauncher.launchPrivacy adds a WebPageDialog to the
 * activity's fragment manager, and the dialog shows a title and loads a fixed article URL in its
 * WebView. The second test calls the WebView's client directly to see which links stay inside the
 * dialog and which go to an outside browser through an ACTION_VIEW intent.
 */
package com.tortato.microbeauty.ui

import android.content.Intent
import android.webkit.WebSettings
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
        // The dialog is added by a fragment transaction posted to the main looper. Without idling
        // first, fragments would still be empty and single() would throw.
        ShadowLooper.idleMainLooper()

        val dialog = activity.supportFragmentManager.fragments.single() as WebPageDialog
        val view = dialog.requireView()
        assertEquals("隐私政策", view.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("https://app.example/web/apppage/article/view.html?id=3",
            shadowOf(view.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
    }

    @Test
    fun privacyPageLoadsNoPlainHttpPartsAndSendsAnotherSiteToTheBrowser() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        CommonPageLauncher.launchPrivacy(activity.supportFragmentManager, activity)
        ShadowLooper.idleMainLooper()
        val webView = (activity.supportFragmentManager.fragments.single() as WebPageDialog)
            .requireView().findViewById<WebView>(R.id.webview)
        // MIXED_CONTENT_NEVER_ALLOW means an https page may not pull in plain http resources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.settings.mixedContentMode)

        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "https://app.example/web/apppage/article/view.html?id=2")
        assertEquals("https://app.example/web/apppage/article/view.html?id=2", shadowOf(webView).lastLoadedUrl)
        // A link to another host is not loaded in the dialog. The last loaded URL stays at id=2,
        // and an ACTION_VIEW intent for the link is started instead.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "https://other.example/x.html")
        assertEquals("https://app.example/web/apppage/article/view.html?id=2", shadowOf(webView).lastLoadedUrl)
        val outside = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, outside.action)
        assertEquals("https://other.example/x.html", outside.dataString)
    }
}
