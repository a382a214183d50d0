/*
 * Extension functions that let a FlowableFragment manage its fragment stack through the
 * FragmentLife entry registered under its fragmentId. Each function looks that entry up in
 * FragmentLife.fragmentLifeCollection and does nothing if none is found. Show and hide animators
 * live in two maps keyed by the target fragment's hashCode; startFragment and finish fill them
 * before asking the entry to add, exit or remove a fragment, and hasAnimators reads them.
 */
package com.core.appbase

import androidx.fragment.app.Fragment
import com.core.utils.Logger

fun FragmentLife.FlowableFragment.startFragment(fragment: Fragment) {
    startFragment(fragment, null)
}

fun FragmentLife.FlowableFragment.startFragment(
        fragment: Fragment,
        animator: FragmentLife.FragmentAnimator?
) {
    val fragmentLife = FragmentLife.fragmentLifeCollection[fragmentId]
    if (fragmentLife != null) {
        Logger.logInfo(this, "startFragment--------------1")
        if (animator != null) {
            // The animator is stored before addFragment runs, keyed by the new fragment's
            // hashCode.
            fragmentLife.fragmentShownAnimations.put(fragment.hashCode(), animator)
            Logger.logInfo(this, "startFragment--------------2")
        }
        fragmentLife.addFragment(fragment)
        Logger.logInfo(this, "startFragment--------------3")
    }
}

fun FragmentLife.FlowableFragment.setFragmentAnimators(
        target: Fragment,
        animatorShow: FragmentLife.FragmentAnimator?,
        animatorHidden: FragmentLife.FragmentAnimator?
) {
    val fragmentLife = FragmentLife.fragmentLifeCollection[fragmentId]
    if (fragmentLife != null) {
        if (animatorShow != null) {
            fragmentLife.fragmentShownAnimations.put(target.hashCode(), animatorShow)
        } else {
            // A missing animator is stored as an EmptyAnimator rather than left out, so
            // hasAnimators still reports true for this target.
            fragmentLife.fragmentShownAnimations.put(target.hashCode(), FragmentLife.EmptyAnimator())
        }
        if (animatorHidden != null) {
            fragmentLife.fragmentHiddenAnimations.put(target.hashCode(), animatorHidden)
        } else {
            fragmentLife.fragmentHiddenAnimations.put(target.hashCode(), FragmentLife.EmptyAnimator())
        }
    }
}

fun FragmentLife.FlowableFragment.hasAnimators(
        target: Fragment
): Boolean {
    var has = false
    val fragmentLife = FragmentLife.fragmentLifeCollection[fragmentId]
    if (fragmentLife != null) {
        Logger.logInfo(this, "check-> ${target.hashCode()} - ${fragmentLife.fragmentShownAnimations} = ${fragmentLife.fragmentHiddenAnimations}")
        // indexOfKey gives a negative value for an absent key, so a key in either map makes the
        // result true.
        if (fragmentLife.fragmentShownAnimations.indexOfKey(target.hashCode()) >= 0 ||
                fragmentLife.fragmentHiddenAnimations.indexOfKey(target.hashCode()) >= 0) {
            has = true
        }
    }
    return has
}

fun FragmentLife.FlowableFragment.finishFragment() {
    finish(null)
}

fun FragmentLife.FlowableFragment.finish(
        animator: FragmentLife.FragmentAnimator? = null
) {
    val fragmentLife = FragmentLife.fragmentLifeCollection[fragmentId]
    Logger.logInfo(this, "$fragmentLife - ${fragmentLife?.fragments?.indexOf(this as Fragment)}")
    if (fragmentLife != null) {
        // Only the last fragment in the list exits through exitLast with the optional hide
        // animator; if it is also the only one, the host activity is finished instead. An earlier
        // fragment is removed directly and any animator passed is ignored.
        if (fragmentLife.fragments.indexOf(this as Fragment) == fragmentLife.fragments.size - 1) {
            if (fragmentLife.fragments.size == 1) {
                fragmentLife.holder.activity?.finish()
            } else {
                if (animator != null) {
                    fragmentLife.fragmentHiddenAnimations.put(hashCode(), animator)
                }
                fragmentLife.exitLast(this)
            }
        } else {
            fragmentLife.removeFragment(this)
        }
    }
}

/**
 * Back presses are not intercepted by default.
 */
fun FragmentLife.FlowableFragment.isBackIntercepted() = false
