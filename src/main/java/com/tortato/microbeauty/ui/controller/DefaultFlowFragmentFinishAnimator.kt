/*
 * Supplies the exit animation for a fragment leaving the flow: its view is raised above the
 * fragment beneath it and slid to the right.
 */
package com.tortato.microbeauty.ui.controller

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View

import androidx.fragment.app.Fragment

import com.core.appbase.FragmentLife
import com.core.utils.toPXF

class DefaultFlowFragmentFinishAnimator : FragmentLife.FragmentAnimator {

    override  fun getAnimator(enterFragment: Fragment, exitFragment: Fragment): Animator {
        exitFragment.view?.elevation = 10.toPXF()
        // Runs from 0 to the view's measured width over 400 ms. A 1080 px wide view ends 1080 px
        // right of its start, clear of its own bounds.
        return ObjectAnimator.ofFloat(
            exitFragment.view,
            View.TRANSLATION_X,
            0f,
            exitFragment.view!!.measuredWidth.toFloat()
        ).setDuration(400)
    }
}
