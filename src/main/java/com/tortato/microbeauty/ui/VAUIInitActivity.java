/*
 * An activity that hides its own task as soon as it is created.
 */
package com.tortato.microbeauty.ui;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started by VirtualAppComponentHandlerService when the virtual space runs and the app has no
 * screen: it gives the app a (top) activity for the floating windows and the lib's launcher, and
 * goes behind the virtual app at once.
 */
public class VAUIInitActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing true moves the whole task back even when this activity is not the task's root;
        // the activity is not finished, so it stays in the task.
        moveTaskToBack(true);
    }
}
