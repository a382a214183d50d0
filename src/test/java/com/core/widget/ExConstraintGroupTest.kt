/*
 * Checks that an ExConstraintGroup passes its translationZ on to the views it references.
 */
package com.core.widget

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ExConstraintGroupTest {

    @Test
    fun membersKeepTheGroupsZThroughLaterChanges() {
        val context = RuntimeEnvironment.getApplication()
        val layout = ConstraintLayout(context)
        val member = View(context).apply { id = View.generateViewId() }
        val group = ExConstraintGroup(context)
        layout.addView(member)
        layout.addView(group)
        group.referencedIds = intArrayOf(member.id)
        group.translationZ = 4f
        // Alpha and visibility are changed after translationZ to show that these later updates to
        // the group leave the member's Z at 4.
        group.alpha = 0.5f
        group.visibility = View.INVISIBLE
        assertEquals(4f, member.translationZ, 0f)
    }
}
