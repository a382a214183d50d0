/*
 * Runs payRunnable, PaymentController's Alipay step, against PayTask's prepared answer and records
 * which hook it reaches, onSucess or onFailed. With no prepared answer the payment comes back
 * cancelled. answerNextPay("9000") turns the next payment into a paid result.
 */
package com.tortato.microbeauty.ui.controller

import android.os.Looper
import com.alipay.sdk.app.PayTask
import com.core.appbase.AppContext
import com.tortato.microbeauty.repository.CommonDatasRepository
import com.tortato.microbeauty.repository.UserInfoRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PaymentControllerTest {
    private val results = mutableListOf<String>()
    private val controller = object : PaymentController() {
        override fun onSucess() { results.add("paid") }
        override fun onFailed(loginExpired: Boolean) { results.add("failed") }
    }

    @Before
    fun setUp() {
        AppContext.init(RuntimeEnvironment.getApplication())
    }

    private fun runAlipay() {
        // payRunnable runs on its own thread. join waits up to 5 seconds, then idle runs the
        // result work the runnable queued on the main looper.
        val worker = Thread(controller.payRunnable)
        worker.start()
        worker.join(5000)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun alipayAnswersCancelledSoThePaymentFailsAndVipStaysOff() {
        // The counter is compared with its value before the run, so it need not start at zero.
        val failedBefore = CommonDatasRepository.getOrderFailed()
        runAlipay()
        assertEquals(listOf("failed"), results)
        assertEquals(failedBefore + 1, CommonDatasRepository.getOrderFailed())
        assertFalse(UserInfoRepository.isVIP())
    }

    @Test
    fun paidAnswerSetByTheTestReachesTheSuccessHook() {
        PayTask.answerNextPay("9000")
        runAlipay()
        assertEquals(listOf("paid"), results)
    }
}
