/*
 * onSucess receives the reply's toString, and onError receives the failure message.
 */
package cn.nt.lib.analytics;

/** Answer of NTAnalytics.reportSls. */
public interface ResponseCallBack {
    void onError(String msg);

    void onSucess(String msg);
}
