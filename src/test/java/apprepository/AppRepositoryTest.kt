/*
 * Runs under Robolectric. A shadow package for com.tencent.mm is put on the device, read back
 * through loadInstalledApps and installed with installApp. It is then expected to be the only app
 * that loadVirtualApps lists.
 */
package apprepository

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import com.lody.virtual.client.core.VirtualCore
import org.jdeferred.Promise
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import thirdparty.virtualapp.home.models.AppInfoLite
import thirdparty.virtualapp.home.models.PackageAppData

@RunWith(RobolectricTestRunner::class)
class AppRepositoryTest {

    @Test
    fun deviceAppIsInstalledIntoTheVirtualSpaceAndListed() {
        val context = RuntimeEnvironment.getApplication()
        // Removing the package from virtual user 0 first keeps an earlier install from satisfying
        // the later checks.
        VirtualCore.get().uninstallPackageAsUser("com.tencent.mm", 0)
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            versionName = "8.0.1"
            applicationInfo = ApplicationInfo().apply {
                packageName = "com.tencent.mm"
                sourceDir = "/data/app/wx/base.apk"
                publicSourceDir = sourceDir
            }
        })
        val repository = AppRepository(context)

        val deviceApp = await(repository.loadInstalledApps(context)).single { it.packageName == "com.tencent.mm" }
        // The reported path must come from the shadow's sourceDir.
        assertEquals("/data/app/wx/base.apk", deviceApp.path)
        assertEquals(0, repository.installApp(AppInfoLite(deviceApp)).status)

        assertNotNull(VirtualCore.get().getInstalledAppInfo("com.tencent.mm", 0))
        val listed = await(repository.loadVirtualApps()).map { (it as PackageAppData).packageName }
        assertEquals(listOf("com.tencent.mm"), listed)
    }

    /**
     * Waits up to five seconds, idling the main looper so that posted callbacks run. The last idle
     * delivers any result that arrived after the loop ended, and result!! throws if no result
     * came.
     */
    private fun <T> await(promise: Promise<T, Throwable, Void>): T {
        var result: T? = null
        promise.done { result = it }
        val end = System.currentTimeMillis() + 5000
        while (promise.isPending && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return result!!
    }
}
