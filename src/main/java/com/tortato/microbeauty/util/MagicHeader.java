/*
 * A header for the SmartRefreshLayout pull-to-refresh list that holds one indeterminate spinner,
 * centred in the header and hidden at rest. The refresh layout calls onStateChanged on every state
 * change, and the spinner shows in every state except None. updateLoadingColor can retint the
 * spinner at any time.
 */
package com.tortato.microbeauty.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.content.res.ColorStateList;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * Pull-to-refresh header: a spinner that shows while the list refreshes.
 */
public class MagicHeader extends SimpleComponent implements RefreshHeader {

    private final ProgressBar progressBar;

    public MagicHeader(Context context) {
        super(context, null, 0);
        progressBar = new ProgressBar(context);
        // The spinner is a 28dp square. At density 3 that is 84 px, and the 12dp padding below
        // adds 36 px above and below it.
        int size = (int) (28 * context.getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(size, size);
        lp.addRule(CENTER_IN_PARENT);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        setGravity(Gravity.CENTER);
        addView(progressBar, lp);
        // INVISIBLE rather than GONE keeps the spinner's space, so the header height stays the
        // same when the spinner appears.
        progressBar.setVisibility(INVISIBLE);
    }

    public void updateLoadingColor(int color) {
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        progressBar.setVisibility(newState == RefreshState.None ? INVISIBLE : VISIBLE);
    }
}
