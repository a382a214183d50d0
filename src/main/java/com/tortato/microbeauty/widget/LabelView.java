/*
 * Inflates its row layout into itself and keeps references to the title, value and arrow views.
 * The XML attributes fill these views once at construction, and the setters change them later.
 */
package com.tortato.microbeauty.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortato.microbeauty.R;

/**
 * A settings row: a title on the left, a value and an arrow on the right. The title comes from
 * the layout attribute labelTitle or from setTitleText.
 */
public class LabelView extends LinearLayout {

    private final TextView titleTv;
    private final TextView valueTv;
    private final ImageView arrowIv;

    public LabelView(Context context) {
        this(context, null);
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot set to true makes the layout's views children of this LinearLayout, which
        // is why findViewById on this view finds them.
        LayoutInflater.from(context).inflate(R.layout.label_view, this, true);
        titleTv = findViewById(R.id.label_title);
        valueTv = findViewById(R.id.label_value);
        arrowIv = findViewById(R.id.label_arrow);
        // When the view is created from code there are no attributes, so the title and value stay
        // as the layout defines them and the arrow keeps its layout visibility.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LabelView);
            titleTv.setText(a.getString(R.styleable.LabelView_labelTitle));
            valueTv.setText(a.getString(R.styleable.LabelView_labelValue));
            // A missing labelArrow attribute counts as true, so the arrow shows unless the XML
            // turns it off.
            setIsShow(a.getBoolean(R.styleable.LabelView_labelArrow, true));
            a.recycle();
        }
    }

    public void setTitleText(String title) {
        titleTv.setText(title);
    }

    public void setValueText(String value) {
        valueTv.setText(value);
    }

    public CharSequence getValueText() {
        return valueTv.getText();
    }

    /**
     * Shows or hides the arrow on the right.
     */
    public void setIsShow(boolean show) {
        arrowIv.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
