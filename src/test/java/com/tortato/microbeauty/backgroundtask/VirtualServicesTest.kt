/*
 * Drives the two services that relay messages from the virtual side. VirtualLifeService receives
 * an action extra and may start VirtualAppComponentHandlerService with a forwarded intent, which
 * then acts on it. life() delivers one action and returns the service it started, or null if
 * nothing was forwarded; handle() builds the handler service on that intent and runs its start
 * command. Before each test a user with is_vip 0 and an auth token is loaded into the
 * repositories. The tests cover the floating VIP message, a feature check held until a virtual
 * activity is in front, the trial clock, payment and the handler's start with no screen.
 */
package com.tortato.microbeauty.backgroundtask

import android.content.Intent
import android.os.Looper
import com.core.appbase.ActivityLife
import com.faceunity.core.faceunity.FURenderKit
import com.tortato.microbeauty.beauty.BeautyConfigEngine
import com.tortato.microbeauty.event.CloseEvent
import com.tortato.microbeauty.repository.BeautyUserConfigureRepository
import com.tortato.microbeauty.repository.BeautyUserConfigureRepository.RENDER_TRAIL_TIME_GOING_UP
import com.tortato.microbeauty.repository.BeautyUserConfigureRepository.RENDER_TRAIL_TIME_REFRESH
import com.tortato.microbeauty.repository.BeautyUserConfigureRepository.RENDER_TRAIL_TIME_UP
import com.tortato.microbeauty.repository.CommonDatasRepository
import com.tortato.microbeauty.repository.UserInfoRepository
import com.tortato.microbeauty.ui.MainActivity
import com.tortato.microbeauty.ui.VAUIInitActivity
import com.tortato.microbeauty.ui.floating.FloatingVipMsgWindow
import com.tortato.microbeauty.util.UserUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import thirdparty.ThirdLibInterface
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VirtualServicesTest {

    /**
     * This is a getter, so each use reads the application of the running test instead of one
     * captured when the class was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun nonVipUser() {
        CommonDatasRepository.setUserInfoData("{\"info\":{\"user_id\":9,\"is_vip\":0,\"mobile\":\"13800000000\"}}")
        CommonDatasRepository.setUserInfoAuthtoken("tok")
        UserInfoRepository.loadUserInfo()
    }

    /** What the virtual side sends to VirtualLifeService; returns what it forwards to the handler. */
    private fun life(service: VirtualLifeService, action: String): Intent? {
        service.onStartCommand(Intent(app, VirtualLifeService::class.java).putExtra("action", action), 0, 1)
        // nextStartedService removes the start it returns, so each call sees only what this action
        // forwarded.
        return shadowOf(app).nextStartedService
    }

    private fun handle(forwarded: Intent) =
        Robolectric.buildService(VirtualAppComponentHandlerService::class.java, forwarded).create().startCommand(0, 1)

    /**
     * EventBus subscriber that counts CloseEvent posts; a test registers it before handle() and
     * unregisters it afterwards so that it does not count events from other tests.
     */
    class CloseCatcher {
        var closed = 0
        @Subscribe
        fun on(event: CloseEvent) { closed++ }
    }

    @Test
    fun virtualActivityInFrontShowsTheVipMessageOnceADayAndPostsClose() {
        // Overlay drawing is allowed so that the floating message window can be shown.
        ShadowSettings.setCanDrawOverlays(true)
        val catcher = CloseCatcher()
        EventBus.getDefault().register(catcher)
        val life = Robolectric.buildService(VirtualLifeService::class.java).create().get()

        val forwarded = life(life, "va_activity_started")!!
        assertEquals("floating_open", forwarded.action)
        handle(forwarded)

        // The time at which the message was shown is stored, and it must fall on the current day.
        assertTrue(UserUtil.isSameData(System.currentTimeMillis().toString(), CommonDatasRepository.getFloatingVipMsgTime().toString()))
        assertEquals(1, catcher.closed)
        EventBus.getDefault().unregister(catcher)
        // Releases the singleton window so that it does not carry over into later tests.
        FloatingVipMsgWindow.getInstance().release()
    }

    @Test
    fun featureCheckInTheBackgroundWaitsForTheFrontThenRunsTheTrialClockUntilTheRendererStops() {
        val life = Robolectric.buildService(VirtualLifeService::class.java).create().get()
        // While no virtual activity has started, the check is held back and nothing is forwarded.
        assertNull(life(life, "video_calling_check_features"))

        // Once a virtual activity starts, the held feature check is forwarded.
        val forwarded = life(life, "va_activity_started")!!
        assertEquals("video_calling_check_features", forwarded.action)
        // The TRIAL_TIME attribute on the beauty prop is how the renderer is told the trial state,
        // so the test reads it after each tick.
        val beauty = BeautyConfigEngine.get(app).getBeautyProp()
        val before = BeautyUserConfigureRepository.getTrialTimeUsed()
        BeautyUserConfigureRepository.saveBeautyTrailTime(before + 62)
        handle(forwarded)
        // each tick refreshes the renderer; with 60 s left it is told the time is going up
        val told = (1..3).map {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            beauty.attributes[BeautyConfigEngine.TRIAL_TIME]
        }
        assertEquals(listOf(RENDER_TRAIL_TIME_REFRESH, RENDER_TRAIL_TIME_GOING_UP, RENDER_TRAIL_TIME_REFRESH), told)
        // Three one-second ticks add exactly 3 to the used time, one per tick.
        assertEquals(before + 3, BeautyUserConfigureRepository.getTrialTimeUsed())
        // While time remains, the prop stays loaded in the render kit.
        assertTrue(beauty in FURenderKit.getInstance().propContainer.getAllProp())

        // After 70 more seconds, 73 have elapsed in all but the used time only reaches before +
        // 63, so the clock has stopped counting and the renderer has been told the time is up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70))
        assertEquals(before + 63, BeautyUserConfigureRepository.getTrialTimeUsed())
        assertEquals(RENDER_TRAIL_TIME_UP, beauty.attributes[BeautyConfigEngine.TRIAL_TIME])
        // With the time up, the prop has been removed from the render kit.
        assertTrue(FURenderKit.getInstance().propContainer.getAllProp().isEmpty())
        // the settings are kept; loading them again while the time is up applies nothing
        BeautyConfigEngine.init(app)
        assertTrue(FURenderKit.getInstance().propContainer.getAllProp().isEmpty())
    }

    @Test
    fun paymentAskedFromTheVirtualSideOpensMainActivity() {
        val life = Robolectric.buildService(VirtualLifeService::class.java).create().get()
        handle(life(life, "launch_payment")!!)
        // Started activities are popped until MainActivity appears, so any activities started
        // before it are skipped; first throws if none of them is MainActivity.
        val started = generateSequence { shadowOf(app).nextStartedActivity }
            .first { it.component!!.className == MainActivity::class.java.name }
        assertEquals("launch_payment", started.action)
    }

    @Test
    fun handlerStartedWithoutAScreenInitialisesTheLibsAndOpensTheInitScreen() {
        // activities left by earlier tests (whose application is gone) count as destroyed
        generateSequence { ActivityLife.getTopActivity() }.forEach { ActivityLife.onActivityDestroyed(it) }
        // Only creating the service, with no start command, triggers the initialisation and the
        // init screen.
        Robolectric.buildService(VirtualAppComponentHandlerService::class.java).create()
        assertEquals(VAUIInitActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // ThirdLibInterface has been given an application context, and AppInitialization reports
        // that initialisation ran.
        assertNotNull(ThirdLibInterface.appContext)
        assertTrue(AppInitialization.isInited())
    }
}
