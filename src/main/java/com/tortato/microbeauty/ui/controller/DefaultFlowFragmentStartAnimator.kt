package com.tortato.microbeauty.ui.controller

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View

import androidx.fragment.app.Fragment

import com.core.appbase.FragmentLife
import com.core.utils.AppExecutor
import com.core.utils.toPXF

class DefaultFlowFragmentStartAnimator : FragmentLife.FragmentAnimator {
    override  fun getAnimator(enterFragment: Fragment, exitFragment: Fragment): Animator {
        enterFragment.view?.elevation = 10.toPXF()
        // Start one full width to the right, off screen. Falls back to 0 if the view is absent.
        enterFragment.view?.translationX = enterFragment.view?.measuredWidth?.toFloat() ?: 0f
        // Runs after 500 ms, past the 400 ms slide, so the view ends flat and in place even if the
        // animation never completes. Skipped when the view is gone by then.
        AppExecutor.executeOnMain({
            enterFragment.view?.elevation = 0f
            enterFragment.view?.translationX = 0f
        },500)
        // Read after the offset is set, so the slide runs from that width to 0.
        return ObjectAnimator.ofFloat(
            enterFragment.view,
            View.TRANSLATION_X,
            enterFragment.view!!.translationX,
            0f
        )
            .setDuration(400)
    }

}
