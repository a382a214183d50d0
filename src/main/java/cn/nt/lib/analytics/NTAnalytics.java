/*
 * init stores the context and channel, registers the shared backend with the Analytics hub, and
 * activates at once when consent is already stored. setPrivacyAgree saves consent to prefs, sets
 * oaidEnabled, and on consent runs activate at most once per process. The static id getters first
 * make sure a context exists. An instance holds an event id and uid and sends single reports
 * straight through ReportClient, bypassing the queue.
 */
package cn.nt.lib.analytics;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.core.appbase.AppContext;
import com.talmetec.Analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Front of the analytics client. init (at app start) and setPrivacyAgree (on consent) set it up;
 * consent switches on the device ids, the OAID lookup and the com.talmetec.Analytics hub with this
 * client as one of its backends.
 */
public class NTAnalytics {

    private static final AnalyticsBackend BACKEND = new AnalyticsBackend();
    /**
     * This is guarded by the class lock in activate, so the hub is activated at most once per
     * process, however often consent is given.
     */
    private static boolean activated = false;

    private String eventId = "";
    private String uid = "";

    /**
     * At app start: keeps the context and the app's channel and, when consent was given before,
     * activates.
     */
    public static void init(Application application, String channel) {
        AppContextHolder.context = application;
        if (!TextUtils.isEmpty(channel)) {
            AnalyticsPrefs.getInstance().setChannel(channel);
        }
        Analytics.setup(BACKEND);
        if (AnalyticsPrefs.getInstance().isPrivacyAgreed()) {
            setPrivacyAgree(true);
        }
    }

    /** Stores the consent that NTPrivacy and the id lookups read; consent activates analytics. */
    public static void setPrivacyAgree(boolean agree) {
        ensureContext();
        AnalyticsPrefs prefs = AnalyticsPrefs.getInstance();
        prefs.editor.putBoolean("privacy_agree", agree);
        prefs.editor.commit();
        // Withdrawing consent only stores false and clears oaidEnabled. An activation already done
        // stays in effect.
        AppContextHolder.oaidEnabled = agree;
        if (agree) {
            activate();
        }
    }

    private static synchronized void activate() {
        if (activated) {
            return;
        }
        activated = true;
        Analytics.setup(BACKEND);
        Analytics.INSTANCE.activate();
    }

    public static String getIMEI() {
        ensureContext();
        return DeviceIdManager.getImei();
    }

    public static String getOaid() {
        ensureContext();
        return DeviceIdManager.getOaid();
    }

    /**
     * Falls back to AppContext when neither init nor DeviceIdUtil has set the holder.
     */
    private static void ensureContext() {
        if (AppContextHolder.context == null) {
            AppContextHolder.context = AppContext.INSTANCE.getApplication();
        }
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setUID(String uid) {
        this.uid = uid;
    }

    /** Sends one report of this event id with the given values; the answer goes to callBack. */
    public void reportSls(Context context, Map<String, Object> map, final ResponseCallBack callBack) {
        // Unlike the backend's events, this report is never queued: it needs the network now, and
        // a failure goes only to callBack. event_id is put first, so an "event_id" key in map
        // overrides it.
        ensureContext();
        Map<String, Object> behavior = new LinkedHashMap<>();
        behavior.put("event_id", eventId);
        behavior.putAll(map);
        LogEntity entity = new LogEntity();
        // An empty uid is replaced by the stored user id in fillCommon.
        entity.uid = uid;
        entity.behavior = JsonUtils.toJson(behavior);
        // This fills the device and app fields directly instead of going through send, which would
        // queue or upload the entry itself.
        ReportScheduler.getInstance().fillCommon(entity);
        ReportClient.enqueueCall(ReportClient.reportLog(entity), AnalyticsCommonBean.class, new ReportCallback<AnalyticsCommonBean>() {
            @Override
            public void onSuccess(AnalyticsCommonBean result) {
                callBack.onSucess(result.toString());
            }

            @Override
            public void onFailure(String msg) {
                callBack.onError(msg);
            }
        });
    }
}
