/*
 * Checks two paths of the analytics layer under Robolectric. The first is that events sent through
 * Analytics2 reach a registered Analytic backend only after NTAnalytics.setPrivacyAgree(true) has
 * activated it. The second is that a report built by NTAnalytics.reportSls travels over HTTP to an
 * AnalyticsCollector and the collector's reply comes back to the ResponseCallBack. Each test first
 * calls freshAnalyticsApp so that activation flags left by an earlier test do not leak in.
 */
package cn.nt.lib.analytics

import cn.nt.lib.analytics.collector.AnalyticsCollector

import android.app.Activity
import com.talmetec.Analytic
import com.talmetec.Analytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import thirdparty.Analytics2
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AnalyticsHubTest {

    /**
     * Backend that records only the event names passed to onEvent, so the test can see which
     * events got through; every other callback does nothing.
     */
    private class Recorder : Analytic {
        val events = mutableListOf<String>()
        override fun activate() {}
        override fun onClick(name: String) {}
        override fun onEvent(event: String, name: String?, info: Map<String, Any>?) { events += event }
        override fun onEventDuration(event: String, name: String?, time: Long, info: Map<String, Any>?) {}
        override fun onEventStarted(event: String, name: String?) {}
        override fun onEventStopped(event: String, name: String?, info: Map<String, Any>?) {}
        override fun onException(throwable: Throwable) {}
        override fun onLogIn(account: String, provider: String?) {}
        override fun onLogOut() {}
        override fun onPaused(name: String) {}
        override fun onResume(name: String) {}
        override fun onPaused(act: Activity) {}
        override fun onResume(act: Activity) {}
        override fun setProperties(properties: Map<String, String?>?) {}
        override fun setPushId(platform: Int, id: String?) {}
    }

    @Test
    fun eventsReachBackendsOnlyAfterConsentActivates() {
        NTAnalytics.init(freshAnalyticsApp(), "test_channel")
        val recorder = Recorder()
        Analytics.setup(recorder)

        // Sent before consent, so it must not appear in recorder.events; the assertion below
        // expects exactly one entry, the event sent after consent.
        Analytics2.instance.onEvent("before_consent", "")
        NTAnalytics.setPrivacyAgree(true)
        Analytics2.instance.onEvent("start_agreement_yes_touch", "")

        assertEquals(listOf("start_agreement_yes_touch"), recorder.events)
    }

    @Test
    fun vipReportReachesTheCollectorAndItsAnswerComesBack() {
        val collector = AnalyticsCollector(0)
        // The property must be set before reportSls runs; the finally block clears it and stops
        // the collector, so later tests do not reach this collector.
        System.setProperty("microbeauty.analytics.url", collector.url())
        try {
            freshAnalyticsApp()
            NTAnalytics.setPrivacyAgree(true)
            // The answer may arrive asynchronously, so the latch makes the test wait up to 10
            // seconds; onError also counts down, so a failed report ends the wait at once instead
            // of running into the timeout.
            val done = CountDownLatch(1)
            var answer: String? = null
            val analytics = NTAnalytics()
            analytics.setEventId("100001")
            analytics.reportSls(null, mapOf<String, Any>("from_path" to "常驻_首页_我的会员"), object : ResponseCallBack {
                override fun onError(msg: String?) { done.countDown() }
                override fun onSucess(msg: String?) { answer = msg; done.countDown() }
            })

            assertTrue(done.await(10, TimeUnit.SECONDS))
            // The reply must contain status=1, and the collector must hold a report that carries
            // both the event id 100001 and the from_path key.
            assertTrue(answer!!.contains("status=1"))
            assertTrue(collector.reports.any { it.contains("100001") && it.contains("from_path") })
        } finally {
            System.clearProperty("microbeauty.analytics.url")
            collector.stop()
        }
    }
}
