/*
 * Builds the launcher shortcut from the app's own launch intent, with the label and icon taken
 * from resources. It registers the result as a dynamic shortcut under SHORTCUT_ID.
 */
package com.tortato.microbeauty.util;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.tortato.microbeauty.R;

import java.util.Collections;

/**
 * Publishes the app's launcher shortcut. It is called on every login change, so it sets the one
 * dynamic shortcut (same id every time) instead of pinning a new one.
 */
public class ShortcutUtil {

    public static final String SHORTCUT_ID = "open_wechat";

    public static void createShortCut(Context context) {
        if (context == null) return;
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Without a launch intent there is no launcher activity to point at, so nothing is
        // published.
        if (intent == null) return;
        // The shortcut system rejects an intent that has no action, so ACTION_MAIN is set
        // explicitly.
        intent.setAction(Intent.ACTION_MAIN);
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, SHORTCUT_ID)
                .setShortLabel(context.getString(R.string.mine_shortcut_label))
                .setIcon(IconCompat.createWithResource(context, R.drawable.mine_shortcut_icon))
                .setIntent(intent)
                .build();
        ShortcutManagerCompat.addDynamicShortcuts(context, Collections.singletonList(info));
    }
}
