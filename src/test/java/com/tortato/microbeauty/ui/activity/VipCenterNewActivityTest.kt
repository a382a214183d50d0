/*
 * Opens VipCenterNewActivity directly, with the from extra of the home VIP centre, after signing
 * in a non-VIP user. It checks that the auto-renew entry starts AgreementActivity for a result
 * with the cached plan as JSON. Io work runs on the trampoline scheduler, and the main looper is
 * drained after opening so the page's loads have answered before the tap.
 */
package com.tortato.microbeauty.ui.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import com.core.appbase.AppContext
import com.tortato.microbeauty.R
import com.tortato.microbeauty.repository.CommonDatasRepository
import com.tortato.microbeauty.repository.UserInfoRepository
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

/** The old VIP centre (nothing in the app starts it; opened here by its manifest entry). */
@RunWith(RobolectricTestRunner::class)
class VipCenterNewActivityTest {

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        AppContext.init(RuntimeEnvironment.getApplication())
        CommonDatasRepository.setUserInfoData("{\"info\":{\"user_id\":7,\"is_vip\":0}}")
        CommonDatasRepository.setUserInfoAuthtoken("tok")
        UserInfoRepository.loadUserInfo()
    }

    /**
     * Puts back the default io scheduler after each test.
     */
    @After
    fun tearDown() = RxJavaPlugins.reset()

    private fun open() = Robolectric.buildActivity(VipCenterNewActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), VipCenterNewActivity::class.java).putExtra("from", "permanent_mine_vipcenter"))
        .create().start().postCreate(null).resume().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun autoRenewOpensTheSubscriptionScreenForAResult() {
        val activity = open()
        activity.findViewById<View>(R.id.zfb_agreement).performClick()
        // nextStartedActivityForResult gives both the intent and the request code of
        // startActivityForResult, which a plain started-intent check would not.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(AgreementActivity::class.java.name, started.intent.component!!.className)
        assertEquals(1025, started.requestCode)
        // The cached auto-renew plan (id 92) goes with it.
        assertTrue(started.intent.getStringExtra("data")!!.contains("\"id\":92"))
    }
}
