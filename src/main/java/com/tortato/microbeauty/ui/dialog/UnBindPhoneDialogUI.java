package com.tortato.microbeauty.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortato.microbeauty.R;
import com.tortato.microbeauty.util.FastClickCheck;
import com.tortato.microbeauty.util.LogUtil;

/**
 * View holder for the unbind-phone layout. close() and confirm() do nothing here and are
 * overridden by the owning dialog.
 */
public  class UnBindPhoneDialogUI {

    private boolean animating, closing;
    private View rootLayout, contentV;

    public TextView tvTitle, tvContent;
    public TextView btnConfirm;
    private ImageView imageView;
    //if true will close on ontouch outside
    public boolean cancelOnTouchOutside = true;

    /**
     * When false, the caller completes the dismissal. Otherwise dialog_out plays and close() runs
     * after 350 ms, also while show is still animating. Once a dismiss has started (closing
     * stays true), it returns true without scheduling anything.
     */
    public boolean dismiss(boolean withAnimation) {
        if (!withAnimation) {
            return false;
        }
        if (closing) {
            return true;
        }
        closing = animating = true;
        Animation animation = AnimationUtils.loadAnimation(rootLayout.getContext(), R.anim.dialog_out);
        rootLayout.setAnimation(animation);
        rootLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                close();
            }
        }, 350);
        return true;
    }

    public View onCreateView(Context context) {
        // The layout is inflated with no parent, so layout_* attributes on its root are not
        // applied.
        rootLayout = LayoutInflater.from(context).inflate(R.layout.dialog_unbind_phone, null);
        contentV = rootLayout.findViewById(R.id.layout_content);
        btnConfirm = rootLayout.findViewById(R.id.btn_confirm);
        tvTitle = rootLayout.findViewById(R.id.tv_title);
        tvContent = rootLayout.findViewById(R.id.tv_content);
        imageView = rootLayout.findViewById(R.id.unbind_icon);
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FastClickCheck.check(view);
                if (cancelOnTouchOutside) {
                    dismiss(true);
                }
            }
        });
        return rootLayout;
    }

    /**
     * iconRes is a drawable resource id. An exception from a missing view or a bad resource is
     * logged, and the later fields stay unset.
     */
    public void setText(int iconRes,String title,String content,String btnOk){
        try {
            tvTitle.setText(title);
            tvContent.setText(content);
            btnConfirm.setText(btnOk);
            imageView.setImageResource(iconRes);
        }catch (Exception e){
            LogUtil.e("Exception=" +e.toString());
        }
    }

    public void show() {
        if (animating) {
            return;
        }
        animating = true;
        Animation animation = AnimationUtils.loadAnimation(rootLayout.getContext(), R.anim.dialog_in);
        rootLayout.setAnimation(animation);
        rootLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 400 ms, full scale and opacity are forced and later animations are
                // allowed.
                contentV.setScaleX(1f);
                contentV.setScaleY(1f);
                rootLayout.setAlpha(1f);
                animating = false;
            }
        }, 400);
    }

    public void close() {

    }

    public void confirm() {

    }
}
