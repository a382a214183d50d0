/*
 * Shows each VIP-related dialog on a bare AppCompatActivity host, or on the VIP page opened as
 * home opens it, and taps its buttons to check callbacks, toasts and closing. Fragment dialogs are
 * found in the host's fragment manager and counted as closed when that lookup turns null. Plain
 * dialogs are checked through isShowing or ShadowDialog, and the floating tip through the window
 * manager's views. idle() runs posted work after a tap, and settle() also lets the one-second show
 * and close animations end. The signed-in user is non-VIP user 7, and io work runs on the
 * trampoline scheduler.
 */
package com.tortato.microbeauty.ui.dialog

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import java.time.Duration
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.alipay.sdk.app.PayTask
import com.core.appbase.AppContext
import com.tortato.microbeauty.R
import com.tortato.microbeauty.repository.CommonDatasRepository
import com.tortato.microbeauty.repository.UserInfoRepository
import com.tortato.microbeauty.ui.activity.VipActivity
import com.tortato.microbeauty.ui.controller.CommonPageLauncher
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import thirdparty.json.JsonObjectAgent

@RunWith(RobolectricTestRunner::class)
class VipDialogsTest {

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        AppContext.init(RuntimeEnvironment.getApplication())
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        CommonDatasRepository.setUserInfoData("{\"info\":{\"user_id\":7,\"is_vip\":0}}")
        CommonDatasRepository.setUserInfoAuthtoken("tok")
        UserInfoRepository.loadUserInfo()
    }

    @After
    fun tearDown() = RxJavaPlugins.reset()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun host() = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * Returns the first fragment of type T, or null once it has been removed; the tests use this
     * to check that a dialog closed.
     */
    private inline fun <reified T : DialogFragment> AppCompatActivity.dialog(): T? =
        supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()

    /** Lets the show/close animations end (the panels ignore taps while they run). */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * Clicks, then idles, so the click's posted work, such as a dismiss transaction, has run
     * before the next assertion.
     */
    private fun View.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    /** The VIP page as "manage VIP" on home opens it. */
    private fun vipPage(): VipActivity {
        val home = host()
        CommonPageLauncher.launchVIPGuideInApp(home, "permanent_mine_vipcenter", "首页我的会员")
        return Robolectric.buildActivity(VipActivity::class.java, shadowOf(home).nextStartedActivity)
            .create().start().postCreate(null).resume().get().also { idle() }
    }

    @Test
    fun homeVipDialogShowsTheOfferAndItsPayButtonNeedsWechat() {
        val data = JsonObjectAgent("{\"banner\":[{\"img\":\"\"}],\"goods\":{\"id\":5,\"sale_price\":3900}}")
        var paid = false
        // The banner has an empty image and the goods are plan 5. The callback records whether the
        // dialog reported a payment.
        val dialog = HomeVipDialog.create(host()).withData(data).withCallBack { paid = true }.show()
        idle()
        assertTrue(dialog.isShowing)
        // WeChat is not installed in this test, so the pay button stops at a toast and the
        // callback is never called.
        dialog.findViewById<View>(R.id.btn_vip).performClick()
        assertEquals("您还没有安装微信哦~", ShadowToast.getTextOfLatestToast())
        dialog.findViewById<View>(R.id.close).performClick()
        idle()
        assertFalse(dialog.isShowing)
        assertFalse(paid)
    }

    @Test
    fun homePayToastDialogCloseHandsOverToTheAd() {
        val host = host()
        var ad = false
        HomePayToastDialog.create(host.supportFragmentManager)
            .withData(JsonObjectAgent("{\"goods\":{\"id\":5,\"sale_price\":3900}}"))
            .setCallback(object : HomePayToastDialog.CallBack {
                override fun onAd() { ad = true }
                override fun onPay() {}
            }).show()
        idle()
        host.dialog<HomePayToastDialog>()!!.requireView().click(R.id.close)
        // Closing this dialog calls onAd; onPay is not expected here.
        assertTrue(ad)
    }

    @Test
    fun vipMonthDialogOffersTheSecondPlanAfterTheCoupon() {
        val host = host()
        val plans = listOf(JsonObjectAgent("{\"id\":4,\"sale_price\":4500,\"goods_title\":\"月会员\"}"),
            JsonObjectAgent("{\"id\":92,\"sale_price\":3000,\"goods_title\":\"连续包月\"}"))
        // setAmount(5) is the coupon. The expected 25 matches the second plan's sale_price of
        // 3000, read in hundredths as 30, less 5. The first plan, at 4500, is not the one offered.
        VipMonthDialog.create(host.supportFragmentManager).from(plans).setAmount(5).show()
        idle()
        val view = host.dialog<VipMonthDialog>()!!.requireView()
        assertEquals("券后仅需25元", view.findViewById<TextView>(R.id.pay).text.toString())
        // Both buttons pay by WeChat, which this device lacks.
        view.click(R.id.pay)
        assertEquals("您还没有安装微信哦~", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun vipBeautyDialogOpensVipOrResetsTheEffects() {
        val calls = mutableListOf<String>()
        // setText takes the message, the reset label and the open-VIP label in that order, as the
        // check on tvOpenVip shows.
        val dialog = VipBeautyDialog.create(host()).setText("该效果需要VIP", "重置效果", "开通VIP")
            .setParamOnClick(object : VipBeautyDialog.OnClick {
                override fun onOpenVip() { calls.add("vip") }
                override fun onRelease() { calls.add("reset") }
            }).show()
        idle()
        assertEquals("开通VIP", dialog.tvOpenVip.text.toString())
        // tvText is the reset button: it calls only onRelease and closes the dialog.
        dialog.tvText.performClick()
        idle()
        assertEquals(listOf("reset"), calls)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun vipTipsFloatingDialogRunsItsVipButtonAndCloses() {
        // The floating tip is added as an overlay window, so overlay permission is granted first.
        ShadowSettings.setCanDrawOverlays(true)
        var clicked = false
        val dialog = VIPTipsFloatingDialog.create(host()).withTitle("美颜试用还有3分钟到期，小心画风突变哦~")
            .withDesc("开通VIP继续使用").withVIPBtn("开通VIP") { clicked = true }.show()
        // The tip is not a fragment, so its view is found among the window manager's views by the
        // presence of tv_open_vip.
        val wm = RuntimeEnvironment.getApplication().getSystemService(WindowManager::class.java)
        val view = Shadow.extract<ShadowWindowManagerImpl>(wm).views.first { it.findViewById<View>(R.id.tv_open_vip) != null }
        view.click(R.id.tv_open_vip)
        assertTrue(clicked)
        // The close button hides the tip through its animation, so settle lets that finish before
        // isShowing is checked.
        view.click(R.id.close_iv)
        settle()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun tipImageDialogSecondButtonRunsItsActionAndCloses() {
        val host = host()
        var sub = false
        // The confirm button gets a null action; only the second button's action is under test.
        TipImageDialog.create(host.supportFragmentManager).withTitle("提示")
            .withConfirmButton("确定", null).withSubButton("取消") { sub = true }.show()
        settle()
        host.dialog<TipImageDialog>()!!.requireView().click(R.id.btn_sub)
        settle()
        assertTrue(sub)
        assertTrue(host.dialog<TipImageDialog>() == null)
    }

    @Test
    fun tipDialogsDismissedWhileOpeningStillClose() {
        val host = host()
        TipsDialog.create(host.supportFragmentManager).withTitle("提示").show()
        TipImageDialog.create(host.supportFragmentManager).withTitle("提示").show()
        idle()
        // Both dialogs are dismissed right after their commits, while their opening animations may
        // still be running. Both must still be gone after settle.
        host.dialog<TipsDialog>()!!.dismiss()
        host.dialog<TipImageDialog>()!!.dismiss()
        settle()
        assertTrue(host.dialog<TipsDialog>() == null)
        assertTrue(host.dialog<TipImageDialog>() == null)
    }

    @Test
    fun payDialogAlipayAnswersUnpaidUnlessTheTestPays() {
        val host = host()
        PayDialog.create(host.supportFragmentManager).show()
        idle()
        val dialog = host.dialog<PayDialog>()!!
        // The order request stops on the hidden server key; the dialog stays open.
        dialog.requireView().click(R.id.ll_zfb)
        assertTrue(dialog.isAdded)
        // payRunnable runs on the test thread here. With no prepared answer the payment comes back
        // unpaid, and the dialog toasts failure.
        dialog.payRunnable.run()
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast())
        // The 9000 answer holds for the next run only.
        PayTask.answerNextPay("9000")
        dialog.payRunnable.run()
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun vipSelectionAlipayAnswerShowsEvenAfterTheDialogIsClosed() {
        val host = host()
        VipSelectionDialog.create(host.supportFragmentManager).show()
        settle()
        val dialog = host.dialog<VipSelectionDialog>()!!
        val failures = mutableListOf<Throwable>()
        // Exceptions thrown on the worker are collected, so the test can assert that none
        // happened.
        val worker = Thread(dialog.payRunnable).apply { setUncaughtExceptionHandler { _, e -> failures.add(e) } }
        // A null answer leads to the unpaid result once the worker is let go.
        PayTask.answerNextPay(null)
        // The stand-in's payV2 takes its answer under PayTask's lock: holding it keeps the payment
        // open while the user closes the dialog.
        synchronized(PayTask::class.java) {
            worker.start()
            // Spins until the worker is parked on the monitor, so the dismiss below happens while
            // the payment is still open.
            while (worker.state != Thread.State.BLOCKED) Thread.sleep(10)
            dialog.dismiss()
            settle()
            assertFalse(dialog.isAdded)
        }
        // Leaving the synchronized block frees the worker; join waits up to 5 seconds for it to
        // finish.
        worker.join(5000)
        idle()
        // The answer reached a closed dialog without throwing on the worker, and the failure toast
        // still shows.
        assertEquals(listOf<Throwable>(), failures)
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun payAgreementDialogConsentRunsTheCallbackAndCloses() {
        val host = host()
        var agreed = false
        PayAgreementDialog.create(host.supportFragmentManager).setCallback { agreed = true }.show()
        settle()
        // tv_know is the consent button: it runs the callback and removes the dialog.
        host.dialog<PayAgreementDialog>()!!.requireView().click(R.id.tv_know)
        settle()
        assertTrue(agreed)
        assertTrue(host.dialog<PayAgreementDialog>() == null)
    }

    @Test
    fun agreementToastDialogShowsItsTextAndCloses() {
        val host = host()
        AgreementToastDialog.create(host.supportFragmentManager).withTitle("温馨提示")
            .withContent("您已开通自动订阅服务，无需重复购买会员。").show()
        idle()
        val view = host.dialog<AgreementToastDialog>()!!.requireView()
        assertEquals("温馨提示", view.findViewById<TextView>(R.id.tv_title).text.toString())
        view.click(R.id.tv_know)
        assertTrue(host.dialog<AgreementToastDialog>() == null)
    }

    @Test
    fun vipPageExplainsAutoRenewInItsDialog() {
        val page = vipPage()
        // agreement_exp opens AgreementExpDialog in the page's own fragment manager.
        page.findViewById<View>(R.id.agreement_exp).performClick()
        idle()
        val exp = page.supportFragmentManager.fragments.filterIsInstance<AgreementExpDialog>().single()
        exp.requireView().click(R.id.tv_know)
        assertTrue(page.supportFragmentManager.fragments.none { it is AgreementExpDialog })
    }

    @Test
    fun vipPageSubscriptionDialogOffersToSubscribeAndGoesBack() {
        val page = vipPage()
        page.findViewById<View>(R.id.zfb_agreement).performClick()
        idle()
        // SubVipDialog is read through ShadowDialog and isShowing rather than the fragment
        // manager.
        val dialog = ShadowDialog.getLatestDialog() as SubVipDialog
        // The agreement request stops on the hidden server key: no subscription, the offer shows.
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.ll_no_sub).visibility)
        dialog.findViewById<View>(R.id.close_agreement).performClick()
        idle()
        // Its confirm prompt, though, is a SubCloseDialog fragment added to the page.
        page.supportFragmentManager.fragments.filterIsInstance<SubCloseDialog>().single()
            .requireView().click(R.id.tv_sure)
        // Nothing was loaded to cancel, so the dialog stays until back.
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.back_iv).performClick()
        idle()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun subscribingWithConsentButNoAutoRenewPlanClosesAndReloadsThePlans() {
        val page = vipPage()
        page.findViewById<View>(R.id.zfb_agreement).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as SubVipDialog
        // sub_action ticks the payment consent, which agreement_sub otherwise refuses with a
        // toast, as the agreement screen's test shows.
        dialog.findViewById<View>(R.id.sub_action).performClick()
        dialog.findViewById<View>(R.id.agreement_sub).performClick()
        idle()
        // The fallback plans hold no auto-renew plan, so there is nothing to pay: the dialog closes.
        assertFalse(dialog.isShowing)
        // The plans reloaded after closing are still the three fallback plans.
        assertEquals(3, page.paymentDatas.size)
    }

    @Test
    fun nonstopModeCancelKeepsTheModeOff() {
        val set = Robolectric.buildActivity(com.tortato.microbeauty.ui.activity.NonstopModeSetAct::class.java).setup().get()
        // tv_open asks first through a TipsDialog, whose btn_sub is the cancel button.
        set.findViewById<View>(R.id.tv_open).performClick()
        idle()
        set.supportFragmentManager.fragments.filterIsInstance<TipsDialog>().single().requireView().click(R.id.btn_sub)
        // Cancelling leaves the stored mode off and the screen open.
        assertFalse(CommonDatasRepository.getNonstopMode())
        assertFalse(set.isFinishing)
    }
}
