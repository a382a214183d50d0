/*
 * Plain serializable holder for a status code and a message; toString labels them status and des.
 */
package cn.nt.lib.analytics;

import java.io.Serializable;

public class AnalyticsCommonBean implements Serializable {

    private String msg;
    public int code; // 状态

    @Override
    public String toString() {
        return "AnalyticsCommonBean{" +
                "status=" + code +
                ", des='" + msg + '\'' +
                '}';
    }
}
