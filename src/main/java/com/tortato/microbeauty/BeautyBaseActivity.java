/*
 * Gives subclasses two hooks: onInit after start-up completes, and onFinish once the activity is
 * finishing, from onPause or onDestroy, whichever comes first. Duration reporting stamps the time
 * in onResume and sends the whole seconds since then in onPause. The three result callbacks call
 * super, then forward to ActivityLife.
 */
package com.tortato.microbeauty;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.core.appbase.ActivityLife;

import thirdparty.Analytics2;

/**
 * Base of the app's activities. onInit() runs once the subclass's onCreate has returned, onFinish()
 * when the activity goes away for good. Results, configuration changes and permission answers are
 * passed on to ActivityLife's observers. With a duration title set, the time spent on the page is
 * sent as that event each time the page leaves the foreground.
 */
public class BeautyBaseActivity extends AppCompatActivity {

    /**
     * Null or empty turns duration reporting off.
     */
    private String reportDurationTitle;
    /**
     * elapsedRealtime is not moved by wall-clock changes.
     */
    private long resumedAt;
    private boolean finished;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after onStart and any state restore, so onInit sees the restored
        // state.
        onInit();
    }

    public void onInit() {
    }

    public void onFinish() {
    }

    public void setReportDurationTitle(String title) {
        reportDurationTitle = title;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumedAt = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!TextUtils.isEmpty(reportDurationTitle)) {
            // Whole seconds, truncated: 2999 ms sends "2".
            long seconds = (SystemClock.elapsedRealtime() - resumedAt) / 1000;
            Analytics2.instance.onEvent(reportDurationTitle, String.valueOf(seconds));
        }
        // After finish(), isFinishing is true by onPause, so onFinish runs early; a plain pause
        // skips it.
        if (isFinishing()) {
            finishOnce();
        }
    }

    @Override
    protected void onDestroy() {
        // Covers an activity that was not yet finishing when it paused.
        if (isFinishing()) {
            finishOnce();
        }
        super.onDestroy();
    }

    private void finishOnce() {
        // The flag keeps onFinish to one call when both onPause and onDestroy see isFinishing.
        if (!finished) {
            finished = true;
            onFinish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityLife.INSTANCE.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ActivityLife.INSTANCE.onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionAgent's answers arrive through this forwarding.
        ActivityLife.INSTANCE.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
