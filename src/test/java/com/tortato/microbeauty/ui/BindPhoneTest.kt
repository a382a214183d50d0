/*
 * Exercises phone binding across screens. The one-key start page falls back to the code form, and
 * the user-centre row opens either the code form or an unbind confirmation depending on the stored
 * account. Unbind dialogs close independently of each other, and the bind page's back icon pops
 * it. setUp initialises ToastUtil because several checks read the latest toast text, and MineFlow
 * helpers reach the screens, rows and dialogs.
 */
package com.tortato.microbeauty.ui

import android.content.Intent
import android.telephony.TelephonyManager
import android.view.View
import android.widget.TextView
import app.thirdlib.ToastUtil
import androidx.fragment.app.FragmentActivity
import com.tortato.microbeauty.FragmentStackTest
import com.tortato.microbeauty.R
import com.tortato.microbeauty.repository.CommonDatasRepository
import com.tortato.microbeauty.repository.UserInfoRepository
import com.tortato.microbeauty.ui.activity.MineActivity
import com.tortato.microbeauty.ui.dialog.BindPhoneDialog
import com.tortato.microbeauty.ui.dialog.UnBindPhoneDialog
import com.tortato.microbeauty.ui.activity.BindPhoneCodeActivity
import com.tortato.microbeauty.ui.activity.BindPhoneStartActivity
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
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BindPhoneTest {

    @Before
    fun setUp() {
        ToastUtil.init(RuntimeEnvironment.getApplication())
    }

    @Test
    fun oneKeyBindIsUnavailableAndTheCodeFormTakesOver() {
        // The result extra carries the masked number that the start page shows in its code text
        // view.
        val start = Robolectric.buildActivity(BindPhoneStartActivity::class.java,
            Intent().putExtra("result", "{\"number\":\"138****0000\"}")).setup().get()
        assertEquals("138****0000", start.findViewById<TextView>(R.id.shanyan_dmeo_tv_per_code).text.toString())

        // The first tap, made before the privacy box is checked, only shows a toast. Checking the
        // box and tapping again reaches one-key login, which reports that it is unavailable.
        start.findViewById<View>(R.id.shanyan_dmeo_bt_one_key_login).performClick()
        assertEquals("请勾选协议", ShadowToast.getTextOfLatestToast())
        start.findViewById<View>(R.id.shanyan_dmeo_privacy_checkbox_rootlayout).performClick()
        start.findViewById<View>(R.id.shanyan_dmeo_bt_one_key_login).performClick()
        assertEquals("one-key login unavailable", ShadowToast.getTextOfLatestToast())

        start.findViewById<View>(R.id.phone_code_bind).performClick()
        val next = shadowOf(start).nextStartedActivity
        assertEquals(BindPhoneCodeActivity::class.java.name, next.component!!.className)

        val form = Robolectric.buildActivity(BindPhoneCodeActivity::class.java, next).setup().get()
        assertEquals("绑定", form.findViewById<TextView>(R.id.bind_btn).text.toString())
        // Seven digits are too few for a valid number. After one second of looper time, the send
        // tap must answer with the invalid-number toast.
        form.findViewById<TextView>(R.id.phone_et).setText("1380000")
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        form.findViewById<View>(R.id.send_code_tv).performClick()
        assertEquals("请输入正确的手机号码~", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun userCentrePhoneRowBindsAnUnboundPhoneAndAsksBeforeUnbinding() {
        // Sets a SIM operator on the shadow telephony manager before the home screen starts.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager::class.java)).setSimOperator("46000")
        val main = MineFlow.home()
        main.findViewById<View>(R.id.home_mine).performClick()
        val mine = MineFlow.next<MineActivity>(main)

        // No phone yet: one-key prefetch is unavailable, so the row opens the code form.
        MineFlow.clickText(mine.findViewById(R.id.rv_mine), "绑定手机号")
        assertEquals(BindPhoneCodeActivity::class.java.name, shadowOf(mine).nextStartedActivity.component!!.className)

        // A phone-login account with a phone: the row shows it masked and asks before unbinding.
        CommonDatasRepository.setUserInfoData("{\"info\":{\"user_id\":7,\"nickname\":\"Amy\",\"username\":\"u7\",\"photo\":\"\",\"connect_type\":\"mobile\",\"mobile\":\"13812345678\"}}")
        UserInfoRepository.loadUserInfo()
        MineFlow.until()
        MineFlow.clickText(mine.findViewById(R.id.rv_mine), "手机号(138****5678)")
        val ask = MineFlow.dialog<BindPhoneDialog>(mine)!!
        assertEquals("注意！手机号为该账户唯一登录方式", ask.requireView().findViewById<TextView>(R.id.tv_title).text.toString())
        // Confirming sends the unbind request through the client; it ends on the hidden key.
        ask.requireView().findViewById<View>(R.id.btn_confirm).performClick()
        MineFlow.until()
        // The confirmation dialog is gone once the request ends, even though that request ends in
        // an error.
        assertNull(MineFlow.dialog<BindPhoneDialog>(mine))
    }

    @Test
    fun confirmingOneUnbindDialogClosesItAndLeavesALaterOneOpen() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Both dialogs share one fragment manager, and confirming the first must dismiss only that
        // one.
        val first = UnBindPhoneDialog.create(activity.supportFragmentManager).setText(0, "a", "a", "ok").show()
        MineFlow.until()
        val second = UnBindPhoneDialog.create(activity.supportFragmentManager).setText(0, "b", "b", "ok").show()
        MineFlow.until()
        first.requireView().findViewById<View>(R.id.btn_confirm).performClick()
        MineFlow.until()
        assertFalse(first.isAdded)
        assertTrue(second.isAdded)
    }

    @Test
    fun backIconLeavesTheBindPhoneScreen() {
        // The host's first fragment starts the bind page. After the back icon is tapped, the stack
        // holds only that first fragment again.
        val host = Robolectric.buildActivity(FragmentStackTest.Host::class.java).setup().get()
        val page = UserBindPhoneFragment()
        host.first.startFragment(page)
        MineFlow.until()
        page.requireView().findViewById<View>(R.id.iv_back).performClick()
        MineFlow.until()
        assertEquals(listOf(host.first), host.life.fragments)
    }
}
