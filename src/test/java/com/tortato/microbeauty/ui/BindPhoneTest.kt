package com.tortato.microbeauty.ui

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.thirdlib.ToastUtil
import com.tortato.microbeauty.R
import com.tortato.microbeauty.ui.activity.BindPhoneCodeActivity
import com.tortato.microbeauty.ui.activity.BindPhoneStartActivity
import org.junit.Assert.assertEquals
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
        val start = Robolectric.buildActivity(BindPhoneStartActivity::class.java,
            Intent().putExtra("result", "{\"number\":\"138****0000\"}")).setup().get()
        assertEquals("138****0000", start.findViewById<TextView>(R.id.shanyan_dmeo_tv_per_code).text.toString())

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
        form.findViewById<TextView>(R.id.phone_et).setText("1380000")
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        form.findViewById<View>(R.id.send_code_tv).performClick()
        assertEquals("请输入正确的手机号码~", ShadowToast.getTextOfLatestToast())
    }
}
