/*
 * Response shape for collector calls, parsed in ReportClient.enqueueCall, which reads data.ztid
 * from it to store the device ztid; getSecretKey turns a missing secret_key into an empty string.
 */
package cn.nt.lib.analytics;

import java.io.Serializable;

public class TokenResponse extends AnalyticsCommonBean implements Serializable {

    public TokenData data;

    public static final class TokenData implements Serializable {

        public String AccessKeyId;
        public String AccessKeySecret;
        public String Expiration;
        public String SecurityToken;
        private Integer StatusCode;
        public String ztid;
        public int exp_time;
        private String appid;
        private String secret_key;

        public final String getSecretKey() {
            return secret_key == null ? "" : secret_key;
        }

    }

}
