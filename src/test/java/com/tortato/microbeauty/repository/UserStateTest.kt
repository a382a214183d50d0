/*
 * Covers the login and trial state kept by the user repositories. It checks stored login JSON read
 * back through loadUserInfo, VIP expiry, the response parser's error mapping, the values
 * checkConfigurations saves, and the per-second trial clock. Each test starts from setUp's
 * AppContext.init and ends with a logout so no user carries over. The clock tests advance the
 * Robolectric main looper by fake time instead of sleeping.
 */
package com.tortato.microbeauty.repository

import android.content.Intent
import android.os.Looper
import com.tortato.microbeauty.backgroundtask.VirtualAppComponentHandlerService
import org.robolectric.Robolectric
import com.core.appbase.AppContext
import com.tortato.microbeauty.LocalizePreference
import com.tortato.microbeauty.livemodel.ModeLiveData
import com.tortato.microbeauty.repository.httputil.ResponseParser
import io.reactivex.Single
import io.reactivex.observers.DisposableSingleObserver
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Response
import thirdparty.json.JsonObjectAgent
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class UserStateTest {

    @Before
    fun setUp() {
        AppContext.init(RuntimeEnvironment.getApplication())
    }

    @After
    fun forgetUser() = logout()

    private fun storeLogin(info: String) {
        CommonDatasRepository.setUserInfoData("{\"info\":$info}")
        CommonDatasRepository.setUserInfoAuthtoken("tok")
        UserInfoRepository.loadUserInfo()
    }

    private fun logout() {
        UserInfoRepository.logout(object : DisposableSingleObserver<Any>() {
            override fun onSuccess(t: Any) {}
            override fun onError(e: Throwable) {}
        })
    }

    @Test
    fun storedLoginReadsBackAndLogsOut() {
        // vip_etime is in seconds. Now plus 3600 puts expiry an hour ahead, so is_vip 1 counts.
        val future = System.currentTimeMillis() / 1000 + 3600
        storeLogin("{\"user_id\":7,\"is_vip\":1,\"vip_etime\":$future}")
        assertTrue(UserInfoRepository.isLogined())
        assertTrue(UserInfoRepository.isVIP())
        assertTrue(UserInfoRepository.isBindPhone())
        assertEquals("7", UserInfoRepository.getUserId())

        logout()
        // Reloads after logout so the checks below read the cleared store rather than the values
        // loaded earlier.
        UserInfoRepository.loadUserInfo()
        assertFalse(UserInfoRepository.isLogined())
        assertFalse(UserInfoRepository.isVIP())
    }

    @Test
    fun expiredVipIsNoVip() {
        // vip_etime 1000 lies long before now, so is_vip 1 on its own does not make the user a
        // VIP.
        storeLogin("{\"user_id\":8,\"is_vip\":1,\"vip_etime\":1000,\"mobile\":\"13800000000\"}")
        assertTrue(UserInfoRepository.isLogined())
        assertFalse(UserInfoRepository.isVIP())
        assertFalse(UserInfoRepository.isBindPhone())
    }

    private fun parse(response: Response<JsonObjectAgent>) =
        ResponseParser.parseResponse(Single.just(response)).test().awaitDone(5, TimeUnit.SECONDS)

    @Test
    fun responseParserRules() {
        // A server error code gives its message.
        parse(Response.success(JsonObjectAgent("{\"code\":\"500\",\"message\":\"bad phone\"}")))
            .assertError { it is ResponseParser.PrintableException && it.message == "bad phone" }
        // Success data is decrypted with the hidden key, which stops in the error path.
        parse(Response.success(JsonObjectAgent("{\"code\":\"200\",\"data\":\"AAAA\"}")))
            .assertNoValues().assertError(Throwable::class.java)
        // 403 is a printable error without text.
        parse(Response.error(403, "".toResponseBody("application/json".toMediaType())))
            .assertError { it is ResponseParser.PrintableException && it.message == "" }
        // 401 while logged in logs out.
        storeLogin("{\"user_id\":9}")
        // The 401 case needs a stored login first; afterwards isLogined must be false.
        parse(Response.error(401, "".toResponseBody("application/json".toMediaType())))
            .assertError(ResponseParser.LoginInfoExpiredException::class.java)
        assertFalse(UserInfoRepository.isLogined())
    }

    /** Waits (bounded) for a task that runs on the app's IO executor. */
    private fun awaitIo(done: () -> Boolean) {
        // Polls every 20 ms for up to ten seconds, then asserts once more so that a timeout fails
        // with the condition still false.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue(done())
    }

    @Test
    fun configurationValuesAreStored() {
        val before = ModeLiveData.getInstance().modeInfo
        // is_verfly 1 maps to a false audit state and start_app_login 0 to false. The trial
        // strings are read back below as numbers.
        CommonDatasRepository.checkConfigurations(JsonObjectAgent(
            "{\"is_verfly\":1,\"sdk_advert\":[],\"config\":{\"trial_vip_duration\":\"600\",\"trial_duration\":\"2\"," +
                "\"start_app_login\":\"0\",\"feedback_qq\":\"qq-link\"},\"channel_mode\":{\"mode_code\":0}}"))
        // The stores run on an IO thread. The mode info object being replaced is the signal that
        // they have finished.
        awaitIo { ModeLiveData.getInstance().modeInfo !== before }
        assertFalse(CommonDatasRepository.getAuditState())
        assertFalse(CommonDatasRepository.getStartAppLogin())
        assertEquals("qq-link", CommonDatasRepository.getFeedbackQq())
        assertEquals(600, LocalizePreference.getVipTrialDuration())
        // The beauty trial time is trial_duration plus the sign duration: here 2 plus whatever
        // getSignDuration returns.
        assertEquals(2L + CommonDatasRepository.getSignDuration(), BeautyUserConfigureRepository.getBeautyTrialTime())
        assertFalse(CommonDatasRepository.isFreeMode())
    }

    @Test
    fun trialUserInAVideoCallUsesTheTrialUpSecondBySecond() {
        storeLogin("{\"user_id\":10}")
        // Gives user 10 a two-second trial before the service starts counting.
        BeautyUserConfigureRepository.saveBeautyTrailTime(2)
        // The virtual space's service is told a video call checks the beauty features.
        Robolectric.buildService(VirtualAppComponentHandlerService::class.java, Intent("video_calling_check_features"))
            .create().startCommand(0, 1)
        // Ten seconds of looper time lets the clock run past the trial and stop, so the used count
        // stays at 3 rather than reaching 10.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        // 2 used of 2 still enables; the third second ends the trial and stops the clock.
        assertEquals(3L, BeautyUserConfigureRepository.getTrialTimeUsed())
        assertFalse(BeautyUserConfigureRepository.beautyEnabled())
    }

    @Test
    fun vipRunsNoTrialClock() {
        storeLogin("{\"user_id\":11,\"is_vip\":1}")
        // needTimeClock is called directly for a VIP. Five seconds later nothing has been counted
        // and beauty is still enabled.
        UserInfoRepository.needTimeClock(RuntimeEnvironment.getApplication())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(0L, BeautyUserConfigureRepository.getTrialTimeUsed())
        assertTrue(BeautyUserConfigureRepository.beautyEnabled())
    }
}
