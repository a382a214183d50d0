/*
 * Holds a list of CachedEvent records in one public field.
 */
package cn.nt.lib.analytics;

import java.util.List;

public class CachedEventList {

    public List<CachedEvent> items;
}
