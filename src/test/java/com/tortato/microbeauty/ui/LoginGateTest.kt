/*
 * Exercises the login gate StateUIController.runOnLogined and the login screens, with RxJava's io
 * and main-thread schedulers replaced by trampoline so server calls finish synchronously inside
 * each test. Without a stored login, the gate shows LoginV2Dialog and holds the block until
 * LoginV2Dialog.loginListener reports success. With a stored login, it runs the block at once.
 * Input checks are verified through the latest toast text. tearDown puts the schedulers back so
 * later test classes get the normal ones.
 */
package com.tortato.microbeauty.ui

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.thirdlib.ToastUtil
import com.tortato.microbeauty.R
import com.tortato.microbeauty.repository.CommonDatasRepository
import com.tortato.microbeauty.repository.UserInfoRepository
import com.tortato.microbeauty.ui.activity.PhoneCodeLoginActivity
import com.tortato.microbeauty.ui.controller.StateUIController
import com.tortato.microbeauty.ui.dialog.LoginV2Dialog
import com.tortato.microbeauty.util.UserUtil
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginGateTest {

    @Before
    fun setUp() {
        // ToastUtil is given the application before any screen uses it; the assertions read its
        // toasts through ShadowToast.
        ToastUtil.init(RuntimeEnvironment.getApplication())
        // Server calls run in line, so each ends (in its own error path: the keys are hidden) within the test.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // Main-thread observers are trampolined too, so results reach the views before
        // performClick returns.
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        // Reloads whatever user data is stored; a test that needs a login stores the data first
        // and calls this again.
        UserInfoRepository.loadUserInfo()
    }

    @After
    fun tearDown() {
        // Resetting both plugins removes the trampoline handlers; otherwise later tests in the
        // same JVM would keep running I/O in line.
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    private fun loginDialog(activity: FragmentActivity, block: () -> Unit = {}): LoginV2Dialog {
        // For a logged-out user this shows the dialog and holds block. The cast on
        // ShadowDialog.getLatestDialog fails if the gate showed any other kind of dialog.
        StateUIController.runOnLogined(activity, block)
        val dialog = ShadowDialog.getLatestDialog() as LoginV2Dialog
        // One-key login is unavailable here: the agreement row ticked is the SMS form's.
        dialog.findViewById<View>(R.id.ll_check_login1).performClick()
        return dialog
    }

    @Test
    fun loggedOutUserGetsTheLoginDialogAndTheBlockRunsAfterLogin() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var ran = false
        val dialog = loginDialog(activity) { ran = true }
        assertTrue(dialog.isShowing)
        // One-key login is unavailable here, so the dialog shows its SMS form and the one-key
        // button falls back to the SMS-code screen.
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.ll_phone_code).visibility)
        dialog.findViewById<View>(R.id.home_btn_mobile_login).performClick()
        // The one-key button starts PhoneCodeLoginActivity, compared by the class name of the
        // started intent's component.
        assertEquals(PhoneCodeLoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The block is still held because no login has happened yet.
        assertFalse(ran)

        // Invoking the dialog's static login listener the way a successful login would runs the
        // held block.
        LoginV2Dialog.loginListener.onLoginSuccess()
        assertTrue(ran)
    }

    @Test
    fun storedLoginPassesTheGateAtOnce() {
        // A stored user-info JSON with a user_id, plus an auth token, counts as logged in once
        // loadUserInfo rereads them.
        CommonDatasRepository.setUserInfoData("{\"info\":{\"user_id\":7}}")
        CommonDatasRepository.setUserInfoAuthtoken("tok")
        UserInfoRepository.loadUserInfo()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var ran = false
        StateUIController.runOnLogined(activity) { ran = true }
        assertTrue(ran)
        // The gate passes without showing any dialog at all.
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun smsLoginRefusesAWrongPhoneNumber() {
        val activity = Robolectric.buildActivity(PhoneCodeLoginActivity::class.java).setup().get()

        // Submitting with an empty phone field shows the empty-number toast before any format
        // check runs.
        activity.findViewById<TextView>(R.id.bind_btn).performClick()
        assertEquals("手机号不能为空哦~", ShadowToast.getTextOfLatestToast())

        // An 11-digit number that the format check rejects.
        activity.findViewById<TextView>(R.id.phone_et).setText("12345678901")
        // Advances the main looper by one second so work posted by the text change runs before the
        // send tap.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        activity.findViewById<TextView>(R.id.send_code_tv).performClick()
        assertEquals("请输入正确的手机号码~", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun codeRequestThatTheServerDoesNotAnswerLeavesTheSendButtonFree() {
        val dialog = loginDialog(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())
        dialog.findViewById<TextView>(R.id.phone_et).setText("13800000000")
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        val send = dialog.findViewById<TextView>(R.id.send_code_tv)
        send.performClick()
        // Two seconds of looper time would show a countdown tick on the button if one had started.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS)
        // No code token came back: no countdown, and a login is still refused for want of a code.
        assertEquals("获取验证码", send.text.toString())
        dialog.findViewById<TextView>(R.id.code_et).setText("1234")
        dialog.findViewById<View>(R.id.bind_btn).performClick()
        // A typed code is not enough: without a token from a code request, the login is refused.
        assertEquals("请先获取验证码哦~", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun qqLoginAnswersNotSignedIn() {
        val dialog = loginDialog(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())
        // The third-party login button answers with a not-signed-in toast, and no login is stored.
        dialog.findViewById<View>(R.id.home_btn_icon_qq).performClick()
        assertEquals("QQ未登录，请先登录QQ", ShadowToast.getTextOfLatestToast())
        assertFalse(UserInfoRepository.isLogined())
    }

    @Test
    fun visitorLoginAnswersItsCallerWhenTheServerRefuses() {
        var answered = 0
        // visitorLogin calls its callback exactly once even on the server's refusal, and the user
        // stays logged out.
        UserUtil.visitorLogin { answered++ }
        assertEquals(1, answered)
        assertFalse(UserInfoRepository.isLogined())
    }
}
