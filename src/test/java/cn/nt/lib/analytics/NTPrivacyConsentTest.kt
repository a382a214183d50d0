/*
 * Tests that NTPrivacy withholds device identifiers until consent is given through
 * NTAnalytics.setPrivacyAgree, and what DeviceIdUtil derives and keeps once consent is given. Each
 * test starts from freshAnalyticsApp and feeds the identifiers in through Robolectric: ANDROID_ID
 * through Settings.Secure, and the IMEI and subscriber id through the shadow TelephonyManager.
 */
package cn.nt.lib.analytics

import android.Manifest
import android.provider.Settings
import android.telephony.TelephonyManager
import app.thirdlib.DeviceIdUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NTPrivacyConsentTest {

    @Test
    fun androidIdIsWithheldUntilConsent() {
        val app = freshAnalyticsApp()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789")
        NTAnalytics.setPrivacyAgree(false)
        // Without consent the lookup returns an empty string instead of the stored id.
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
        // The device id is the upper-case MD5 hex of ANDROID_ID, and deviceIdFrom records "1" as
        // its source.
        assertEquals(Md5Util.md5("a1b2c3d4e5f60789").uppercase(), id)
        assertEquals("1", AnalyticsPrefs.getInstance().deviceIdFrom)
        // Changing ANDROID_ID afterwards must not change the id, because getUuid returns the value
        // that was already kept.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "ffffffffffffffff")
        assertEquals(id, DeviceIdUtil.getUuid())
    }

    @Test
    fun subscriberIdAfterTheImeiIsTheSubscriberId() {
        val app = freshAnalyticsApp()
        // The permission is granted and both values are set before consent, so the calls below can
        // read them.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val phone = shadowOf(app.getSystemService(TelephonyManager::class.java))
        phone.setImei("860000000000001")
        phone.setSubscriberId("460000000000002")
        NTAnalytics.setPrivacyAgree(true)
        assertEquals("860000000000001", NTPrivacy.getImei())
        assertEquals("460000000000002", NTPrivacy.getSubscriberId())
    }

    @Test
    fun oaidListenerIsMadeWhereItsNativeLibraryIsMissing() {
        // Only checks that constructing the listener does not throw when its native library is not
        // loaded.
        OaidSupportListener {}
    }
}
