/*
 * Hands out one shared LiveData per URL from a synchronized static map, so the code doing the
 * transfer and any observer of the same URL meet on one instance. Each change overwrites the
 * fields and posts the instance itself.
 */
package com.tortato.microbeauty.livemodel;

import androidx.lifecycle.LiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * Progress of one transfer, one instance per URL; emits itself on each change.
 */
public class HttpTransmissionProgressLive extends LiveData<HttpTransmissionProgressLive> {
    /**
     * Entries are added per URL and never removed here, so a URL seen again gets its old instance
     * back.
     */
    private static final Map<String, HttpTransmissionProgressLive> instances = new HashMap<>();

    private final String url;
    private long bytes;
    private long total;
    private boolean download;
    private boolean complete;

    private HttpTransmissionProgressLive(String url) {
        this.url = url;
    }

    public static synchronized HttpTransmissionProgressLive getInstance(String url) {
        HttpTransmissionProgressLive live = instances.get(url);
        if (live == null) {
            live = new HttpTransmissionProgressLive(url);
            instances.put(url, live);
        }
        return live;
    }

    public void updateProgress(long bytes, long total, boolean isDownload) {
        this.bytes = bytes;
        this.total = total;
        this.download = isDownload;
        // A new progress report clears complete, so a reused instance starts over.
        this.complete = false;
        // postValue works from any thread, and several posts that land before the main thread runs
        // reach observers as one.
        postValue(this);
    }

    public void onComplete() {
        this.complete = true;
        postValue(this);
    }
}
