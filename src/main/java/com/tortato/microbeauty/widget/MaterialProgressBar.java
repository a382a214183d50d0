/*
 * Both constructors use the theme's horizontal progress bar style, so views made in code and views
 * made from XML look the same.
 */
package com.tortato.microbeauty.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The ad splash's progress bar: a plain horizontal progress bar.
 */
public class MaterialProgressBar extends ProgressBar {

    public MaterialProgressBar(Context context) {
        this(context, null);
    }

    public MaterialProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
