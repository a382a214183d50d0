/*
 * Binds three mine-screen adapters to a real RecyclerView and checks what their rows show. It
 * covers MineItemAdapter's style switch for button, subtitle and arrow, ActivityCenterAdapter's
 * tap callback and SignInDayAdapter's item count. Rows exist only after layout, so each list is
 * measured and laid out by hand before its children are read.
 */
package com.tortato.microbeauty.ui.controller

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tortato.microbeauty.R
import com.tortato.microbeauty.javabean.MineItemBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import thirdparty.json.JsonObjectAgent

@RunWith(RobolectricTestRunner::class)
class MineRowsTest {

    /**
     * Attaches the adapter and forces an exact 1080 by 4000 pixel measure and layout. That is tall
     * enough for every row in these tests to be created as a child.
     */
    private fun laidOut(adapter: RecyclerView.Adapter<*>): RecyclerView {
        val context = RuntimeEnvironment.getApplication()
        // Applies the mine_activity theme to the application context that inflates the rows.
        context.setTheme(R.style.mine_activity)
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        val parent = FrameLayout(context)
        parent.addView(list, FrameLayout.LayoutParams(1080, 4000))
        parent.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        parent.layout(0, 0, 1080, 4000)
        return list
    }

    private fun bean(style: String, sub: String?) = MineItemBean().apply {
        text = "row"; this.style = style; subText = sub; btnText = "开启"; imgId = R.drawable.mine_ic_setting
    }

    @Test
    fun mineRowStyleDecidesButtonSubtitleAndArrow() {
        val adapter = MineItemAdapter()
        // The three rows are STYLE1 with a null subtitle, STYLE3 with an empty subtitle and STYLE4
        // with a real subtitle. The empty subtitle still leaves sub_text hidden.
        adapter.setDatas(listOf(bean(MineItemBean.STYLE1, null), bean(MineItemBean.STYLE3, ""), bean(MineItemBean.STYLE4, "稳定版")))
        val list = laidOut(adapter)
        val arrow = list.getChildAt(0)!!
        assertEquals(View.GONE, arrow.findViewById<View>(R.id.btn_open)!!.visibility)
        assertEquals(View.VISIBLE, arrow.findViewById<View>(R.id.next_icon)!!.visibility)
        val toggle = list.getChildAt(1)!!
        assertEquals(View.VISIBLE, toggle.findViewById<View>(R.id.btn_open)!!.visibility)
        assertEquals(View.GONE, toggle.findViewById<View>(R.id.sub_text)!!.visibility)
        val withSub = list.getChildAt(2)!!
        assertEquals(View.VISIBLE, withSub.findViewById<View>(R.id.sub_text)!!.visibility)
        assertEquals(View.GONE, withSub.findViewById<View>(R.id.btn_open)!!.visibility)
    }

    @Test
    fun activityCentreListsItemsAndHandsTheTappedOneOn() {
        val first = JsonObjectAgent().put("cover_img", "").put("target_link", "local://beautyAgent/article/event.html")
        val second = JsonObjectAgent().put("cover_img", "").put("target_link", "https://example.org/")
        var tapped: JsonObjectAgent? = null
        val adapter = ActivityCenterAdapter()
        adapter.setOnClick { tapped = it }
        adapter.setDatas(listOf(first, second))
        val list = laidOut(adapter)
        assertEquals(2, list.childCount)
        // Tapping the second row's image must hand back that row's own object, which assertSame
        // checks.
        list.getChildAt(1)!!.findViewById<View>(R.id.act_iv)!!.performClick()
        assertSame(second, tapped)
    }

    @Test
    fun signInDaysSetAgainReplaceTheOldOnes() {
        val days = List(8) { JsonObjectAgent().put("trial_duration", 60) }
        val adapter = SignInDayAdapter()
        adapter.setDatas(days, 1, 0)
        adapter.setDatas(days, 2, 1)
        // Eight days given twice yield 7 items, not 14 or 16. The second call replaces the first,
        // and the adapter holds seven of the eight entries.
        assertEquals(7, adapter.itemCount)
    }
}
