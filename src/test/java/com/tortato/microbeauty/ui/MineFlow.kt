/*
 * Shared driver for the home and mine tests. home() stores consent, a user and a token, then
 * builds MainActivity and waits for its mine entry. clickText finds a view by its exact text and
 * clicks its nearest ancestor that has a click listener. next builds the activity that a previous
 * one started. Each step ends with until(), which pumps the main looper so posted work and failing
 * background requests settle. dialog and fragments search the whole fragment tree, including
 * nested child managers.
 */
package com.tortato.microbeauty.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.tortato.microbeauty.R
import com.tortato.microbeauty.repository.CommonDatasRepository
import com.tortato.microbeauty.repository.UserInfoRepository
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Drives the app as a user would: home after consent, logged in; taps; opens what a tap starts. */
object MineFlow {

    /**
     * Never reports done; until recognises this object by identity and runs only 30 rounds (about
     * 3 s of looper time) as a plain settle instead of a 200-round wait.
     */
    private object Always : () -> Boolean { override fun invoke() = false }


    /** Runs the main looper until [done], giving background requests (which fail at signing) a moment. */
    fun until(done: () -> Boolean = Always): Boolean {
        repeat(if (done is Always) 30 else 200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return true
            Thread.sleep(10)
        }
        // A timeout returns false instead of throwing, so callers make their own assertions
        // afterwards.
        return false
    }

    /** The last home built by [home], to move it through its lifecycle. */
    lateinit var homeController: ActivityController<MainActivity>

    fun home(info: String = "{\"user_id\":7,\"nickname\":\"Amy\",\"username\":\"u7\",\"photo\":\"\",\"is_vip\":1}"): MainActivity {
        // Marks consent as given, so the splash skips its dialogs; in StartupTest the same marker
        // is written by agreeing.
        CommonDatasRepository.setOpenApp()
        CommonDatasRepository.setUserInfoData("{\"info\":$info}")
        CommonDatasRepository.setUserInfoAuthtoken("tok")
        UserInfoRepository.loadUserInfo()
        // Kept in homeController so tests can move home through pause, stop and restart later.
        homeController = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = homeController.get()
        until { main.findViewById<View>(R.id.home_mine) != null }
        return main
    }

    /** Builds the activity that [from] started last. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> next(from: Activity): T {
        // nextStartedActivity takes the intent off Robolectric's queue, so a second call returns
        // the one after it, or null.
        val intent: Intent = shadowOf(from).nextStartedActivity
        val cls = Class.forName(intent.component!!.className) as Class<T>
        // Built with the started intent itself, so its extras reach the new activity.
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        until()
        return activity
    }

    fun clickText(root: View, text: String) {
        // The !! fails the test when no TextView shows exactly this text.
        var view: View = find(root, text)!!
        // Climbs to the nearest ancestor with a click listener; if none is found before the root,
        // the cast of a non-View parent fails.
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        until()
    }

    fun find(view: View, text: String): View? {
        if (view is TextView && view.text.toString() == text) return view
        // Depth-first over the children, returning the first match found.
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }

    inline fun <reified T : DialogFragment> dialog(activity: FragmentActivity): T? =
        fragments(activity.supportFragmentManager).filterIsInstance<T>().firstOrNull()

    fun fragments(manager: FragmentManager): List<androidx.fragment.app.Fragment> =
        manager.fragments.filter { it.isAdded }.flatMap { listOf(it) + fragments(it.childFragmentManager) }
}
