/*
 * Holds one analytics report record as public fields; ReportClient serializes it with JsonUtils as
 * a request body. toString builds a readable dump by chaining LogFormatter.appendField calls, each
 * passing a field's value, a closing quote and the label that opens the next field.
 */
package cn.nt.lib.analytics;

public final class LogEntity {

    public String appid;
    public String system;
    public String system_version;
    public String app_version;
    public String imei;
    public String oaid_md5;
    public String oaid;
    public String idfa;
    public String device;
    public String channel;
    public String behavior;
    public int tag;
    public String uid;
    public String sdk_version;
    public String android_id;
    public String imei_o;
    public String idFrom;
    public String ztid;
    public String time_before;
    public String time_happen;
    public int is_vip;
    public String ua;

    /**
     * oaid_md5 and idFrom are left out of this output. is_vip and tag are numbers and are appended
     * without quotes.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("EntityLog{appid='");
        LogFormatter.appendField(sb, this.appid, '\'', ", system='");
        LogFormatter.appendField(sb, this.system, '\'', ", imei='");
        LogFormatter.appendField(sb, this.imei, '\'', ", idfa='");
        LogFormatter.appendField(sb, this.idfa, '\'', ", channel='");
        LogFormatter.appendField(sb, this.channel, '\'', ", device='");
        LogFormatter.appendField(sb, this.device, '\'', ", app_version='");
        LogFormatter.appendField(sb, this.app_version, '\'', ", system_version='");
        LogFormatter.appendField(sb, this.system_version, '\'', ", behavior='");
        LogFormatter.appendField(sb, this.behavior, '\'', ", uid='");
        LogFormatter.appendField(sb, this.uid, '\'', ", time_before='");
        LogFormatter.appendField(sb, this.time_before, '\'', ", time_happen='");
        LogFormatter.appendField(sb, this.time_happen, '\'', ", sdk_version='");
        LogFormatter.appendField(sb, this.sdk_version, '\'', ", imei_o='");
        LogFormatter.appendField(sb, this.imei_o, '\'', ", android_id='");
        LogFormatter.appendField(sb, this.android_id, '\'', ", oaid='");
        LogFormatter.appendField(sb, this.oaid, '\'', ", ua='");
        LogFormatter.appendField(sb, this.ua, '\'', ", is_vip=");
        sb.append(this.is_vip);
        // Because is_vip is appended directly, the label for ztid has to be opened by hand here
        // before the appendField pattern resumes.
        sb.append(", ztid='");
        LogFormatter.appendField(sb, this.ztid, '\'', ", tag=");
        return sb.append(this.tag).append('}').toString();
    }

}
