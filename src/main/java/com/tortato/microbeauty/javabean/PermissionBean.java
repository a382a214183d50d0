package com.tortato.microbeauty.javabean;

/**
 * One permission row of the permission guide: title, description, icon and the permission type.
 * One row of the permission guide. type is handed to UserUtil.goSetHelp as the help kind.
 */
public class PermissionBean {
    public String title;
    public String content;
    public int icImg;
    public int type;
}
