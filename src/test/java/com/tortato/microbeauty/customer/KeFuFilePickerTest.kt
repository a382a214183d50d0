/*
 * Checks the customer-service page's file chooser, opened through the WebView's chrome client. It
 * must show a two-item choice dialog, and the first item must start a picker activity for result
 * with request code 273. The picked Uri must reach the page's callback exactly once.
 */
package com.tortato.microbeauty.customer

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import com.tortato.microbeauty.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class KeFuFilePickerTest {

    @Test
    fun pageFileChooserOffersGalleryAndCameraAndIsAnsweredOnce() {
        val intent = Intent().putExtras(Bundle().apply { putString("url", "https://app.example/kefu.html") })
        val controller = Robolectric.buildActivity(KeFuActivity::class.java, intent).setup()
        val activity = controller.get()
        val webView = activity.findViewById<WebView>(R.id.webview)

        val answers = mutableListOf<Array<Uri>?>()
        // The callback records every answer it receives, so the size check below counts
        // deliveries. The file chooser params are passed as null.
        shadowOf(webView).webChromeClient!!.onShowFileChooser(webView, { answers.add(it) }, null)

        val chooser = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(2, chooser.listView.adapter.count)
        shadowOf(chooser).clickOnItem(0)

        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(273, pick.requestCode)
        // Replies to that exact picker intent with a file Uri, whose path must come back unchanged
        // as the first answer.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("file:///sdcard/p.jpg")))

        assertEquals(1, answers.size)
        assertEquals("/sdcard/p.jpg", answers[0]!![0].path)
    }
}
