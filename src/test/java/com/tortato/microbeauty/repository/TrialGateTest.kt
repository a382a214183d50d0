/*
 * Follows a logged-in non-VIP user from the home screen's home_wx button to the trial dialog and
 * then to the VIP page. setUp makes RxJava IO work run on the calling thread and points the server
 * URL at a MockWebServer, which the test expects never to be called. tearDown undoes the scheduler
 * hook, logs the stored user out, clears the property and stops the server, in that order.
 */
package com.tortato.microbeauty.repository

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.tortato.microbeauty.BeautyAppContext
import com.tortato.microbeauty.R
import com.tortato.microbeauty.ui.HomeNewFragment
import com.tortato.microbeauty.ui.MainActivity
import com.tortato.microbeauty.ui.activity.VipActivity
import com.tortato.microbeauty.ui.dialog.TryToUseDialog
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TrialGateTest {
    private val server = MockWebServer()

    @Before
    fun setUp() {
        // Requests run on the calling thread, so the start's error paths finish while the looper idles.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        server.start()
        System.setProperty(BeautyAppContext.SERVER_URL_SETTING, server.url("/api/").toString())
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        UserInfoRepository.logout(object : DisposableSingleObserver<Any>() {
            override fun onSuccess(t: Any) {}
            override fun onError(e: Throwable) {}
        })
        System.clearProperty(BeautyAppContext.SERVER_URL_SETTING)
        server.shutdown()
    }

    @Test
    fun trialUserOpeningWeChatFromHomeGetsTheTrialDialogThenTheVipPage() {
        // Stores the state the home screen reads: app opened, audit state 1, and non-VIP user 21
        // with a token. loadUserInfo then makes the repository pick up that data.
        CommonDatasRepository.setOpenApp()
        CommonDatasRepository.setAuditState(1)
        CommonDatasRepository.setUserInfoData("{\"info\":{\"user_id\":21,\"is_vip\":0}}")
        CommonDatasRepository.setUserInfoAuthtoken("tok")
        UserInfoRepository.loadUserInfo()

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Advances three seconds of main-looper time so that delayed start-up work finishes before
        // the home fragment is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val home = activity.supportFragmentManager.fragments.filterIsInstance<HomeNewFragment>().single()
        home.requireView().findViewById<android.view.View>(R.id.home_wx).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The dialog is a child fragment of the home fragment. Its no button carries the ad-trial
        // text, and ok leads on to the VIP page.
        val dialog = home.childFragmentManager.fragments.filterIsInstance<TryToUseDialog>().single()
        assertEquals("观看广告获取30分钟试用", dialog.requireView().findViewById<TextView>(R.id.no).text.toString())
        dialog.requireView().findViewById<android.view.View>(R.id.ok).performClick()
        // The activity's shadow records the launch made from the dialog, and the from extra names
        // the entry point as permanent_home_openwx.
        val next = shadowOf(activity as FragmentActivity).nextStartedActivity
        assertNotNull(next)
        assertEquals(VipActivity::class.java.name, next.component!!.className)
        assertEquals("permanent_home_openwx", next.getStringExtra("from"))
        // Zero requests shows that the whole flow ran on stored data.
        assertEquals(0, server.requestCount)
    }
}
