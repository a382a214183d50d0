package com.tortato.microbeauty.ui

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.thirdlib.ToastUtil
import com.tortato.microbeauty.R
import com.tortato.microbeauty.ui.activity.PhoneCodeLoginActivity
import com.tortato.microbeauty.ui.controller.StateUIController
import com.tortato.microbeauty.ui.dialog.LoginV2Dialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginGateTest {

    @Test
    fun loggedOutUserGetsTheLoginDialogAndTheBlockRunsAfterLogin() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var ran = false
        StateUIController.runOnLogined(activity) { ran = true }

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is LoginV2Dialog && dialog.isShowing)
        // One-key login is unavailable here, so the dialog shows its SMS form.
        assertEquals(android.view.View.VISIBLE, dialog.findViewById<android.view.View>(R.id.ll_phone_code).visibility)
        assertFalse(ran)

        LoginV2Dialog.onClickA.onLoginSuccess()
        assertTrue(ran)
    }

    @Test
    fun smsLoginRefusesAWrongPhoneNumber() {
        ToastUtil.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(PhoneCodeLoginActivity::class.java).setup().get()

        activity.findViewById<TextView>(R.id.bind_btn).performClick()
        assertEquals("手机号不能为空哦~", ShadowToast.getTextOfLatestToast())

        activity.findViewById<TextView>(R.id.phone_et).setText("12345678901")
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        activity.findViewById<TextView>(R.id.send_code_tv).performClick()
        assertEquals("请输入正确的手机号码~", ShadowToast.getTextOfLatestToast())
    }
}
