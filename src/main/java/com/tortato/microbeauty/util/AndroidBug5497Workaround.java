/*
 * Resizes an activity's content view so it fits inside the part of the window that the soft
 * keyboard leaves visible. The static assistActivity methods build an instance that registers a
 * global layout listener on the chosen view. Nothing else holds the instance, so that listener
 * keeps it alive. On each layout pass the visible frame height is measured, and when it has
 * changed the view's height is set to either that height or the full root height.
 */
package com.tortato.microbeauty.util;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {
    /**
     * Starts at 0, so the first layout pass always applies a height.
     */
    private int usableHeightPrevious;
    private ViewGroup.LayoutParams frameLayoutParams;
    private Activity activity;
    private View mChildOfContent;
    private boolean isRootContentView = false;

    public static void assistActivity(Activity activity,
                                      ViewGroup viewGroup) {
        new AndroidBug5497Workaround(activity, viewGroup);
    }

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }


    private AndroidBug5497Workaround(final Activity activity, final ViewGroup contentView) {
        this.activity = activity;
        isRootContentView = true;
        mChildOfContent = contentView;
        mChildOfContent.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        possiblyResizeChildOfContent();
                    }
                });
        frameLayoutParams = mChildOfContent.getLayoutParams();
    }

    /**
     * Targets the first child of the android.R.id.content frame, which is the layout the activity
     * set. If no layout has been set yet, it falls back to the frame itself.
     */
    private AndroidBug5497Workaround(final Activity contentActivity) {
        this.activity = contentActivity;
        isRootContentView = false;
        FrameLayout content = contentActivity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        if (mChildOfContent == null) {
            mChildOfContent = contentActivity.findViewById(android.R.id.content);
        }
        mChildOfContent.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        AndroidBug5497Workaround.this.possiblyResizeChildOfContent();
                    }
                });
        frameLayoutParams = mChildOfContent.getLayoutParams();
    }

    /**
     * called when the window's layout is changed
     */
    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // Skipping unchanged heights matters because setLayoutParams and requestLayout cause
        // another layout pass, which calls this method again.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // Example: with a root height of 1920 the threshold is 320. A visible height of 1100
            // differs by 820, so the view shrinks to 1100. A visible height of 1800 differs only
            // by the bars' 120, so the view is restored to 1920.
            if (Math.abs(heightDifference) > (usableHeightSansKeyboard / 6)) {
                // keyboard probably just became visible
                frameLayoutParams.height = usableHeightNow;
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            mChildOfContent.setLayoutParams(frameLayoutParams);
            mChildOfContent.requestLayout();
            Log.i("min77", "computeUsableHeight 刷新 rootViewHeight = " + usableHeightSansKeyboard + " ,frameLayoutParams.height = " + frameLayoutParams.height + " , usableHeightPrevious = " + usableHeightPrevious);
            // Stored only after resizing, so the next pass compares against the height just
            // applied.
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        // The visible display frame leaves out the window area covered by system bars and the
        // keyboard, so its height is the space actually usable.
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        Log.i("min77", "computeUsableHeight  = " + (r.bottom - r.top));
        return (r.bottom - r.top);
    }
}
