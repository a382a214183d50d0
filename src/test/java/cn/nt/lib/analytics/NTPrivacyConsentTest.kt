package cn.nt.lib.analytics

import android.provider.Settings
import app.thirdlib.DeviceIdUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NTPrivacyConsentTest {

    @Test
    fun androidIdIsWithheldUntilConsent() {
        val app = freshAnalyticsApp()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789")
        NTAnalytics.setPrivacyAgree(false)
        assertEquals("", NTPrivacy.getAndroidId(app.contentResolver, Settings.Secure.ANDROID_ID))

        NTAnalytics.setPrivacyAgree(true)
        assertEquals("a1b2c3d4e5f60789", NTPrivacy.getAndroidId(app.contentResolver, Settings.Secure.ANDROID_ID))
    }

    @Test
    fun deviceIdAfterConsentIsTheStableIdAndIsKept() {
        val app = freshAnalyticsApp()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789")
        NTAnalytics.setPrivacyAgree(true)

        val id = DeviceIdUtil.getDeviceId()
        assertEquals(Md5Util.md5("a1b2c3d4e5f60789").uppercase(), id)
        assertEquals("1", AnalyticsPrefs.getInstance().deviceIdFrom)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "ffffffffffffffff")
        assertEquals(id, DeviceIdUtil.getUuid())
    }
}
