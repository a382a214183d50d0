/*
 * Checks that a WeChat pay answer travels from the pay request back to the listener held in
 * WXPayEntryActivity.payState. payAndDeliver registers a listener that collects codes and sends a
 * PayReq. It then builds WXPayEntryActivity from the intent that request started, and requires the
 * activity to be finishing by the end of create.
 */
package com.tortato.microbeauty.wxapi

import android.content.Intent
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WXPayEntryActivityTest {

    @After
    fun clear() {
        // payState is static, so clearing it keeps one test's listener from hearing the next
        // test's results.
        WXPayEntryActivity.payState = null
    }

    private fun payAndDeliver(): Int? {
        val app = RuntimeEnvironment.getApplication()
        val states = mutableListOf<Int>()
        WXPayEntryActivity.payState = WXPayEntryActivity.OnPayState { states.add(it) }
        WXAPIFactory.createWXAPI(app, null).sendReq(PayReq().apply { prepayId = "p1" })
        val started: Intent = shadowOf(app).nextStartedActivity
        assertEquals(WXPayEntryActivity::class.java.name, started.component!!.className)
        val activity = Robolectric.buildActivity(WXPayEntryActivity::class.java, started).create().get()
        assertTrue(activity.isFinishing)
        // Null when no code arrived or when more than one did.
        return states.singleOrNull()
    }

    @Test
    fun wechatPayResultReachesTheWaitingScreen() {
        // Without a WeChat client the answer is "cancelled" (-2); a paid answer (0) set by the
        // test comes back the same way.
        assertEquals(-2, payAndDeliver())
        WXAPIFactory.answerNextPay(0)
        assertEquals(0, payAndDeliver())
    }
}
