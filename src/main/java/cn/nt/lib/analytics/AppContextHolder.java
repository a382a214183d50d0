/*
 * Static state read across the analytics package. Both fields are plain statics with no locking.
 */
package cn.nt.lib.analytics;

import android.content.Context;

/**
 * The application context the package reads, and whether OAID may be fetched. NTAnalytics sets
 * both.
 */
public final class AppContextHolder {

    public static Context context;
    /** OAID is fetched only after privacy consent. */
    public static boolean oaidEnabled = false;
}
