/*
 * Bridges the miitmdid OAID SDK's IIdentifierListener to a simple callback. onSupport reads the
 * ids from the supplier, logs them through DebugSwitch, and passes the OAID string to
 * SupportCallback.onOaidReceived. The constructor loads the native msaoaidsec library and logs a
 * warning when the SDK version code differs from the expected one. DeviceIdManager.fetchOaid
 * creates a listener, uses its certInitialized and debugMode fields when initializing the SDK, and
 * also calls onSupport itself when initialization reports an error.
 */
package cn.nt.lib.analytics;

import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public final class OaidSupportListener implements IIdentifierListener {

    private final SupportCallback callback;
    public boolean certInitialized = false;
    public boolean debugMode = true;

    public OaidSupportListener(SupportCallback callback) {
        try {
            // A load failure is caught and printed, so construction still completes.
            System.loadLibrary("msaoaidsec");
        } catch (UnsatisfiedLinkError | RuntimeException e) {
            e.printStackTrace();
        }

        if (MdidSdkHelper.SDK_VERSION_CODE != 20211018) {
            Log.w("OaidHelper", "SDK version not match.");
        }

        this.callback = callback;
    }

    @Override
    public final void onSupport(IdSupplier idSupplier) {
        // The do/while(false) lets break leave early on null input without nesting; the body runs
        // exactly once, and any exception inside it is logged rather than thrown.
        do {
            try {
                if (idSupplier == null) {
                    Log.w("OaidHelper", "onSupport: supplier is null");
                    break;
                }

                if (callback == null) {
                    Log.w("OaidHelper", "onSupport: callbackListener is null");
                    break;
                }

                boolean isSupport = idSupplier.isSupported();
                boolean isLimit = idSupplier.isLimited();
                String oaid = idSupplier.getOAID();
                String vaid = idSupplier.getVAID();
                String aaid = idSupplier.getAAID();

                String idsInfo = "onSupport: ids: \n" +
                        "support: " + (isSupport ? "true" : "false") +
                        "\nlimit: " + (isLimit ? "true" : "false") +
                        "\nOAID: " + oaid +
                        "\nVAID: " + vaid +
                        "\nAAID: " + aaid + "\n";

                DebugSwitch.log(idsInfo);
                callback.onOaidReceived(idSupplier.getOAID());
            } catch (Exception e) {
                DebugSwitch.log("NTAnalytics", e);
            }
        } while (false);
    }

    public interface SupportCallback {
        void onOaidReceived(String oaid);
    }
}
