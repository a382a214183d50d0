/*
 * Opens home through MineFlow (consent given, user logged in) on a tall screen, taps grid tiles by
 * their exact label text, and builds the activity each tap started to check its first screen.
 */
package com.tortato.microbeauty.ui

import android.provider.Settings
import android.view.View
import com.tortato.microbeauty.R
import com.tortato.microbeauty.ui.MineFlow.clickText
import com.tortato.microbeauty.ui.MineFlow.home
import com.tortato.microbeauty.ui.MineFlow.next
import com.tortato.microbeauty.ui.activity.ActCenterActivity
import com.tortato.microbeauty.ui.activity.MsgSetAct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The w400dp-h1600dp qualifier gives a tall portrait screen for the layout these tiles are found
 * in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class HomeGridTest {

    @Test
    fun activityCentreTileOpensTheCentreWhichShowsItsEmptyNoticeWhenTheServerRefuses() {
        val main = home()
        clickText(main.window.decorView, "活动中心")
        val centre = next<ActCenterActivity>(main)
        // The centre's request gets no usable reply, so its empty notice is the visible state.
        assertEquals(View.VISIBLE, centre.findViewById<View>(R.id.tv_empty).visibility)
    }

    @Test
    fun messageSettingsTileOpensThePermissionGuideWhoseRowsOpenSystemPages() {
        val main = home()
        clickText(main.window.decorView, "消息设置")
        val guide = next<PermissionSetActivity>(main)
        val list = guide.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_permission)
        // The open button in the first row of the permission list is expected to start the system
        // overlay-permission page; the check is on the action of the started intent.
        list.getChildAt(0).findViewById<View>(R.id.tv_open).performClick()
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(guide).nextStartedActivity.action)
        guide.findViewById<View>(R.id.tv_msg_set).performClick()
        // The message-settings button on the guide starts MsgSetAct, which is built and must
        // contain its iv_msg_set view.
        assertTrue(next<MsgSetAct>(guide).findViewById<View>(R.id.iv_msg_set) != null)
    }
}
