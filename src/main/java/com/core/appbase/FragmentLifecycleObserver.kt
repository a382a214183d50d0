/*
 * Default hook that always returns false, reporting that a fragment's view creation is not
 * intercepted.
 */
package com.core.appbase

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

fun FragmentLife.FragmentLifecycleObserver.interceptFragmentViewCreated(
        fm: FragmentManager,
        f: Fragment,
        v: View,
        savedInstanceState: Bundle?
) = false
