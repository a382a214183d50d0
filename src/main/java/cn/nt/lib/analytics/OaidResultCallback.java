/*
 * A single-method callback that AnalyticsBackend uses to flush queued logs.
 */
package cn.nt.lib.analytics;

/** Told when a usable OAID has been received and stored. */
public interface OaidResultCallback {
    void onResult();
}
