/*
 * Drives the floating beauty ball and settings panel end to end. A service intent or
 * FloatWindowManager.show adds the ball to the window list, and clicking the ball swaps it for the
 * panel. Tapping a tab and then an item applies the effect and stores it through
 * BeautyConfigStores and BeautyConfigEngine. Windows are found again through WindowManagerGlobal
 * after every step rather than held. Lists and bundles load off the main thread, so each step
 * polls with await while idling the main looper. A MockWebServer serves bundles and icons.
 */
package com.tortato.microbeauty.beauty

import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.WindowManagerGlobal
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.faceunity.core.faceunity.FURenderKit
import com.tortato.microbeauty.LocalizePreference
import com.tortato.microbeauty.R
import com.tortato.microbeauty.backgroundtask.VirtualAppComponentHandlerService
import com.tortato.microbeauty.beauty.data.BeautyAdapterSource
import com.tortato.microbeauty.beauty.data.BeautyConfigStores
import com.tortato.microbeauty.beauty.data.BeautyFaceObject
import com.tortato.microbeauty.beauty.data.BeautyFilterObject
import com.tortato.microbeauty.beauty.data.BeautyObject
import com.tortato.microbeauty.beauty.view.BeautySettingLayout
import com.tortato.microbeauty.beauty.window.FloatWindowManager
import com.tortato.microbeauty.repository.BeautyEffectIconCachePool
import com.tortato.microbeauty.repository.CommonDatasRepository
import com.tortato.microbeauty.ui.MainActivity
import com.tortato.microbeauty.ui.activity.VipActivity
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.Base64
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BeautyPanelTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Each test instance owns one server. Tests that need it queue responses before start(), and
     * tearDown always shuts it down.
     */
    private val server = MockWebServer()

    @After
    fun tearDown() {
        // Hides both windows so that no ball or panel remains in the window list the helpers below
        // scan.
        FloatWindowManager.hide(app, FloatWindowManager.PANEL)
        FloatWindowManager.hide(app, FloatWindowManager.BALL)
        server.shutdown()
    }

    private fun windows(): List<View> = WindowManagerGlobal.getInstance().windowViews

    /**
     * The ball is the single attached window view that is not a ViewGroup. singleOrNull gives null
     * when the ball is gone and also when more than one such view exists.
     */
    private fun ball() = windows().singleOrNull { it.parent != null && it !is android.view.ViewGroup }

    /**
     * The panel is whichever window holds a BeautySettingLayout with id setting. The result is
     * null when no window holds one.
     */
    private fun panel(): BeautySettingLayout? =
        windows().firstNotNullOfOrNull { it.findViewById<BeautySettingLayout>(R.id.setting) }

    /** Runs the main looper until [done] holds, while the IO thread downloads or loads a list. */
    private fun await(done: () -> Boolean) {
        // Runs up to 500 rounds of an idle followed by a 10 ms sleep, so a condition gets about
        // five seconds before the timeout error. The sleep gives the IO thread time to progress
        // between idles.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /** Opens the panel from the ball, picks tab [tab] and taps its item [position]. */
    private fun tapItem(tab: Int, position: Int, match: (BeautyObject) -> Boolean): BeautySettingLayout {
        FloatWindowManager.show(app, FloatWindowManager.BALL)
        ball()!!.performClick()
        val panel = panel()!!
        // The adapter's objs stays null until the panel's first list load finishes, so a tab is
        // tapped only after that.
        await { panel.getAdapter().objs != null }
        panel.findViewById<LinearLayout>(R.id.tabs).getChildAt(tab).performClick()
        val list = panel.findViewById<RecyclerView>(R.id.list)
        // After a tab switch the old list can still be showing. This waits until the item at
        // position matches the caller's predicate and the RecyclerView has laid out children.
        await { panel.getAdapter().objs?.getOrNull(position)?.let(match) == true && list.childCount > 0 }
        // The target row may be off screen. Scrolling to it and waiting for its view holder makes
        // sure the click lands on a bound item view.
        list.scrollToPosition(position)
        await { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        return panel
    }

    @Test
    fun virtualAppStartShowsTheBallWhichOpensThePanelThatHidesBackToTheBall() {
        // The floating_open action sent to the service is what shows the ball here;
        // FloatWindowManager is not called directly.
        Robolectric.buildService(VirtualAppComponentHandlerService::class.java, Intent("floating_open"))
            .create().startCommand(0, 1)
        ball()!!.performClick()
        // Clicking the ball removes it, so only the panel is left.
        assertNull(ball())
        val panel = panel()!!
        val tabs = panel.findViewById<LinearLayout>(R.id.tabs)
        assertEquals(listOf("美颜", "滤镜", "美妆", "妆容", "贴纸", "风格滤镜"),
            (0 until tabs.childCount).map { (tabs.getChildAt(it) as TextView).text.toString() })

        panel.findViewById<View>(R.id.hide).performClick()
        assertNull(panel())
        assertTrue(ball() != null)
    }

    @Test
    fun ballStaysAwayWhenTheUserTurnedTheFloatingWindowOff() {
        CommonDatasRepository.setBeautyFloatOn(false)
        // Runs the same service start as the test above, so only the stored floating switch
        // differs.
        Robolectric.buildService(VirtualAppComponentHandlerService::class.java, Intent("floating_open"))
            .create().startCommand(0, 1)
        assertNull(ball())
    }

    @Test
    fun applyingAPanelItemStoresIt() {
        // Tab 1 holds filter items. Index 2 is any filter, and the stored name must then be a real
        // one rather than the 无 placeholder.
        tapItem(1, 2) { it is BeautyFilterObject }
        val filter = BeautyConfigStores.getSelectedFilterName(app)
        assertTrue(filter != "无" && filter.isNotEmpty())
        // The stored name and the renderer's FILTER_NAME attribute must agree, showing that one
        // tap updates both.
        assertEquals(filter, BeautyConfigEngine.get(app).getBeautyProp().attributes[BeautyConfigEngine.FILTER_NAME])
    }

    @Test
    fun resetPutsTheRendererBackToTheDefaults() {
        val defaultFace = BeautyConfigStores.getSelectedFaceName(app)
        // The predicate requires a face other than the default; otherwise the reset check below
        // could pass without anything having changed.
        val panel = tapItem(0, 2) { it is BeautyFaceObject && it.name != defaultFace }
        val face = BeautyConfigStores.getSelectedFaceName(app)
        val attributes = BeautyConfigEngine.get(app).getBeautyProp().attributes
        assertTrue(face in attributes)
        panel.findViewById<View>(R.id.reset).performClick()
        assertEquals(defaultFace, BeautyConfigStores.getSelectedFaceName(app))
        // The attributes map read before the reset is checked again, so the face key must have
        // been removed from that same map.
        assertFalse(face in attributes)
    }

    @Test
    fun vipItemAsksANonVipUserForVipAndIsNotApplied() {
        // The VIP page is expected to be launched through this activity, whose shadow records the
        // launch.
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val before = BeautyConfigStores.getSelectedFilterName(app)
        val panelItems = tapItem(1, 0) { it is BeautyFilterObject }.getAdapter().objs!!
        // Lists the fourth item's name among the server-provided options, then rebinds the list so
        // that row's vip_tag becomes visible.
        LocalizePreference.setOptionAdvertsFromServer(setOf(panelItems[3].name))
        val list = panel()!!.findViewById<RecyclerView>(R.id.list)
        list.adapter!!.notifyDataSetChanged()
        await { list.findViewHolderForAdapterPosition(3) != null }
        val item = list.findViewHolderForAdapterPosition(3)!!.itemView
        assertEquals(View.VISIBLE, item.findViewById<View>(R.id.vip_tag).visibility)
        // Clears earlier launches so that nextStartedActivity is the one caused by this tap.
        shadowOf(home).clearNextStartedActivities()
        item.performClick()

        val next = shadowOf(home).nextStartedActivity
        assertEquals(VipActivity::class.java.name, next.component!!.className)
        assertEquals("wechat_app_launch_tips", next.getStringExtra("from"))
        assertEquals(before, BeautyConfigStores.getSelectedFilterName(app))
    }

    @Test
    fun stickerBundleDownloadsIsRecordedAndHandedToTheRenderer() {
        // A 64-byte body gives the file-length check below a known size.
        server.enqueue(MockResponse().setBody(Buffer().write(ByteArray(64) { it.toByte() })))
        server.start()
        // Replaces the sticker tabs with one HOT group whose only entry points at the mock server.
        // The tap below finds that entry by name at position 1.
        BeautyAdapterSource.setListTab(JSON.parseArray("""[{"title":"HOT","sticker":[
            {"title":"猫耳","icon":"","bundle":"${server.url("/cat.bundle")}"}]}]"""))

        tapItem(4, 1) { it.name == "猫耳" }
        // The download and the hand-off to the renderer finish off the main thread, so this waits
        // for the sticker prop to appear.
        await { BeautyConfigEngine.get(app).getStickerProp() != null }

        // Downloaded stickers are written under filesDir/MicroBeautyBundle/sticker, with the item
        // title as the file name.
        val file = File(app.filesDir, "MicroBeautyBundle/sticker/猫耳")
        assertEquals(64L, file.length())
        assertEquals("/cat.bundle", server.takeRequest().path)
        // The sticker record holds the file's absolute path. The prop registered in the render
        // kit's container loads from that same path.
        assertTrue(CommonDatasRepository.getStickersBundle().contains(file.absolutePath))
        assertEquals("猫耳", BeautyConfigStores.getSelectedStickerName(app))
        val prop = BeautyConfigEngine.get(app).getStickerProp()!!
        assertEquals(file.absolutePath, prop.controlBundle.path)
        assertTrue(FURenderKit.getInstance().propContainer.getAllProp().contains(prop))
    }

    @Test
    fun customFilterBundleDownloadsAsAFilterNotAsASticker() {
        server.enqueue(MockResponse().setBody(Buffer().write(ByteArray(32))))
        server.start()
        // Custom filter tabs are read from the config preferences under FILTER_TAB as titled
        // groups with data entries. commit() makes the write land before the panel opens.
        app.getSharedPreferences(CommonDatasRepository.STORAGE_CONFIG, 0).edit().putString(CommonDatasRepository.FILTER_TAB,
            """{"list":[{"title":"胶片","data":[{"title":"暖阳","icon":"","bundle":"${server.url("/sun.bundle")}"}]}]}""").commit()

        tapItem(5, 1) { it.name == "暖阳" }
        await { BeautyConfigEngine.get(app).getCustomFilterProp() != null }

        val file = File(app.filesDir, "MicroBeautyBundle/filter/暖阳")
        assertEquals(32L, file.length())
        // The same download path records filter files only in the filter record, never in the
        // sticker record.
        assertTrue(CommonDatasRepository.getFilterBundle().contains(file.absolutePath))
        assertFalse(CommonDatasRepository.getStickersBundle().contains(file.absolutePath))
        assertEquals("暖阳", BeautyConfigStores.getSelectedCustomFilterName(app))
        assertEquals(file.absolutePath, BeautyConfigEngine.get(app).getCustomFilterProp()!!.controlBundle.path)
    }

    @Test
    fun failedStickerDownloadLeavesTheItemUnselectedAndNothingRecorded() {
        server.enqueue(MockResponse().setResponseCode(404))
        server.start()
        BeautyAdapterSource.setListTab(JSON.parseArray("""[{"title":"HOT","sticker":[
            {"title":"兔耳","icon":"","bundle":"${server.url("/gone.bundle")}"}]}]"""))

        val panel = tapItem(4, 1) { it.name == "兔耳" }
        // The failure is handled asynchronously, so this waits until the single request has been
        // served and item 1 reports not selected.
        await { server.requestCount == 1 && !panel.getAdapter().objs!![1].isSelected }

        assertFalse(File(app.filesDir, "MicroBeautyBundle/sticker/兔耳").exists())
        // An empty string shows that nothing was recorded for stickers after the 404.
        assertEquals("", CommonDatasRepository.getStickersBundle())
        assertEquals("无贴纸", BeautyConfigStores.getSelectedStickerName(app))
    }

    @Test
    fun failedCustomFilterDownloadLeavesTheItemUnselectedAndNothingRecorded() {
        server.enqueue(MockResponse().setResponseCode(404))
        server.start()
        app.getSharedPreferences(CommonDatasRepository.STORAGE_CONFIG, 0).edit().putString(CommonDatasRepository.FILTER_TAB,
            """{"list":[{"title":"胶片","data":[{"title":"冷雨","icon":"","bundle":"${server.url("/gone.bundle")}"}]}]}""").commit()

        val panel = tapItem(5, 1) { it.name == "冷雨" }
        await { server.requestCount == 1 && !panel.getAdapter().objs!![1].isSelected }

        assertFalse(File(app.filesDir, "MicroBeautyBundle/filter/冷雨").exists())
        assertNull(BeautyConfigEngine.get(app).getCustomFilterProp())
    }

    @Test
    fun customFilterDownloadedBeforeIsAppliedFromItsFileWithoutARequest() {
        server.start()
        // Creates a 16 KB file and a filter record that maps 晚霞 to it, so the panel finds a local
        // copy.
        val file = File(app.filesDir, "MicroBeautyBundle/filter/晚霞").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(16 * 1024)) }
        CommonDatasRepository.setFilterBundle(JSON.toJSONString(mapOf("晚霞" to file.absolutePath)))
        app.getSharedPreferences(CommonDatasRepository.STORAGE_CONFIG, 0).edit().putString(CommonDatasRepository.FILTER_TAB,
            """{"list":[{"title":"胶片","data":[{"title":"晚霞","icon":"","bundle":"${server.url("/dusk.bundle")}"}]}]}""").commit()

        tapItem(5, 1) { it.name == "晚霞" }
        await { BeautyConfigEngine.get(app).getCustomFilterProp() != null }

        assertEquals(file.absolutePath, BeautyConfigEngine.get(app).getCustomFilterProp()!!.controlBundle.path)
        // The server is started only so the tab entry has a URL. Zero requests shows that the
        // recorded file was used instead of a download.
        assertEquals(0, server.requestCount)
    }

    @Test
    fun iconLoadThatEndsAfterTheCacheIsClearedStillReachesItsItem() {
        // The icon response is held back 300 ms so that clear() runs while the load is still in
        // flight.
        server.enqueue(MockResponse().setBody(Buffer().write(Base64.getDecoder().decode(PNG))).setHeadersDelay(300, TimeUnit.MILLISECONDS))
        server.start()
        var loaded: Bitmap? = null
        BeautyEffectIconCachePool.getIconBitmap(server.url("/icon.png").toString()) { bitmap, _ -> loaded = bitmap }
        // Clearing the pool mid-load must not drop the pending callback; await fails the test if
        // no bitmap is ever delivered.
        BeautyEffectIconCachePool.clear()
        await { loaded != null }
    }

    private companion object {
        /** A 1x1 PNG. */
        const val PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg=="
    }
}
