/*
 * Holds a numeric error code and a message, with a toString for logging. Being Serializable, it
 * can be put into an Intent or a Bundle. errorcode reads 0 until it is set.
 */
package com.tortato.microbeauty.javabean;

import java.io.Serializable;

public class BaseDataBean implements Serializable {

    private int errorcode;
    private String errormsg;

    public int getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(int errorcode) {
        this.errorcode = errorcode;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public void setErrormsg(String errormsg) {
        this.errormsg = errormsg;
    }

    @Override
    public String toString() {
        return "BaseDataBean{" +
                "errorcode=" + errorcode +
                ", errormsg='" + errormsg + '\'' +
                '}';
    }
}
