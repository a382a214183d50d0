/*
 * Tests the user centre reached from home. mine() taps the home entry and builds MineActivity, row
 * clicks a labelled entry in its list, and settings opens the account page fragment, whose rows
 * show their values in label_value. Each test drives one row and checks the stored setting, the
 * dialog it opens, or the VirtualCore state it changes. Server requests fail here, so the tests
 * assert only on local effects or on the refusal path.
 */
package com.tortato.microbeauty.ui

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.lody.virtual.client.core.VirtualCore
import com.tortato.microbeauty.R
import com.tortato.microbeauty.beauty.data.BeautyAdapterSource
import com.tortato.microbeauty.repository.CommonDatasRepository
import com.tortato.microbeauty.repository.UserInfoRepository
import com.tortato.microbeauty.ui.MineFlow.clickText
import com.tortato.microbeauty.ui.MineFlow.dialog
import com.tortato.microbeauty.ui.MineFlow.home
import com.tortato.microbeauty.ui.MineFlow.next
import com.tortato.microbeauty.ui.MineFlow.until
import com.tortato.microbeauty.ui.activity.MineActivity
import com.tortato.microbeauty.ui.activity.NonstopModeSetAct
import com.tortato.microbeauty.ui.activity.UpdateWxAct
import com.tortato.microbeauty.ui.dialog.AboutUsDialog
import com.tortato.microbeauty.ui.dialog.InviteDialog
import com.tortato.microbeauty.ui.dialog.RepairDialog
import com.tortato.microbeauty.ui.dialog.TipsDialog
import com.tortato.microbeauty.ui.dialog.UpdateWXDialog
import com.tortato.microbeauty.ui.dialog.WebPageDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class MineTest {

    /**
     * Builds home through MineFlow, taps its mine button, then builds the activity that tap
     * started.
     */
    private fun mine(): MineActivity {
        val main = home()
        main.findViewById<View>(R.id.home_mine).performClick()
        return next(main)
    }

    /**
     * The search is limited to rv_mine, so text elsewhere on the screen cannot match first.
     */
    private fun row(mine: MineActivity, text: String) = clickText(mine.findViewById(R.id.rv_mine), text)

    /** Mine → "账号设置": the account settings page. */
    private fun settings(mine: MineActivity): View {
        row(mine, "账号设置")
        // first() fails if the row did not add UserDetailFragment.
        return mine.supportFragmentManager.fragments.filterIsInstance<UserDetailFragment>().first().requireView()
    }

    /**
     * Each settings row holds its value in a child label_value view; id picks the row.
     */
    private fun value(page: View, id: Int) = page.findViewById<View>(id).findViewById<TextView>(R.id.label_value).text.toString()

    @Test
    fun mineOpensTheUserCentreAndClearCacheShowsTheSizeAndClears() {
        // A 4096-byte file in the cache directory gives the clear-cache row a non-zero size to
        // show, and lets the test check that clearing deletes it.
        val cached = File(RuntimeEnvironment.getApplication().cacheDir, "x.bin").apply { writeBytes(ByteArray(4096)) }
        val mine = mine()
        assertEquals("Amy", mine.findViewById<TextView>(R.id.tv_name).text.toString())
        val page = settings(mine)
        // The size text can appear after the page opens, so the looper is pumped until it does.
        until { value(page, R.id.label_clear_cache).isNotEmpty() }
        assertNotEquals("", value(page, R.id.label_clear_cache))
        page.findViewById<View>(R.id.label_clear_cache).performClick()
        until { value(page, R.id.label_clear_cache).isEmpty() }
        assertEquals("", value(page, R.id.label_clear_cache))
        assertFalse(cached.exists())
    }

    @Test
    fun homeIsLeftForMineAndComesBackWhenMineCloses() {
        val mine = mine()
        // Moving home through pause and stop, then restart, start and resume after mine finishes,
        // follows the lifecycle home goes through when mine covers it and then closes.
        MineFlow.homeController.pause().stop()
        mine.finish()
        MineFlow.homeController.restart().start().resume()
        until()
        assertTrue(MineFlow.homeController.get().findViewById<View>(R.id.home_mine).isShown)
    }

    @Test
    fun agreementPrivacyAndAboutOpen() {
        val mine = mine()
        val page = settings(mine)
        page.findViewById<View>(R.id.label_privacy).performClick()
        until()
        assertNotNull(dialog<WebPageDialog>(mine))
        // Dismissed before the next row, so the following check sees only the about dialog.
        dialog<WebPageDialog>(mine)!!.dismissAllowingStateLoss()
        page.findViewById<View>(R.id.label_about).performClick()
        until()
        assertTrue(ShadowDialog.getLatestDialog() is AboutUsDialog && ShadowDialog.getLatestDialog().isShowing)
        assertEquals("版本 1.0", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_version).text.toString())
    }

    @Test
    fun logoutLeavesTheAccount() {
        val mine = mine()
        settings(mine).findViewById<View>(R.id.btn_logout).performClick()
        until()
        assertFalse(UserInfoRepository.isLogined())
        // Logging out also removes the account settings page.
        assertTrue(mine.supportFragmentManager.fragments.none { it is UserDetailFragment })
    }

    @Test
    fun deleteAccountAsksFirstThenStopsWhereTheServerRefuses() {
        val mine = mine()
        settings(mine).findViewById<View>(R.id.label_unregister).performClick()
        until()
        // Confirming the tips dialog sends the deletion request.
        dialog<TipsDialog>(mine)!!.requireView().findViewById<View>(R.id.btn_confirm).performClick()
        until()
        // The request cannot be signed (the server keys are hidden), so the account stays.
        assertTrue(UserInfoRepository.isLogined())
    }

    @Test
    fun nicknameKeepsTenCharactersAndRefusesAnEmptyName() {
        val mine = mine()
        settings(mine).findViewById<View>(R.id.label_nickname).performClick()
        until()
        val page = mine.supportFragmentManager.fragments.filterIsInstance<UserEditNameFragment>().first().requireView()
        val name = page.findViewById<EditText>(R.id.et_name)
        // Leading spaces are dropped and the text is cut to ten characters: "  abcdefghijklmn "
        // becomes "abcdefghij".
        name.setText("  abcdefghijklmn ")
        assertEquals("abcdefghij", name.text.toString())
        // A lone space counts as an empty name when saving.
        name.setText(" ")
        page.findViewById<View>(R.id.tv_save).performClick()
        assertEquals("昵称不能为空噢!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun mirrorAndFloatingWindowRowsToggleTheirSetting() {
        val context = RuntimeEnvironment.getApplication()
        val mine = mine()
        // Both values are read before the clicks, so the test holds whatever the defaults are.
        val mirror = BeautyAdapterSource.getCameraMirror(context)
        val floating = CommonDatasRepository.getBeautyFloatOn()
        row(mine, "微信摄像头镜像")
        row(mine, "美颜悬浮窗")
        assertEquals(!mirror, BeautyAdapterSource.getCameraMirror(context))
        assertEquals(!floating, CommonDatasRepository.getBeautyFloatOn())
    }

    @Test
    fun nonstopModeAsksThenTurnsOnWithTheFloatingWindow() {
        // Installs the package in VirtualCore so the flow runs with it present.
        VirtualCore.get().installPackage("com.tencent.mm", "/data/wx.apk")
        val mine = mine()
        row(mine, "直达模式")
        val set = next<NonstopModeSetAct>(mine)
        set.findViewById<View>(R.id.tv_open).performClick()
        until()
        // Confirming turns on both nonstop mode and the floating window and finishes the settings
        // page.
        dialog<TipsDialog>(set)!!.requireView().findViewById<View>(R.id.btn_confirm).performClick()
        until()
        assertTrue(CommonDatasRepository.getNonstopMode())
        assertTrue(CommonDatasRepository.getBeautyFloatOn())
        assertTrue(set.isFinishing)
    }

    @Test
    fun weChatVersionSwitchStoresTheChoiceAndRemovesTheInstalledWeChat() {
        VirtualCore.get().installPackage("com.tencent.mm", "/data/wx.apk")
        // Read before switching, so the assertion expects the opposite choice whatever the stored
        // one was.
        val newest = CommonDatasRepository.isNewestWeChat()
        val mine = mine()
        row(mine, "内置微信版本")
        // The dialog's option starts UpdateWxAct, which next builds.
        dialog<UpdateWXDialog>(mine)!!.requireView().findViewById<View>(R.id.tv_new_wx).performClick()
        val switch = next<UpdateWxAct>(mine)
        switch.findViewById<View>(R.id.tv_update).performClick()
        assertEquals(!newest, CommonDatasRepository.isNewestWeChat())
        // The switch uninstalls the package, so VirtualCore returns no installed-app info for user
        // 0.
        assertEquals(null, VirtualCore.get().getInstalledAppInfo("com.tencent.mm", 0))
    }

    @Test
    fun inviteCodeRefusesAnEmptyCode() {
        val mine = mine()
        row(mine, "邀请码")
        // Confirming with the field untouched gives the fill-in prompt.
        dialog<InviteDialog>(mine)!!.requireView().findViewById<View>(R.id.btn_confirm).performClick()
        assertEquals("请填写您的邀请码", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun repairStopsTheRunningWeChat() {
        VirtualCore.get().installPackage("com.tencent.mm", "/data/wx.apk")
        // Launched for user 0 first, so the app is running before repair stops it.
        VirtualCore.get().launch(0, "com.tencent.mm")
        val mine = mine()
        row(mine, "一键修复")
        dialog<RepairDialog>(mine)!!.requireView().findViewById<View>(R.id.btn_confirm).performClick()
        assertFalse(VirtualCore.get().isAppRunning("com.tencent.mm", 0, false))
    }
}
