/*
 * Exercises VipActivity, the VIP purchase page, as it is opened from home. Each test signs a user
 * in through the repositories, follows the launcher's intent into the page, picks a payment
 * channel and taps pay. Server calls run at once on the trampoline scheduler, but their results
 * reach the page through the main looper, so idle() follows every tap. Payment answers are set
 * ahead through PayTask.answerNextPay and WXAPIFactory.answerNextPay, and the paid path is then
 * driven to its final toast.
 */
package com.tortato.microbeauty.ui.activity

import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alipay.sdk.app.PayTask
import com.core.appbase.AppContext
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tortato.microbeauty.R
import com.tortato.microbeauty.repository.CommonDatasRepository
import com.tortato.microbeauty.repository.UserInfoRepository
import com.tortato.microbeauty.ui.controller.CommonPageLauncher
import com.tortato.microbeauty.ui.controller.PaymentController
import com.tortato.microbeauty.ui.dialog.LoadingDialog
import com.tortato.microbeauty.wxapi.WXPayEntryActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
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
class VipActivityTest {

    @Before
    fun setUp() {
        // Server calls run at once instead of on the io pool; their answers still come on the main looper.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        AppContext.init(RuntimeEnvironment.getApplication())
        // A device has an Android id; the order sends it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        // Every test starts as signed-in user 7 who is not VIP. A test may sign in again with
        // other data before opening the page.
        login("{\"user_id\":7,\"is_vip\":0}")
    }

    /**
     * Restores the default io scheduler so the trampoline does not carry into other test classes.
     */
    @After
    fun tearDown() = RxJavaPlugins.reset()

    /**
     * Stores the user JSON under an info key and a token before loadUserInfo runs, so the
     * repository reads both values.
     */
    private fun login(info: String) {
        CommonDatasRepository.setUserInfoData("{\"info\":$info}")
        CommonDatasRepository.setUserInfoAuthtoken("tok")
        UserInfoRepository.loadUserInfo()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Opens the page as "manage VIP" on home does. It is not laid out: the plan cards colour their
     * prices with a hidden (blank) colour, so drawing the plan list stops there.
     */
    private fun open(): VipActivity {
        val home = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        CommonPageLauncher.launchVIPGuideInApp(home, "permanent_mine_vipcenter", "首页我的会员")
        // launchVIPGuideInApp only starts an activity. The shadow records that intent, and the
        // intent carries the source extras into the real VipActivity built next.
        val intent = shadowOf(home).nextStartedActivity
        return Robolectric.buildActivity(VipActivity::class.java, intent).create().start().postCreate(null).resume().get()
            .also { idle() }
    }

    private fun VipActivity.payText() = findViewById<TextView>(R.id.pay_btn).text.toString()

    private fun VipActivity.pay() {
        findViewById<View>(R.id.pay_btn).performClick()
        idle()
    }

    @Test
    fun manageVipShowsTheFallbackPlansWhenTheServerGivesNone() {
        val activity = open()
        // The plan request ends in its error path (hidden server key): three plans, the first chosen.
        assertEquals(3, activity.paymentDatas.size)
        assertEquals("立即以128元购买", activity.payText())
    }

    @Test
    fun alipayOrderOfTheChosenPlanEndsInTheFailurePath() {
        val activity = open()
        // pay_zfb chooses Alipay. Without this tap the page pays by WeChat, as the next test
        // shows.
        activity.findViewById<View>(R.id.pay_zfb).performClick()
        activity.pay()
        // The order went out for the chosen plan; its request failed, so the loading dialog is gone.
        assertEquals(2, PaymentController.objectAgentPay.optInt("id", 0))
        assertTrue(activity.supportFragmentManager.fragments.none { it is LoadingDialog && it.isAdded })
    }

    @Test
    fun wechatPayNeedsTheWechatClient() {
        // WeChat is the channel used when none is picked. No com.tencent.mm package is installed
        // here, so the pay tap ends at a toast.
        open().pay()
        assertEquals("您还没有安装微信哦~", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aLifetimeMemberIsNotSoldAnotherPlan() {
        // vip_etime is a Unix time in seconds. It is set 3600 × 24 × 365 × 30 = 946,080,000
        // seconds, about thirty years, after now, and the page answers with its lifetime-member
        // toast.
        login("{\"user_id\":7,\"is_vip\":1,\"vip_etime\":${System.currentTimeMillis() / 1000 + 3600L * 24 * 365 * 30}}")
        val activity = open()
        activity.findViewById<View>(R.id.pay_zfb).performClick()
        activity.pay()
        assertEquals("您已经是永久会员了", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aPaidAnswerRefreshesTheVipState() {
        val activity = open()
        activity.findViewById<View>(R.id.pay_zfb).performClick()
        activity.pay()
        // paymentController is private, so reflection reads the instance the pay tap used. Its
        // payRunnable can then be run with a prepared answer.
        val controller = VipActivity::class.java.getDeclaredField("paymentController")
            .apply { isAccessible = true }.get(activity) as PaymentController
        // 9000 is Alipay's result status for a completed payment; the hook sets the answer for the
        // next pay only.
        PayTask.answerNextPay("9000")
        // Runs the Alipay step on the test thread; idle() then lets the main-looper work it queued
        // reach the toast.
        controller.payRunnable.run()
        idle()
        // VipEvent asks for the user again; that request stops on the hidden key, so the page says
        // to reopen the app if VIP does not show.
        assertEquals("如果遇支付成功，VIP未及时开通的情况请重新打开本软件 ^_^", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aPaidWechatAnswerRefreshesTheVipStateAsAlipaysDoes() {
        val app = RuntimeEnvironment.getApplication()
        // Registering a package named com.tencent.mm makes the page treat WeChat as installed, so
        // pay goes ahead instead of toasting.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        open().pay()
        // WeChat answers paid through the app's WXPayEntryActivity.
        WXAPIFactory.answerNextPay(0)
        // 0 is WeChat's success code. sendReq answers by starting the app's payment entry
        // activity, and the shadow application records that intent.
        WXAPIFactory.createWXAPI(app, null).sendReq(PayReq())
        // Creating the entry activity with the recorded intent is enough for it to handle the
        // answer and lead to the same VIP refresh as the Alipay path.
        Robolectric.buildActivity(WXPayEntryActivity::class.java, shadowOf(app).nextStartedActivity).create()
        idle()
        assertEquals("如果遇支付成功，VIP未及时开通的情况请重新打开本软件 ^_^", ShadowToast.getTextOfLatestToast())
    }
}
