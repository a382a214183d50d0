package com.tortato.microbeauty.util

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.tortato.microbeauty.ui.PermissionSetActivity
import com.tortato.microbeauty.ui.activity.VipActivity
import com.tortato.microbeauty.ui.activity.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import thirdparty.json.JsonObjectAgent

@RunWith(RobolectricTestRunner::class)
class LinkRoutingTest {

    private fun open(item: JsonObjectAgent): Intent {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        JumpController.execFunc(item, activity)
        // Returns null when execFunc starts nothing, so the callers' !! on component then fails
        // the test.
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun localPathOpensItsScreen() {
        val intent = open(JsonObjectAgent().put("target_link", "local://beautyAgent/system/access.html"))
        assertEquals(PermissionSetActivity::class.java.name, intent.component!!.className)
        val vip = open(JsonObjectAgent().put("target_link", "local://beautyAgent/user/vip.html"))
        assertEquals(VipActivity::class.java.name, vip.component!!.className)
    }

    @Test
    fun webLinkOpensInAppUnlessItTargetsABlankWindow() {
        val inApp = open(JsonObjectAgent().put("target_link", "https://web.example/a.html").put("title", "A"))
        assertEquals(WebActivity::class.java.name, inApp.component!!.className)
        assertEquals("https://web.example/a.html", inApp.getStringExtra("url"))

        val outside = open(JsonObjectAgent().put("target_link", "https://web.example/b.html").put("target_type", "_blank"))
        assertEquals(Intent.ACTION_VIEW, outside.action)
        assertEquals("https://web.example/b.html", outside.dataString)
    }
}
