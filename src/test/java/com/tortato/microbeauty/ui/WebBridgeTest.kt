/*
 * Tests the two web screens, WebActivity and WebViewActivity, using Robolectric's shadow WebView.
 * The URL passed in the "url" extra is loaded. The JavaScript interface registered as
 * "microbeauty" routes a jump to the VIP path through the login gate, and its close call finishes
 * the activity. Both screens keep links on the same site inside the view and send other sites to
 * the system browser with ACTION_VIEW, and a refused permission answers the page's file chooser
 * with null. The shadow's stored clients are called directly, as the WebView would call them.
 */
package com.tortato.microbeauty.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.tortato.microbeauty.R
import com.tortato.microbeauty.ui.activity.WebActivity
import com.tortato.microbeauty.ui.activity.WebViewActivity
import com.tortato.microbeauty.ui.dialog.LoginV2Dialog
import com.tortato.microbeauty.util.MicrobeautyWebInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
        // The activity takes the page address and title from the intent extras.
        val activity = Robolectric.buildActivity(WebActivity::class.java,
            Intent().putExtra("url", "https://web.example/a.html").putExtra("title", "A")).setup().get()
        val webView = activity.findViewById<WebView>(R.id.webview)
        assertEquals("https://web.example/a.html", shadowOf(webView).lastLoadedUrl)

        // The cast fails if a different object is registered under that name.
        val bridge = shadowOf(webView).getJavascriptInterface("microbeauty") as MicrobeautyWebInterface
        bridge.jump("/user/vip.html")
        // Idling runs any work the bridge call posted; with no user stored, the latest dialog must
        // be the login dialog.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowDialog.getLatestDialog() is LoginV2Dialog)

        bridge.close()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    private fun open(type: Class<out Activity>): Activity =
        Robolectric.buildActivity(type, Intent().putExtra("url", "https://web.example/a.html")).setup().get()

    /** Follows a link of the page as the WebView does; the view must keep its page when the link leaves for the browser. */
    private fun assertOwnSiteStaysAndOtherSiteGoesToTheBrowser(activity: Activity) {
        val webView = activity.findViewById<WebView>(R.id.webview)
        val client = shadowOf(webView).webViewClient
        // The same-site link keeps the scheme and host of the loaded URL and only replaces the
        // path with b.html.
        val own = Uri.parse(webView.url).buildUpon().path("b.html").build().toString()
        client.shouldOverrideUrlLoading(webView, own)
        // The view loaded the same-site link itself, and no activity was started for it.
        assertEquals(own, shadowOf(webView).lastLoadedUrl)
        assertNull(shadowOf(activity).nextStartedActivity)

        client.shouldOverrideUrlLoading(webView, "https://other.example/x.html")
        // lastLoadedUrl is unchanged, so the view did not load the outside link.
        assertEquals(own, shadowOf(webView).lastLoadedUrl)
        val outside = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, outside.action)
        assertEquals("https://other.example/x.html", outside.dataString)
    }

    @Test
    fun browserSendsAnotherSitesLinkToTheSystemBrowser() =
        assertOwnSiteStaysAndOtherSiteGoesToTheBrowser(open(WebActivity::class.java))

    @Test
    fun consolePageSendsAnotherSitesLinkToTheSystemBrowser() =
        assertOwnSiteStaysAndOtherSiteGoesToTheBrowser(open(WebViewActivity::class.java))

    @Test
    fun refusedPermissionAnswersThePageFileChooserWithNothing() {
        // Minimal chooser parameters asking for one image, the way a page's file input would.
        val images = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT)
        }
        for (type in listOf(WebActivity::class.java, WebViewActivity::class.java)) {
            val activity = open(type)
            val webView = activity.findViewById<WebView>(R.id.webview)
            val answers = mutableListOf<Array<Uri>?>()
            // The callback records every answer; exactly one null answer is expected.
            shadowOf(webView).webChromeClient!!.onShowFileChooser(webView, { answers.add(it) }, images)
            val request = shadowOf(activity).lastRequestedPermission
            // Every requested permission is denied, with one result for each permission the
            // activity asked for.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
            // type.simpleName is the assertion message, naming the screen that failed.
            assertEquals(type.simpleName, listOf<Array<Uri>?>(null), answers)
        }
    }
}
