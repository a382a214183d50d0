/*
 * The backend that the Analytics hub forwards calls to. Clicks, events and timed events all end in
 * report, which wraps the event, name, optional duration and info into a JSON behavior string on a
 * LogEntity and hands it to ReportScheduler. Login and logout only store the user id in prefs. The
 * other hub calls here are ignored.
 */
package cn.nt.lib.analytics;

import android.app.Activity;
import android.text.TextUtils;

import com.talmetec.Analytic;
import com.talmetec.Analytics;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The com.talmetec.Analytics backend of this client: events become logs sent by ReportScheduler.
 */
final class AnalyticsBackend implements Analytic {

    /**
     * Start times are keyed by "event/name". Starting the same pair twice keeps only the later
     * time.
     */
    private final Map<String, Long> started = new HashMap<>();

    @Override
    public void activate() {
        // Once the OAID arrives, send(null) flushes the logs that ReportScheduler queued while the
        // lookup was pending.
        DeviceIdManager.fetchOaid(new OaidResultCallback() {
            @Override
            public void onResult() {
                ReportScheduler.getInstance().send((LogEntity) null);
            }
        });
    }

    @Override
    public void onClick(String name) {
        onEvent(Analytics.EVENT_CLICK, name, null);
    }

    @Override
    public void onEvent(String event, String name, Map<String, ?> info) {
        report(event, name, null, info);
    }

    @Override
    public void onEventDuration(String event, String name, long time, Map<String, ?> info) {
        report(event, name, time, info);
    }

    @Override
    public void onEventStarted(String event, String name) {
        synchronized (started) {
            started.put(event + "/" + name, System.currentTimeMillis());
        }
    }

    @Override
    public void onEventStopped(String event, String name, Map<String, ?> info) {
        Long start;
        synchronized (started) {
            start = started.remove(event + "/" + name);
        }
        // A stop without a matching start, or a second stop, sends nothing. Example: a start at
        // 1000 ms and a stop at 3500 ms report time 2500.
        if (start != null) {
            onEventDuration(event, name, System.currentTimeMillis() - start, info);
        }
    }

    @Override
    public void onException(Throwable throwable) {
    }

    @Override
    public void onLogIn(String account, String provider) {
        AnalyticsPrefs.getInstance().setUserId(account);
    }

    @Override
    public void onLogOut() {
        AnalyticsPrefs.getInstance().setUserId("");
    }

    @Override
    public void onPaused(String name) {
    }

    @Override
    public void onResume(String name) {
    }

    @Override
    public void onPaused(Activity act) {
    }

    @Override
    public void onResume(Activity act) {
    }

    @Override
    public void setProperties(Map<String, String> properties) {
    }

    @Override
    public void setPushId(int platform, String id) {
    }

    /**
     * LinkedHashMap keeps insertion order, so the JSON reads event, name, time, info. time and
     * info are left out, not sent as null, when absent.
     */
    private void report(String event, String name, Long time, Map<String, ?> info) {
        Map<String, Object> behavior = new LinkedHashMap<>();
        behavior.put("event", event);
        behavior.put("name", name);
        if (time != null) {
            behavior.put("time", time);
        }
        if (info != null) {
            behavior.put("info", info);
        }
        LogEntity entity = new LogEntity();
        Object userId = Analytics.INSTANCE.getExtras().get(Analytics.EXTRA_USERID);
        // The user id comes from the hub's extras, not from prefs. When it is absent or blank, uid
        // stays null, and fillCommon later puts in the stored user id.
        entity.uid = userId == null || TextUtils.isEmpty(userId.toString()) ? null : userId.toString();
        entity.behavior = JsonUtils.toJson(behavior);
        ReportScheduler.getInstance().send(entity);
    }
}
