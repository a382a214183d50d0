// Stand-in for the app-market SDK (com.nineton.market.android.sdk): opens the market link
// with whatever app on the device handles it.
package com.nineton.market.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class AppMarketHelper {
    private final Activity activity;

    private AppMarketHelper(Activity activity) {
        this.activity = activity;
    }

    public static AppMarketHelper of(Activity activity) {
        return new AppMarketHelper(activity);
    }

    public void skipMarket(String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
