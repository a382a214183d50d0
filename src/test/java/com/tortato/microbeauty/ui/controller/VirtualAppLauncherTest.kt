/*
 * Tests how the home WeChat button runs WeChat inside VirtualCore: the apk is installed into the
 * virtual space, launched as user 0 and reused on later taps. The apk comes from the device's own
 * WeChat package when the package manager has one. Otherwise VirtualAppRepository downloads it
 * from the URL stored in config and caches it under the cache directory by version and package.
 * Install and download run on io threads and post back to the main looper, so tests wait with
 * idleUntil, which advances both real time and looper time.
 */
package com.tortato.microbeauty.ui.controller

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.brimedor.saveToSharedPreference
import com.lody.virtual.client.core.VirtualCore
import com.tortato.microbeauty.R
import com.tortato.microbeauty.repository.CommonDatasRepository
import com.tortato.microbeauty.repository.UserInfoRepository
import com.tortato.microbeauty.repository.VirtualAppRepository
import com.tortato.microbeauty.ui.MainActivity
import com.tortato.microbeauty.ui.dialog.WxToastDialog
import com.tortato.microbeauty.util.VAUtil
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VirtualAppLauncherTest {

    @Before
    fun clean() {
        // Each test starts with no virtual WeChat for user 0, so one test's install is never
        // reused by the next.
        VirtualCore.get().uninstallPackageAsUser(VAUtil.PKG_WX, 0)
    }

    /** Runs the main looper in real time until [done] (io-thread work posts back to it). */
    private fun idleUntil(done: () -> Boolean) {
        // Allows 10 seconds of real time. On timeout the loop simply returns, and the next
        // assertion reports the failure.
        val end = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            // Sleeping gives io threads real time to finish. idleFor then runs what they posted,
            // plus main-looper tasks delayed by up to 200 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        }
    }

    private fun running() = VirtualCore.get().isAppRunning(VAUtil.PKG_WX, 0, true)

    /** WeChat on the device at [apk]; a logged-in VIP at home. */
    private fun vipHomeWithDeviceWeChat(apk: String?): MainActivity {
        // Registers a device WeChat whose apk lies at the given path. A null path gives a package
        // with no apk, and the install then fails, as the second test shows.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
            packageName = VAUtil.PKG_WX
            applicationInfo = ApplicationInfo().apply {
                packageName = VAUtil.PKG_WX
                sourceDir = apk
                publicSourceDir = sourceDir
            }
        })
        // vip_etime is now plus 3600 seconds, so the membership has not ended when home reads it.
        CommonDatasRepository.setOpenApp()
        val future = System.currentTimeMillis() / 1000 + 3600
        CommonDatasRepository.setUserInfoData("{\"info\":{\"user_id\":7,\"is_vip\":1,\"vip_etime\":$future,\"mobile\":\"13800000000\"}}")
        CommonDatasRepository.setUserInfoAuthtoken("tok")
        UserInfoRepository.loadUserInfo()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // the splash's register call ends in its error path (hidden server keys), then home opens
        idleUntil { activity.findViewById<View>(R.id.home_wx) != null }
        return activity
    }

    @Test
    fun homeWeChatButtonInstallsTheDeviceCopyLaunchesAndLaunchesAgainWithoutInstalling() {
        // Outside the audit state the first tap shows the WeChat hint; confirming it opens WeChat.
        CommonDatasRepository.setAuditState(1)
        val activity = vipHomeWithDeviceWeChat("/data/app/wx/base.apk")
        // The hint is looked up by its tag on every call, so this returns null once the dialog has
        // been removed.
        val hint = { activity.supportFragmentManager.findFragmentByTag("WxToastDialog") as WxToastDialog? }

        activity.findViewById<View>(R.id.home_wx).performClick()
        // The confirm button is usable only once the dialog's view exists and its listener is set.
        // The wait therefore checks for the listener, not just for the fragment.
        idleUntil { hint()?.view?.findViewById<View>(R.id.btn_confirm)?.hasOnClickListeners() == true }
        hint()!!.requireView().findViewById<View>(R.id.btn_confirm).performClick()
        // va_loading is the cover shown over home while the virtual install runs; it is gone once
        // WeChat runs.
        assertNotNull(activity.findViewById(R.id.va_loading))
        idleUntil { running() }
        val installed = VirtualCore.get().getInstalledAppInfo(VAUtil.PKG_WX, 0)
        // The virtual install uses the device copy's sourceDir, so nothing was downloaded.
        assertEquals("/data/app/wx/base.apk", installed.apkPath)
        assertTrue(running())
        assertNull(activity.findViewById(R.id.va_loading))

        VAUtil.killVApp(VAUtil.PKG_WX, 0)
        assertFalse(running())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // the hint was seen: this tap opens WeChat straight away
        activity.findViewById<View>(R.id.home_wx).performClick()
        idleUntil { running() }
        assertNull(hint())
        // assertSame shows that the second tap kept the first install's record instead of
        // installing again.
        assertSame(installed, VirtualCore.get().getInstalledAppInfo(VAUtil.PKG_WX, 0))
    }

    @Test
    fun aFailedInstallToastsFromTheInstallThreadAndTakesTheCoverOff() {
        // A device WeChat with no apk path makes the virtual install fail.
        val activity = vipHomeWithDeviceWeChat(null)
        activity.findViewById<View>(R.id.home_wx).performClick()
        idleUntil { activity.findViewById<View>(R.id.va_loading) == null }
        assertNull(activity.findViewById(R.id.va_loading))
        assertTrue(ShadowToast.showedToast("安装失败1"))
        // The failure shows two toasts from the install thread, the last one carrying error code
        // 1.
        assertEquals("error code: 1", ShadowToast.getTextOfLatestToast())
        assertFalse(running())
    }

    @Test
    fun withoutWeChatOnTheDeviceTheConfiguredApkIsDownloadedCachedInstalledAndLaunched() {
        // The queued body is 4096 bytes counting 0 to 255 and repeating, so the cached file's
        // length can be checked exactly.
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody(Buffer().write(ByteArray(4096) { it.toByte() })))
            val url = server.url("/weixin.apk").toString()
            val app = RuntimeEnvironment.getApplication()
            // Storing the server URL under KEY_WECHAT_URL in the config store points the launcher
            // at this server.
            app.saveToSharedPreference(CommonDatasRepository.STORAGE_CONFIG, CommonDatasRepository.KEY_WECHAT_URL, url, true)
            val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
            var launched = false

            // No device WeChat is registered here, so the launcher downloads, installs and
            // launches; the callback marks the launch.
            VirtualAppLauncher.launchWeChat(controller.get()) { launched = true }
            idleUntil { launched }

            // The cache name is vapps/ followed by the version and then the package name. For
            // example, version 7 and a.pkg give vapps/7a.pkg, as in the 404 test.
            val apk = File(app.cacheDir, "vapps/" + VirtualAppLauncher.WECHAT_APK_VERSION + VAUtil.PKG_WX)
            assertEquals(4096L, apk.length())
            assertEquals(apk.absolutePath, VirtualCore.get().getInstalledAppInfo(VAUtil.PKG_WX, 0).apkPath)
            assertTrue(running())

            // the same version from the same URL comes from the cache, without a request
            val again = VirtualAppRepository.downloadAppFile(VAUtil.PKG_WX, VirtualAppLauncher.WECHAT_APK_VERSION, url).test()
            idleUntil { again.values().isNotEmpty() }
            assertEquals(apk.absolutePath, again.values()[0].path)
            // test() subscribes at once and records values. A request count of one shows the
            // second call never reached the server.
            assertEquals(1, server.requestCount)
            controller.destroy()
        }
    }

    @Test
    fun aServerErrorEndsTheApkDownloadInAnErrorWithNothingCached() {
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setResponseCode(404))
            // The only queued response is a 404, so the download must end in an error instead of a
            // file.
            val failed = VirtualAppRepository.downloadAppFile("a.pkg", "7", server.url("/a.apk").toString()).test()
            idleUntil { failed.valueCount() + failed.errorCount() > 0 }
            failed.assertNoValues()
            assertEquals(1, failed.errorCount())
            // No file is left under the name the success path would use.
            assertFalse(File(RuntimeEnvironment.getApplication().cacheDir, "vapps/7a.pkg").exists())
        }
    }

    @Test
    fun twoAppsOfTheSameVersionKeepTheirOwnApks() {
        // Two responses are queued for three downloads, so the third download, a.pkg again, must
        // come from the cache.
        MockWebServer().use { server ->
            repeat(2) { server.enqueue(MockResponse().setBody("apk")) }
            fun download(key: String) = VirtualAppRepository.downloadAppFile(key, "7", server.url("/$key.apk").toString()).test()
                .also { idleUntil { it.valueCount() > 0 } }.values()[0].path
            val first = download("a.pkg")
            download("b.pkg")
            assertTrue(File(first).exists())
            // Both downloads share version 7 but have different package names, so they get
            // different files. b.pkg did not overwrite a.pkg, and the repeat returns the first
            // path without a request.
            assertEquals(first, download("a.pkg"))
            assertEquals(2, server.requestCount)
        }
    }
}
