package com.tortato.microbeauty.ui.activity

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.core.appbase.AppContext
import com.tortato.microbeauty.R
import com.tortato.microbeauty.repository.CommonDatasRepository
import com.tortato.microbeauty.repository.UserInfoRepository
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VipActivityTest {

    @Before
    fun setUp() {
        AppContext.init(RuntimeEnvironment.getApplication())
        CommonDatasRepository.setUserInfoData("{\"info\":{\"user_id\":7,\"is_vip\":0}}")
        CommonDatasRepository.setUserInfoAuthtoken("tok")
        UserInfoRepository.loadUserInfo()
    }

    @Test
    fun vipPageShowsTheFallbackPlansWhenTheServerGivesNone() {
        val activity = Robolectric.buildActivity(
            VipActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), VipActivity::class.java).putExtra("from", "permanent_home_vip")
        ).create().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The plan request ends in its error path (hidden server key); the page falls back on its
        // three plans and selects the first (128 yuan).
        assertEquals(3, activity.paymentDatas.size)
        assertEquals("立即以128元购买", activity.findViewById<TextView>(R.id.pay_btn).text.toString())
    }
}
