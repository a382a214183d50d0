/*
 * Plain holder filled through its constructor; both fields stay public and writable.
 */
package com.tortato.microbeauty.javabean;

/**
 * One VIP privilege: its icon (a drawable id) and caption.
 */
public class TaskData {
    public int icon;
    public String title;

    public TaskData(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }
}
