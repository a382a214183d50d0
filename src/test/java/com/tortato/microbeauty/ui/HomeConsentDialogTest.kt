/*
 * Drives MainActivity from a freshly set up analytics state through both splash consent dialogs,
 * declining each, and then taps the home VIP entry. It checks that a second consent prompt appears
 * and that declining it leaves the user on home with nothing stored and no activity started. The
 * helpers find dialogs inside StartupFragment's child fragment manager and pump the main looper
 * after each click, so dialog dismissals and fragment transactions finish before the next lookup.
 */
package com.tortato.microbeauty.ui

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.tortato.microbeauty.R
import com.tortato.microbeauty.repository.CommonDatasRepository
import com.tortato.microbeauty.ui.dialog.MainUserAgreementDialog
import com.tortato.microbeauty.ui.dialog.MainUserOutDialog
import com.tortato.microbeauty.ui.dialog.ToastAgreementDialog
import cn.nt.lib.analytics.NTAnalytics
import cn.nt.lib.analytics.freshAnalyticsApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Home used without consent asks for it again (ToastAgreementDialog). Agreeing restarts the process (System.exit), so only declining is driven here. */
@RunWith(RobolectricTestRunner::class)
class HomeConsentDialogTest {

    @Before
    fun freshState() {
        // Runs before every test, so each one starts from the state NTAnalytics.init sets up with
        // a freshly made app; the test then expects the consent dialog at launch.
        NTAnalytics.init(freshAnalyticsApp(), "")
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        // Up to 200 rounds, each advancing 100 ms of looper time and sleeping 20 ms of real time,
        // so the wait gives up after about 20 s of looper time. The real sleep lets work on other
        // threads post its results back.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /**
     * Returns null while StartupFragment or the wanted dialog is absent, so a caller inside
     * waitFor simply keeps polling.
     */
    private fun MainActivity.splashDialog(type: Class<out DialogFragment>): DialogFragment? =
        supportFragmentManager.fragments.firstOrNull { it is StartupFragment }
            ?.childFragmentManager?.fragments?.firstOrNull { type.isInstance(it) } as DialogFragment?

    private fun MainActivity.tap(view: View, id: Int) {
        view.findViewById<View>(id).performClick()
        // Idling runs whatever the click posted, such as dismissing the dialog or committing the
        // next fragment.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun manageVipWithoutConsentAsksAgainAndDecliningStaysHome() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("consent dialog") { activity.splashDialog(MainUserAgreementDialog::class.java)?.view != null }
        activity.tap(activity.splashDialog(MainUserAgreementDialog::class.java)!!.requireView(), R.id.tv_disagree)
        waitFor("second dialog") { activity.splashDialog(MainUserOutDialog::class.java)?.view != null }
        activity.tap(activity.splashDialog(MainUserOutDialog::class.java)!!.requireView(), R.id.tv_disagree)
        waitFor("home") { activity.supportFragmentManager.fragments.any { it is HomeNewFragment && it.view != null } }

        // The view is looked up by home_vip on the activity and then by the same id inside it;
        // findViewById on a view also matches the view itself, so the click lands on that view.
        activity.tap(activity.findViewById(R.id.home_vip), R.id.home_vip)
        // single() fails if the tap showed no prompt, or more than one.
        val ask = activity.supportFragmentManager.fragments.filterIsInstance<ToastAgreementDialog>().single()
        assertTrue(ask.requireView().findViewById<TextView>(R.id.text).text.isNotEmpty())
        activity.tap(ask.requireView(), R.id.tv_disagree)
        assertTrue(activity.supportFragmentManager.fragments.none { it is ToastAgreementDialog })
        // Declining again leaves the open-app marker empty, the same as after declining at the
        // splash.
        assertEquals("", CommonDatasRepository.getOpenApp())
        // No activity was started, so the user stays on home.
        assertTrue(shadowOf(activity).nextStartedActivity == null)
    }
}
