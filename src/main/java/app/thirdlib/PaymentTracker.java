/*
 * Turns a purchase result into one analytics event. trackPurchase copies its arguments into a map
 * under fixed keys, adds the channel stored by init, and posts the map as a "purchase" event named
 * after the item.
 */
package app.thirdlib;

import android.app.Application;

import com.talmetec.Analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Purchase tracking: each purchase result goes to the analytics hub as a "purchase" event.
 */
public class PaymentTracker {
    /**
     * This stays empty until init runs, and init turns a null name into "", so the "channel" value
     * is never null.
     */
    private static String channel = "";

    public static void init(Application application, String channelName) {
        channel = channelName == null ? "" : channelName;
    }

    public static void trackPurchase(String type, String name, String id, int count, String payChannel,
                                     String currency, boolean success, int amount) {
        Map<String, Object> info = new HashMap<>();
        info.put("type", type);
        info.put("name", name);
        info.put("id", id);
        info.put("count", count);
        info.put("pay_channel", payChannel);
        info.put("currency", currency);
        info.put("success", success);
        info.put("amount", amount);
        info.put("channel", channel);
        Analytics.INSTANCE.onEvent("purchase", name, info);
    }
}
