/*
 * One static call per click; the view re-enables itself from its own message queue.
 */
package com.tortato.microbeauty.util;

import android.view.View;

/**
 * Debounces clicks: the clicked view is disabled for a moment, so a second tap does nothing.
 */
public class FastClickCheck {
    /**
     * Milliseconds the view stays disabled.
     */
    private static final long MIN_INTERVAL = 500;

    public static void check(View view) {
        if (view == null) return;
        view.setEnabled(false);
        view.postDelayed(() -> view.setEnabled(true), MIN_INTERVAL);
    }
}
