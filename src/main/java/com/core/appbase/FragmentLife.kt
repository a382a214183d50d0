/*
 * Keeps its own ordered list of fragments beside the FragmentManager and drives transactions from
 * that list. addFragment records the current top in entering. A fragment-lifecycle callback later
 * finds that entry, waits for the new view's first layout and calls enter, which lets the holder
 * intercept or plays the shown animator, then hides the covered fragment. exitLast and
 * removeFragment pop the list at once and commit later, and drop clears per-fragment state and
 * removes the fragment. Every transaction goes through whenAllowed, so the owner must call
 * onPostResume to flush work queued while state was saved.
 */
package com.core.appbase

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 * A stack of fragments in one container of an activity. A new fragment is added on top; once its
 * view is laid out, the shown animator registered for it runs and the fragment below is hidden.
 * Leaving the top fragment shows the one below and removes it after its hidden animator. Work asked
 * for after the activity saved its state waits for onPostResume().
 */
class FragmentLife(val holder: FragmentsHolder) {

    interface FragmentsHolder {
        val container: ViewGroup
        val activity: FragmentActivity

        /** True when the holder takes over the transition and runs replaceProcess itself. */
        fun onEnterFragment(parent: Fragment, fragment: Fragment, replaceProcess: Runnable): Boolean =
            interceptEnterTransition(fragment, parent, replaceProcess)

        /** True when the holder takes over the transition and runs removeProcess itself. */
        fun onExitFragment(exiting: Fragment, parent: Fragment, removeProcess: Runnable): Boolean =
            interceptExitTransition(exiting, parent, removeProcess)
    }

    /** A fragment that lives in a FragmentLife; fragmentId is the key in fragmentLifeCollection. */
    interface FlowableFragment {
        /**
         * addFragment sets it to the owning FragmentLife's id, so
         * fragmentLifeCollection[fragmentId] finds the stack the fragment was added to while its
         * activity is alive.
         */
        var fragmentId: Int

        /** True when the fragment consumed the back press. */
        fun onBackPressed(): Boolean = isBackIntercepted()
    }

    /**
     * For shown animations, enterFragment is the new top and exitFragment the one it covers. For
     * hidden animations, enterFragment is the fragment coming back and exitFragment the one
     * leaving. play starts the Animator and runs the follow-up when it ends.
     */
    fun interface FragmentAnimator {
        fun getAnimator(enterFragment: Fragment, exitFragment: Fragment): Animator
    }

    interface FragmentLifecycleObserver

    /** Stands for "no animation": ends at once. */
    class EmptyAnimator : FragmentAnimator {
        /**
         * A zero duration still reaches onAnimationEnd, so the follow-up runs as it would after a
         * real animator.
         */
        override fun getAnimator(enterFragment: Fragment, exitFragment: Fragment): Animator =
            ValueAnimator.ofFloat(0f, 1f).setDuration(0)
    }

    companion object {
        val fragmentLifeCollection = HashMap<Int, FragmentLife>()
        private var nextId = 1
    }

    private val id = nextId++
    private val fragmentList = ArrayList<Fragment>()
    val fragments: List<Fragment> get() = fragmentList
    /**
     * Keyed by fragment.hashCode(). An entry is used only if it is put before the fragment's view
     * is laid out, and drop removes it. fragmentHiddenAnimations is keyed by the leaving fragment.
     */
    val fragmentShownAnimations = SparseArray<FragmentAnimator>()
    val fragmentHiddenAnimations = SparseArray<FragmentAnimator>()

    // entering fragment -> the fragment it covers, until the entering view is laid out
    private val entering = HashMap<Fragment, Fragment>()
    /**
     * Actions held while the FragmentManager's state is saved; onPostResume runs them in order.
     */
    private val pending = ArrayList<() -> Unit>()
    private val fragmentManager: FragmentManager get() = holder.activity.supportFragmentManager

