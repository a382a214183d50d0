/*
 * Exercises the app's fragment and dialog base classes inside a Robolectric activity. Host builds
 * a FragmentLife over a FrameLayout and adds one Page. Page records its lifecycle callbacks in
 * events and can be told to consume back presses. The tests push and finish fragments, send back
 * presses through FragmentLife, and show Tip dialogs from a DialogBuilder. They also check that
 * finishing the host cancels coroutines launched in dialogs, and check the answer PermissionAgent
 * gives. After every step that posts work, idle() runs the main looper so that fragment
 * transactions have finished before the assertions.
 */
package com.tortato.microbeauty

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.Manifest
import android.content.pm.PackageManager
import com.core.appbase.ActivityLife
import com.core.appbase.AppBaseDialog
import com.core.appbase.AppContext
import com.core.appbase.DialogBuilder
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import com.core.utils.PermissionAgent
import org.robolectric.RuntimeEnvironment
import com.core.appbase.FragmentLife
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FragmentStackTest {

    /**
     * consumesBack is the value onBackPressed returns; true keeps the page on the stack when back
     * is pressed.
     */
    class Page(private val consumesBack: Boolean = false) : BeautyBaseFragment() {
        val events = ArrayList<String>()
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context)
        override fun onInit() { events += "init" }
        override fun onShow() { events += "show" }
        override fun onHide() { events += "hide" }
        override fun onFinish() { events += "finish" }
        override fun onBackPressed() = consumesBack
    }

    class Host : BeautyBaseActivity() {
        lateinit var life: FragmentLife
        val first = Page()
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
            super.onCreate(savedInstanceState)
            val frame = FrameLayout(this).apply { id = View.generateViewId() }
            setContentView(frame)
            life = FragmentLife(object : FragmentLife.FragmentsHolder {
                override val container: ViewGroup = frame
                override val activity = this@Host
            })
            // FragmentLife keeps the pages in order; the first page is added here, so every test
            // starts with a stack of one.
            life.addFragment(first)
        }
        override fun onBackPressed() {
            // Back goes to FragmentLife first; only when no fragment handles it does the
            // activity's own back run, which finishes the activity.
            if (!life.onBackPressed()) super.onBackPressed()
        }
    }

    class Tip(builder: DialogBuilder<Tip>) : BeautyBaseDialogFragment<DialogBuilder<Tip>>(builder) {
        var initRan = false
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            TextView(inflater.context).apply { text = "tip" }
        override fun onInit() { initRan = true }
    }

    /**
     * Runs every task queued on Robolectric's paused main looper, so posted fragment transactions
     * and dialog work finish before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun host(): Host = Robolectric.buildActivity(Host::class.java).setup().get().also { idle() }

    @Test
    fun startFragmentCoversTheFirstAndFinishBringsItBack() {
        val host = host()
        val second = Page()
        host.first.startFragment(second)
        idle()
        assertEquals(listOf(host.first, second), host.life.fragments)
        assertTrue(host.first.isHidden)
        assertTrue(second.fragmentInFront)
        // The first page recorded init and show when it was added, then hide when second covered
        // it.
        assertEquals(listOf("init", "show", "hide"), host.first.events)

        second.finish()
        idle()
        assertEquals(listOf(host.first), host.life.fragments)
        // Finishing second removes it and shows the first page again, so the first page's last
        // recorded event is show.
        assertFalse(host.first.isHidden)
        assertEquals("show", host.first.events.last())
        assertTrue(second.events.contains("finish"))
        assertFalse(second.isAdded)
    }

    @Test
    fun backLeavesTheTopFragmentThenClosesTheActivity() {
        val host = host()
        host.first.startFragment(Page())
        idle()
        host.onBackPressed()
        idle()
        assertEquals(listOf(host.first), host.life.fragments)
        assertFalse(host.isFinishing)
        // The first back removed only the top page; this second back finds one page left that does
        // not consume it, so the activity finishes.
        host.onBackPressed()
        assertTrue(host.isFinishing)
    }

    @Test
    fun aFragmentThatConsumesBackStays() {
        val host = host()
        val splash = Page(consumesBack = true)
        host.first.startFragment(splash)
        idle()
        host.onBackPressed()
        idle()
        // The splash page returned true from onBackPressed, so both pages remain.
        assertEquals(listOf(host.first, splash), host.life.fragments)
    }

    @Test
    fun dialogShowsFromItsBuilderAndDismisses() {
        val host = host()
        // show() on the builder creates the Tip through createDialog and returns it.
        val tip = object : DialogBuilder<Tip>(host.supportFragmentManager) {
            override fun createDialog() = Tip(this)
        }.show()
        idle()
        assertTrue(tip.dialog!!.isShowing)
        assertTrue(tip.initRan)
        tip.dismiss()
        idle()
        // After dismissal the fragment manager holds nothing under the tag Tip.
        assertNull(host.supportFragmentManager.findFragmentByTag("Tip"))
    }

    /**
     * Shows a Tip whose dismiss listener calls closed, so a test can count how many times the
     * dialog closed.
     */
    private fun tipOn(host: Host, closed: () -> Unit) = object : DialogBuilder<Tip>(host.supportFragmentManager) {
        override fun createDialog() = Tip(this)
    }.apply { dismissListener = android.content.DialogInterface.OnDismissListener { closed() } }.show()

    @Test
    fun backOnTheDialogRemovesItAndTellsItsListener() {
        val host = host()
        var closed = 0
        val tip = tipOn(host) { closed++ }
        idle()
        tip.dialog!!.onBackPressed()
        idle()
        // Back on the dialog closes it exactly once and removes its fragment.
        assertEquals(1, closed)
        assertNull(host.supportFragmentManager.findFragmentByTag("Tip"))
    }

    @Test
    fun hostFinishingEndsTheDialogsWork() {
        val controller = Robolectric.buildActivity(Host::class.java).setup()
        idle()
        val tip = tipOn(controller.get()) {}
        idle()
        // This coroutine ends only by cancellation, so job.isCancelled becomes true only when the
        // dialog's scope is cancelled.
        val job = tip.launch { awaitCancellation() }
        // A plain AppBaseDialog built directly on the activity, not through a fragment manager, is
        // checked alongside the fragment dialog.
        val plain = object : AppBaseDialog<DialogBuilder<Any>>(controller.get(), 0,
            object : DialogBuilder<Any>(controller.get()) { override fun createDialog() = Any() }) {}
        plain.show()
        val plainJob = plain.launch { awaitCancellation() }
        controller.get().finish()
        // Driving the controller through pause, stop and destroy delivers the lifecycle events
        // that must cancel both jobs and close the plain dialog.
        controller.pause().stop().destroy()
        idle()
        assertTrue(job.isCancelled)
        assertTrue(plainJob.isCancelled)
        assertFalse(plain.isShowing)
    }

    @Test
    fun permissionRequestAnswersWithTheRefusedOnes() {
        val app = RuntimeEnvironment.getApplication()
        // Both are initialised before host() creates the activity, so ActivityLife is already set
        // up when that activity starts.
        AppContext.init(app)
        ActivityLife.init(app)
        val host = host()
        var answer = ""
        PermissionAgent.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
            .withObserver(object : PermissionAgent.RequestCallback {
                override fun onGranted() { answer = "granted" }
                override fun onDenied() { answer = "denied" }
                override fun onSomeDenied(denied: List<String>) { answer = "some $denied" }
            }).execute()
        // The last request recorded on the shadow activity gives the request code and the
        // permissions. Answering granted for CAMERA and denied for storage must lead to
        // onSomeDenied with only the storage permission.
        val request = shadowOf(host).lastRequestedPermission
        host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED))
        assertEquals("some [${Manifest.permission.READ_EXTERNAL_STORAGE}]", answer)
    }
}
