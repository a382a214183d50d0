/*
 * Default transition hooks: both return false without running doAfter, reporting that neither exit
 * nor enter transition is intercepted.
 */
package com.core.appbase

import androidx.fragment.app.Fragment

fun FragmentLife.FragmentsHolder.interceptExitTransition(
        exitFragment: Fragment,
        enterFragment: Fragment?,
        doAfter: Runnable
) = false

fun FragmentLife.FragmentsHolder.interceptEnterTransition(
        enterFragment: Fragment,
        exitFragment: Fragment?,
        doAfter: Runnable
) = false