    init {
        fragmentLifeCollection[id] = this
        holder.activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) fragmentLifeCollection.remove(id)
        })
        // Not recursive: only fragments of the activity's own manager reach this callback.
        fragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                // Only fragments added over an existing top are found here; the first fragment
                // returns with no animation. Removing the entry makes this one-shot even if the
                // view is created again.
                val exit = entering.remove(f) ?: return
                v.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Removed on the first call so enter runs only once; waiting for layout
                        // gives the animator measured views.
                        v.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        enter(f, exit)
                    }
                })
            }
        }, false)
    }

    private fun whenAllowed(action: () -> Unit) {
        // Committing after the state is saved throws IllegalStateException, so the action waits
        // instead.
        if (fragmentManager.isStateSaved) pending.add(action) else action()
    }

    fun onPostResume() {
        // A copy is run because each action goes through whenAllowed again and may queue itself
        // into pending once more.
        val actions = ArrayList(pending)
        pending.clear()
        actions.forEach { whenAllowed(it) }
    }

    /**
     * Example: with stack [A], adding B records entering[B] = A, and the list becomes [A, B]
     * before the add is committed.
     */
    fun addFragment(fragment: Fragment) = whenAllowed {
        (fragment as? FlowableFragment)?.fragmentId = id
        fragmentList.lastOrNull()?.let { entering[fragment] = it }
        fragmentList.add(fragment)
        fragmentManager.beginTransaction().add(holder.container.id, fragment).commit()
    }

    private fun enter(fragment: Fragment, exit: Fragment) {
        // The covered fragment is hidden only if it is still added and not the top again. For
        // example, when B has already left before its animation ended, A stays visible.
        val doAfter = Runnable { whenAllowed { if (exit.isAdded && fragmentList.lastOrNull() != exit) fragmentManager.beginTransaction().hide(exit).commit() } }
        // When the holder returns true, the covered fragment stays shown until the holder runs
        // doAfter.
        if (holder.onEnterFragment(exit, fragment, doAfter)) return
        play(fragmentShownAnimations[fragment.hashCode()], fragment, exit, doAfter)
    }

    /** Leaves the top fragment: the one below is shown, then this one is removed. */
    fun exitLast(fragment: Fragment) = whenAllowed {
        // A fragment that is not in the list is ignored, so a second call does nothing.
        if (fragmentList.remove(fragment)) {
            val parent = fragmentList.lastOrNull()
            val doAfter = Runnable { drop(fragment) }
            // When the last fragment leaves, it is removed at once with no animation.
            if (parent == null) {
                doAfter.run()
            } else {
                // The parent is shown before the animation, so both are visible while it plays.
                fragmentManager.beginTransaction().show(parent).commit()
                if (!holder.onExitFragment(fragment, parent, doAfter)) {
                    play(fragmentHiddenAnimations[fragment.hashCode()], parent, fragment, doAfter)
                }
            }
        }
    }

    /** Removes a fragment at once; the one below comes to view when it was the top. */
    fun removeFragment(fragment: Fragment) = whenAllowed {
        // Taken before removal; removing a fragment below the top changes no visibility.
        val wasTop = fragmentList.lastOrNull() == fragment
        if (fragmentList.remove(fragment)) {
            if (wasTop) fragmentList.lastOrNull()?.let { fragmentManager.beginTransaction().show(it).commit() }
            drop(fragment)
        }
    }

    private fun drop(fragment: Fragment) {
        // Also clears an entering entry left behind when the fragment is removed before its view
        // was created.
        entering.remove(fragment)
        fragmentShownAnimations.remove(fragment.hashCode())
        fragmentHiddenAnimations.remove(fragment.hashCode())
        whenAllowed { if (fragment.isAdded) fragmentManager.beginTransaction().remove(fragment).commit() }
    }

    private fun play(animator: FragmentAnimator?, enter: Fragment, exit: Fragment, doAfter: Runnable) {
        // With no animator registered, the follow-up runs at once.
        if (animator == null) {
            doAfter.run()
            return
        }
        val animation = animator.getAnimator(enter, exit)
        animation.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) = doAfter.run()
        })
        animation.start()
    }

    /** The top fragment may consume back; otherwise a stack of two or more leaves its top. */
    fun onBackPressed(): Boolean {
        // Example: [A, B] leaves B and returns true; [A] returns false, so the caller handles
        // back.
        val top = fragmentList.lastOrNull() ?: return false
        if (top is FlowableFragment && top.onBackPressed()) return true
        if (fragmentList.size > 1) {
            exitLast(top)
            return true
        }
        return false
    }
}
