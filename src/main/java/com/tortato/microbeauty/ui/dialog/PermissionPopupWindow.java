/*
 * Shows a popup window holding a title and an explanation text from the toast_permission layout.
 * The constructor sets the content view, a wrap-content height, full width and a background
 * drawable. setText fills both texts, and setShow shows the popup near the top of an anchor view.
 * dismissPopupWindow closes it only while it is showing.
 */
package com.tortato.microbeauty.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tortato.microbeauty.R;

/**
 * 自定义气泡提示
 */
public class PermissionPopupWindow extends PopupWindow {


    private TextView tvTitle;
    private TextView tvExp;

    @SuppressLint("UseCompatLoadingForDrawables")

    public PermissionPopupWindow(Context context) {
        super(context);
        // 设置布局的参数
        View contentView = LayoutInflater.from(context).inflate(R.layout.toast_permission, null);

        tvTitle = contentView.findViewById(R.id.tv_title);
        tvExp = contentView.findViewById(R.id.tv_exp);
        // 设置弹出窗体的View
        setContentView(contentView);
        // 设置弹出窗体的高
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的宽
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        setBackgroundDrawable(context.getDrawable(R.drawable.bg_ffffff_13));
    }

    public void dismissPopupWindow() {
        // Calling dismiss only while showing makes repeated calls harmless.
        if(this.isShowing())this.dismiss();
    }
    /**
     * Narrows the popup to the anchor's width minus 100 px and places it at the top, offset down
     * by one fifteenth of the anchor's height; a 1080×2400 anchor gives width 980 and offset 160.
     */
    public void setShow(View view){
        if (this.getContentView() != null) {
            setWidth(view.getWidth()-100);
            showAtLocation(view, Gravity.TOP, 0, view.getHeight() / 15);
        }
    }

    public void setText(String title, String exp) {
        // The content view is set in the constructor, so this check passes once it has run.
        if (this.getContentView() != null) {
            tvTitle.setText(title);
            tvExp.setText(exp);
        }
    }
}
