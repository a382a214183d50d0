/*
 * Checks that a download through an HttpClientManager built with the response transmission
 * processor marks the per-URL progress record complete once the body has been read.
 */
package com.tortato.microbeauty.repository.httputil

import com.tortato.microbeauty.livemodel.HttpTransmissionProgressLive
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TransmissionProgressTest {
    @Test
    fun downloadThroughTheTransferClientCompletesItsProgress() {
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody("x".repeat(20000)))
        server.start()
        val url = server.url("/file.apk")
        // The whole 20000-byte body is read inside use before the progress record is inspected.
        val client = HttpClientManager(HttpTransmissionHelper.getResponseTransmissionProcessor()).client
        client.newCall(Request.Builder().url(url).build()).execute().use {
            assertEquals(20000, it.body!!.bytes().size)
        }
        // Progress is looked up by the URL string, so it must match the URL used for the call
        // exactly.
        val live = HttpTransmissionProgressLive.getInstance(url.toString())
        // complete is a private field read by reflection, so renaming it in
        // HttpTransmissionProgressLive breaks this test.
        val complete = HttpTransmissionProgressLive::class.java.getDeclaredField("complete").apply { isAccessible = true }
        assertTrue(complete.getBoolean(live))
        server.shutdown()
    }
}
