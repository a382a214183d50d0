/*
 * Checks that VirtualHelper.fixKey stops WeChat and removes it from the virtual space. WeChat is
 * first installed and launched in the in-memory VirtualCore. After fixKey, the test polls for up
 * to five seconds until the install record is gone, so the removal may finish on another thread.
 */
package thirdparty.virtualapp

import android.net.Uri
import android.os.Looper
import com.lody.virtual.client.core.VirtualCore
import com.lody.virtual.client.ipc.VActivityManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VirtualHelperTest {

    @Test
    fun repairStopsAndRemovesWeChatFromTheVirtualSpace() {
        val core = VirtualCore.get()
        core.installPackage(VirtualHelper.WECHAT_PACKAGE, "/data/app/wx/base.apk")
        // A successful launch here shows that the later false results come from fixKey.
        assertTrue(VActivityManager.get().launchApp(0, VirtualHelper.WECHAT_PACKAGE))

        VirtualHelper.fixKey(Uri.EMPTY, false)

        val end = System.currentTimeMillis() + 5000
        while (core.getInstalledAppInfo(VirtualHelper.WECHAT_PACKAGE, 0) != null && System.currentTimeMillis() < end) {
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(core.getInstalledAppInfo(VirtualHelper.WECHAT_PACKAGE, 0))
        assertFalse(core.isAppRunning(VirtualHelper.WECHAT_PACKAGE, 0, false))
        assertFalse(VActivityManager.get().launchApp(0, VirtualHelper.WECHAT_PACKAGE))
    }
}
