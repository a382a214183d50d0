/*
 * Checks the first-launch consent flow on MainActivity's splash. With analytics set up fresh,
 * StartupFragment shows MainUserAgreementDialog in its child fragment manager; back does not close
 * it, and its privacy link opens WebPageDialog. Agreeing records the privacy agreement and the
 * open-app marker and shows HomeNewFragment, and a later start goes straight home. Declining
 * twice, first the agreement dialog and then MainUserOutDialog, also reaches home but records
 * nothing. waitFor pumps the main looper because the dialogs and home appear only after posted
 * work runs.
 */
package com.tortato.microbeauty.ui

import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.tortato.microbeauty.R
import com.tortato.microbeauty.repository.CommonDatasRepository
import com.tortato.microbeauty.ui.dialog.MainUserAgreementDialog
import com.tortato.microbeauty.ui.dialog.MainUserOutDialog
import com.tortato.microbeauty.ui.dialog.WebPageDialog
import cn.nt.lib.analytics.AnalyticsPrefs
import cn.nt.lib.analytics.NTAnalytics
import cn.nt.lib.analytics.freshAnalyticsApp
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartupTest {

    @Before
    fun freshState() {
        // Each test starts with NTAnalytics set up from a fresh app, the state in which a first
        // start asks for consent.
        NTAnalytics.init(freshAnalyticsApp(), "")
    }

    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** Runs the main looper until the condition holds; background replies post back to it. */
    private fun waitFor(what: String, condition: () -> Boolean) {
        // 200 rounds of 100 ms looper time, about 20 s in all, with a 20 ms real sleep per round
        // so other threads can post their replies.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (condition()) return
            Thread.sleep(20)
        }
        // The label in the message names the step that never happened.
        throw AssertionError("timed out waiting for $what")
    }

    private fun MainActivity.fragment(type: Class<out Fragment>): Fragment? =
        supportFragmentManager.fragments.firstOrNull { type.isInstance(it) }

    private fun MainActivity.splashDialog(type: Class<out DialogFragment>): DialogFragment? {
        // Returns null once StartupFragment is no longer among the activity's fragments.
        val splash = fragment(StartupFragment::class.java) ?: return null
        return splash.childFragmentManager.fragments.firstOrNull { type.isInstance(it) } as DialogFragment?
    }

    private fun MainActivity.click(dialog: DialogFragment, id: Int) {
        dialog.requireView().findViewById<android.view.View>(id).performClick()
        // Idling runs what the click posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun firstStartAsksForConsentOnTheSplash() {
        val activity = start()
        // Waits for the dialog to be showing, not just for the fragment to exist.
        waitFor("consent dialog") { activity.splashDialog(MainUserAgreementDialog::class.java)?.dialog?.isShowing == true }
        // While consent is pending, the splash container is shown and home has not been created.
        assertTrue(activity.findViewById<android.view.View>(R.id.splash_container).isShown)
        assertNull(activity.fragment(HomeNewFragment::class.java))
        // Back leaves the consent up: it has to be answered.
        activity.splashDialog(MainUserAgreementDialog::class.java)!!.dialog!!.onBackPressed()
        // Idling first means any dismissal the back press posted would already have happened.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.splashDialog(MainUserAgreementDialog::class.java)?.dialog?.isShowing == true)
        // The terms can be read before answering.
        activity.click(activity.splashDialog(MainUserAgreementDialog::class.java)!!, R.id.tv_privacy)
        // The privacy page opens as WebPageDialog in the same child manager, on top of the consent
        // dialog.
        assertTrue(activity.splashDialog(WebPageDialog::class.java) != null)
    }

    @Test
    fun agreeingGoesHomeAndIsRememberedOnTheNextStart() {
        val activity = start()
        waitFor("consent dialog") { activity.splashDialog(MainUserAgreementDialog::class.java)?.view != null }
        activity.click(activity.splashDialog(MainUserAgreementDialog::class.java)!!, R.id.tv_agree)
        waitFor("home") { activity.fragment(HomeNewFragment::class.java)?.view != null }
        assertTrue(AnalyticsPrefs.getInstance().isPrivacyAgreed)
        // Agreeing writes the same open-app marker that MineFlow.home sets by hand.
        assertEquals("1111", CommonDatasRepository.getOpenApp())

        // A second activity in the same process reads the stored agreement, so no consent dialog
        // appears.
        val second = start()
        waitFor("home on the second start") { second.fragment(HomeNewFragment::class.java)?.view != null }
        assertNull(second.splashDialog(MainUserAgreementDialog::class.java))
    }

    @Test
    fun decliningTwiceGoesHomeWithoutConsent() {
        val activity = start()
        waitFor("consent dialog") { activity.splashDialog(MainUserAgreementDialog::class.java)?.view != null }
        activity.click(activity.splashDialog(MainUserAgreementDialog::class.java)!!, R.id.tv_disagree)
        // Declining the first dialog brings up MainUserOutDialog instead of going home.
        waitFor("second dialog") { activity.splashDialog(MainUserOutDialog::class.java)?.view != null }
        activity.click(activity.splashDialog(MainUserOutDialog::class.java)!!, R.id.tv_disagree)
        waitFor("home") { activity.fragment(HomeNewFragment::class.java)?.view != null }
        assertFalse(AnalyticsPrefs.getInstance().isPrivacyAgreed)
        // The marker stays empty because nothing was agreed.
        assertEquals("", CommonDatasRepository.getOpenApp())
    }
}
