/*
 * Wraps a list of LogEntity; ReportClient serializes it as the batch request body.
 */
package cn.nt.lib.analytics;

import java.util.List;

public class LogBatch {

    public List<LogEntity> list;
}
