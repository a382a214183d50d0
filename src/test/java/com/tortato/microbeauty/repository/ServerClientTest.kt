/*
 * Checks the app's HTTP layer against a MockWebServer whose address setUp publishes as the server
 * URL system property. The shared client must add the app headers to a plain request.
 * ApiInterceptor must keep a GET without a body and must keep the query of a signed POST. The
 * configuration and home-data loads must end in errors without reaching the server, and the home
 * load must first hand back its cached copy. tearDown clears the property so no later test
 * resolves the server URL to a stopped server.
 */
package com.tortato.microbeauty.repository

import com.core.appbase.AppContext
import com.tortato.microbeauty.BeautyAppContext
import android.os.Looper
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import app.network.ApiInterceptor
import com.mxm.network.MXMNetworkConf
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Shadows.shadowOf
import thirdparty.json.JsonObjectAgent
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ServerClientTest {
    private val server = MockWebServer()

    @Before
    fun setUp() {
        // Initialises AppContext with the Robolectric application before any client or repository
        // call in the tests.
        AppContext.init(RuntimeEnvironment.getApplication())
        server.start()
        System.setProperty(BeautyAppContext.SERVER_URL_SETTING, server.url("/api/").toString())
    }

    @After
    fun tearDown() {
        System.clearProperty(BeautyAppContext.SERVER_URL_SETTING)
        server.shutdown()
    }

    @Test
    fun plainRequestGoesOutWithTheAppHeaders() {
        server.enqueue(MockResponse().setBody("bundle"))
        val request = Request.Builder().url(server.url("/bundle.bundle")).build()
        BeautyAppContext.getHttpClientManager().getClient().newCall(request).execute().use {
            assertEquals("bundle", it.body!!.string())
        }
        val sent = server.takeRequest()
        // appid must carry the configured value exactly. versioncode and apptime only need to be
        // present.
        assertEquals("YOUR_APP_ID", sent.getHeader("appid"))
        assertNotNull(sent.getHeader("versioncode"))
        assertNotNull(sent.getHeader("apptime"))
    }

    private fun signedCall(request: Request.Builder) {
        val conf = MXMNetworkConf().apply {
            // The domain is the server root without its trailing slash, and the other fields are
            // empty. The request URLs below name localhost, yet the assertions read them from the
            // mock server, so the request goes to domain.
            domain = server.url("").toString().trimEnd('/'); appId = ""; channel = ""; versionName = ""
        }
        // Each signed call gets one queued reply, and close() discards it; the assertions read the
        // recorded request instead.
        server.enqueue(MockResponse().setBody("{\"code\":2}"))
        OkHttpClient.Builder().addInterceptor(ApiInterceptor(conf)).build().newCall(request.build()).execute().close()
    }

    @Test
    fun signedGetGoesOutWithoutABody() {
        signedCall(Request.Builder().url("http://localhost/api/home"))
        assertEquals("GET", server.takeRequest().method)
    }

    @Test
    fun signedRequestKeepsItsQuery() {
        signedCall(Request.Builder().url("http://localhost/api/home?page=2").post("{}".toRequestBody()))
        assertEquals("/api/home?page=2", server.takeRequest().path)
    }

    @Test
    fun configurationLoadStopsOnTheHiddenKeyInItsErrorPath() {
        // test() subscribes, and the load must fail with no value within ten seconds. A
        // requestCount of 0 shows the failure came before any HTTP call.
        CommonDatasRepository.loadAppConfiguration().test()
            .awaitDone(10, TimeUnit.SECONDS)
            .assertNoValues()
            .assertError(Throwable::class.java)
        assertEquals(0, server.requestCount)
    }

    @Test
    fun homeDataGivesTheCachedCopyFirstThenStopsOnTheHiddenKey() {
        CommonDatasRepository.saveHomeDatasCache(JsonObjectAgent("{\"list\":[\"cached\"]}"))
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences(CommonDatasRepository.STORAGE_CACHE, 0)
        // Saving the cache completes asynchronously, so this polls the cache preferences for up to
        // ten seconds until an entry appears.
        val end = System.currentTimeMillis() + 10_000
        while (prefs.all.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20)

        val got = mutableListOf<Any>()
        // Runs IO work on the calling thread so both results are queued before RxJavaPlugins is
        // reset in finally. The reset keeps the handler from reaching other tests.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        try {
            CommonDatasRepository.loadHomeAds(object : DisposableSingleObserver<JsonObjectAgent>() {
                override fun onSuccess(t: JsonObjectAgent) { got.add(t.toString()) }
                override fun onError(e: Throwable) { got.add(e) }
            })
        } finally {
            RxJavaPlugins.reset()
        }
        // Idling the main looper delivers the two results in order: the cached copy first, then
        // the error.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, got.size)
        assertTrue((got[0] as String).contains("cached"))
        assertTrue(got[1] is Throwable)
        assertEquals(0, server.requestCount)
    }
}
