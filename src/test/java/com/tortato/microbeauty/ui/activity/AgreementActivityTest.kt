/*
 * Drives AgreementActivity, the auto-renew subscription screen, opened with one plan as JSON in
 * the data extra and a couponId of 0. Each test first waits in open until the screen has settled
 * on its no-agreement state. It then taps the cancel, subscribe or back control and checks the
 * dialog, toast or result that follows.
 */
package com.tortato.microbeauty.ui.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import com.core.appbase.AppContext
import com.tortato.microbeauty.R
import com.tortato.microbeauty.ui.MineFlow
import com.tortato.microbeauty.ui.dialog.SubCloseDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AgreementActivityTest {

    /**
     * Runs before each test, so the screen built in open finds AppContext already bound to the
     * Robolectric application.
     */
    @Before
    fun setUp() {
        AppContext.init(RuntimeEnvironment.getApplication())
    }

    private fun open() = Robolectric.buildActivity(
        AgreementActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), AgreementActivity::class.java)
            .putExtra("data", "{\"id\":92,\"goods_title\":\"连续包月\",\"sale_price\":3900,\"is_agreement\":1}")
            .putExtra("couponId", 0)
    ).setup().get().also { screen ->
        // The agreement request answers from a background thread: wait for its end.
        MineFlow.until { screen.findViewById<View>(R.id.ll_agreement_info).visibility == View.GONE }
    }

    @Test
    fun withoutAServerAgreementTheScreenOffersToSubscribeAndCancelAsksFirst() {
        val activity = open()
        // The agreement request ends in its error path (hidden server key): the subscribe offer shows.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_no_sub).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll_agreement_info).visibility)

        activity.findViewById<View>(R.id.close_agreement).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The confirm prompt is a SubCloseDialog added to the activity's own fragment manager;
        // single() also checks that exactly one was shown.
        val ask = activity.supportFragmentManager.fragments.filterIsInstance<SubCloseDialog>().single()
        ask.requireView().findViewById<View>(R.id.tv_sure).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Confirmed, but with no agreement loaded there is nothing to close: the screen stays.
        assertTrue(!activity.isFinishing)
    }

    @Test
    fun subscribingNeedsThePaymentAuthorisationTicked() {
        val activity = open()
        // The payment authorisation box has not been ticked in this test, so the subscribe tap
        // stops at the toast.
        activity.findViewById<View>(R.id.agreement_sub).performClick()
        assertEquals("请先勾选付款授权协议哦~", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun backReturnsTheResultCodeToTheCaller() {
        val activity = open()
        activity.findViewById<View>(R.id.back_iv).performClick()
        assertTrue(activity.isFinishing)
        // 0 equals Activity.RESULT_CANCELED.
        assertEquals(0, shadowOf(activity).resultCode)
    }
}
