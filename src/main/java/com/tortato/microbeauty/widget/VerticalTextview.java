/*
 * A TextSwitcher driven by the next runnable, which is posted on the main looper. Each run shows
 * the following entry of textList and reposts itself after stillTime milliseconds. Each switch
 * slides the old line up and out while the new line comes in from below. startAutoScroll starts
 * the loop and stopAutoScroll cancels it. setTextList replaces the lines, and a running loop
 * restarts from the first entry at its next tick.
 */
package com.tortato.microbeauty.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrolls a list of one-line notices upwards, one at a time.
 */
public class VerticalTextview extends TextSwitcher {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> textList = new ArrayList<>();
    private int currentId = -1;
    private long stillTime = 3000;
    private boolean scrolling;
    private float textSize = 14;
    private int padding;
    private int textColor = 0xFF000000;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // An empty list returns without reposting, which ends the loop until startAutoScroll
            // runs again.
            if (textList.isEmpty()) {
                return;
            }
            // currentId starts at -1, so the first tick shows entry 0. With three entries, index 2
            // wraps to (2 + 1) % 3 = 0.
            currentId = (currentId + 1) % textList.size();
            // This calls TextSwitcher's setText(CharSequence), not the styling overload below.
            setText(textList.get(currentId));
            handler.postDelayed(this, stillTime);
        }
    };

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The switcher asks this factory for its two TextViews, and each one reads the fields as
        // they are at that moment. setText(float, int, int) also updates the existing children.
        setFactory(() -> {
            TextView t = new TextView(getContext());
            t.setGravity(Gravity.CENTER_VERTICAL);
            t.setMaxLines(1);
            t.setPadding(padding, padding, padding, padding);
            t.setTextColor(textColor);
            t.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            return t;
        });
        setAnimTime(300);
    }

    /**
     * Text size in sp, padding in px, and the text colour as a colour resource id.
     */
    public void setText(float textSize, int padding, int textColorRes) {
        this.textSize = textSize;
        this.padding = padding;
        this.textColor = ContextCompat.getColor(getContext(), textColorRes);
        for (int i = 0; i < getChildCount(); i++) {
            TextView t = (TextView) getChildAt(i);
            t.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            t.setPadding(padding, padding, padding, padding);
            t.setTextColor(textColor);
        }
    }

    public void setAnimTime(long animDuration) {
        // The in animation moves from one own height below to rest, and the out animation moves
        // from rest to one height above, so lines scroll upward.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(animDuration);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(animDuration);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setTextStillTime(long time) {
        stillTime = time;
    }

    public void setTextList(List<String> titles) {
        textList.clear();
        textList.addAll(titles);
        currentId = -1;
    }

    public void startAutoScroll() {
        handler.removeCallbacks(next);
        scrolling = true;
        next.run();
    }

    public void stopAutoScroll() {
        scrolling = false;
        handler.removeCallbacks(next);
    }

    public boolean isScroll() {
        return scrolling;
    }
}
