/*
 * Plain holder with public fields and no constructor; every field is set after creation.
 */
package com.tortato.microbeauty.javabean;

/**
 * One row of the permission guide. type is handed to UserUtil.goSetHelp as the help kind.
 */
public class PermissionBean {
    public String title;
    public String content;
    public int icImg;
    public int type;
}
