package com.tortato.microbeauty.javabean;

/**
 * One VIP privilege shown on the VIP page: its icon and its label.
 */
public class TaskData {
    public int iconRes;
    public String text;

    public TaskData(int iconRes, String text) {
        this.iconRes = iconRes;
        this.text = text;
 * One VIP privilege: its icon (a drawable id) and caption.
    public int icon;
    public String title;

    public TaskData(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }
}
