/*
 * ReportScheduler and NTAnalytics each pass one of these to ReportClient.enqueueCall.
 */
package cn.nt.lib.analytics;

/** Answer of one ReportClient call: the parsed reply with code 1, or a failure message. */
public interface ReportCallback<T> {
    void onSuccess(T result);

    void onFailure(String msg);
}
