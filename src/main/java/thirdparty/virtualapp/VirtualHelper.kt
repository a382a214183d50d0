/*
 * Removes the WeChat package from the virtual environment on a background IO coroutine, killing
 * the app first if it is installed, then shows a success toast on the main thread.
 */
package thirdparty.virtualapp

import android.net.Uri
import app.thirdlib.ToastUtil
import com.lody.virtual.client.core.VirtualCore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object VirtualHelper {
    const val WECHAT_PACKAGE = "com.tencent.mm"
    /**
     * Set before launching and cleared only after the toast, so a call made meanwhile just shows a
     * toast and returns.
     */
    private var isFixing = false

    fun fixKey(uri: Uri, needInstall: Boolean) {
        if (isFixing) {
            ToastUtil.e("修复中...")
            return
        }
        isFixing = true
        ToastUtil.e("正在修复，请稍后！")
        GlobalScope.launch (Dispatchers.IO){
            val virtualCore = VirtualCore.get()
            if (virtualCore != null) {
                val info = virtualCore.getInstalledAppInfo(WECHAT_PACKAGE, 0)
                if (info != null) {
                    // The app is stopped before user 0's copy is uninstalled.
                    virtualCore.killApp(WECHAT_PACKAGE, 0)
                    virtualCore.uninstallPackageAsUser(WECHAT_PACKAGE, 0)
                }
            }
            withContext(Dispatchers.Main){
                ToastUtil.e("修复成功！请重启应用！")
            }
            isFixing = false
        }
    }
}
