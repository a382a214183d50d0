/*
 * A lazily created singleton that decides, for each log, whether to upload it now or queue it.
 * send(entity) fills the common fields first. It queues the log while an enabled OAID lookup is
 * unfinished or the network is down, and queues it again if the upload fails. send(null) reads the
 * queue, clears it in prefs and sends it as one batch, which is queued again if that upload fails.
 * Queue reads and writes share the instance lock.
 */
package cn.nt.lib.analytics;

import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Sends logs through ReportClient. A log that cannot go now (OAID still being looked up, no
 * network, or a failed upload) is queued in prefs (NT_ANALYTICS_LOG) and sent with the next flush,
 * send(null).
 */
public final class ReportScheduler {

    /**
     * When the queue would exceed this, the oldest entries go first: with 200 stored and 3 added,
     * the first 3 are dropped.
     */
    private static final int MAX_QUEUED = 200;
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance.
     */
    private static volatile ReportScheduler instance;

    public static ReportScheduler getInstance() {
        if (instance == null) {
            synchronized (ReportScheduler.class) {
                if (instance == null) {
                    instance = new ReportScheduler();
                }
            }
        }
        return instance;
    }

    /** Sends one log; null sends the queued logs. */
    public void send(LogEntity entity) {
        if (entity == null) {
            flush();
            return;
        }
        fillCommon(entity);
        // With oaidEnabled false, a log is never held back here for the OAID, whatever state prefs
        // report.
        boolean oaidPending = AppContextHolder.oaidEnabled && AnalyticsPrefs.getInstance().getDeviceSupportOaid() == -1;
        if (oaidPending || !ReportClient.isNetworkAvailable()) {
            queue(Arrays.asList(entity));
            return;
        }
        ReportClient.enqueueCall(ReportClient.reportLog(entity), AnalyticsCommonBean.class, new ReportCallback<AnalyticsCommonBean>() {
            @Override
            public void onSuccess(AnalyticsCommonBean result) {
                DebugSwitch.log("report ok: " + result);
            }

            @Override
            public void onFailure(String msg) {
                DebugSwitch.log("report failed: " + msg);
                // The entity is already filled, so a queued log keeps its original time_happen
                // when it is resent.
                queue(Arrays.asList(entity));
            }
        });
    }

    /** Sends several logs at once; they are queued again when the upload fails. */
    public void send(LogBatch batch) {
        if (batch == null || batch.list == null || batch.list.isEmpty()) {
            return;
        }
        ReportClient.enqueueCall(ReportClient.reportBatch(batch), AnalyticsCommonBean.class, new ReportCallback<AnalyticsCommonBean>() {
            @Override
            public void onSuccess(AnalyticsCommonBean result) {
                DebugSwitch.log("batch report ok: " + result);
            }

            @Override
            public void onFailure(String msg) {
                DebugSwitch.log("batch report failed: " + msg);
                // A failed batch goes back behind anything queued in the meantime, and the
                // combined queue is cut to the newest 200.
                queue(batch.list);
            }
        });
    }

    private void flush() {
        List<LogEntity> queued;
        // Reading and clearing under one lock keeps a concurrent queue call from adding a log
        // between the two, which the clear would then wipe.
        synchronized (this) {
            queued = readQueue();
            // Nothing is cleared while offline, so the queue waits for a flush that has a network.
            if (queued.isEmpty() || !ReportClient.isNetworkAvailable()) {
                return;
            }
            AnalyticsPrefs.getInstance().setLog("");
        }
        LogBatch batch = new LogBatch();
        batch.list = queued;
        send(batch);
    }

    synchronized void queue(List<LogEntity> entities) {
        List<LogEntity> queued = readQueue();
        queued.addAll(entities);
        while (queued.size() > MAX_QUEUED) {
            queued.remove(0);
        }
        AnalyticsPrefs.getInstance().setLog(JsonUtils.toJson(queued));
    }

    synchronized List<LogEntity> readQueue() {
        String log = AnalyticsPrefs.getInstance().getLog();
        List<LogEntity> queued = new ArrayList<>();
        if (!TextUtils.isEmpty(log)) {
            try {
                // A stored value that is not a JSON array of logs is logged and treated as empty,
                // and the next queue call overwrites it.
                queued.addAll(Arrays.asList(JsonUtils.fromJson(log, LogEntity[].class)));
            } catch (Exception e) {
                DebugSwitch.log("bad queued log", e);
            }
        }
        return queued;
    }

    /** Fills the device, app and user fields that the caller left empty. */
    void fillCommon(LogEntity entity) {
        // Most fields are overwritten every time. Only uid and time_happen keep a value that the
        // caller set.
        AnalyticsPrefs prefs = AnalyticsPrefs.getInstance();
        entity.appid = prefs.getAppId();
        entity.system = "android";
        entity.system_version = Build.VERSION.RELEASE;
        entity.device = DeviceIdManager.getDeviceId();
        entity.idFrom = prefs.getDeviceIdFrom();
        entity.imei = DeviceIdManager.getImei();
        entity.oaid = DeviceIdManager.getOaid();
        entity.oaid_md5 = TextUtils.isEmpty(entity.oaid) ? "" : Md5Util.md5(entity.oaid);
        entity.android_id = DeviceIdManager.getAndroidIdCached();
        entity.channel = prefs.getChannel();
        entity.ztid = prefs.getDeviceZtid();
        entity.is_vip = prefs.getVip();
        entity.ua = NtUtils.getUserAgent();
        if (TextUtils.isEmpty(entity.uid)) {
            entity.uid = prefs.getUserId();
        }
        if (TextUtils.isEmpty(entity.time_happen)) {
            // The time is whole seconds as a string: 1700000000123 ms gives "1700000000".
            entity.time_happen = String.valueOf(System.currentTimeMillis() / 1000);
        }
        // Without a stored context or readable package info, the version is sent as "".
        try {
            entity.app_version = AppContextHolder.context.getPackageManager()
                    .getPackageInfo(AppContextHolder.context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            entity.app_version = "";
        }
    }
}
