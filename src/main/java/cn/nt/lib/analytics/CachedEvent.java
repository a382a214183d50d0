/*
 * Plain mutable holder for one cached event's fields, with no behavior.
 */
package cn.nt.lib.analytics;

public final class CachedEvent {

    public String key;
    public String value;
    public long timestamp;
    public int retryCount;
    public boolean persisted;
    public String extra;
}
