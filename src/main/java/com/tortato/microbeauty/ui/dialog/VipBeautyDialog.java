/*
 * Shows a full-screen dialog with a title, a content line and a button, all filled from static
 * fields that the Builder sets. Because the Builder writes the texts and the click listener into
 * static fields, every instance shares them, and onInit reads whatever was set last. Clicking the
 * content text calls onRelease and clicking the button calls onOpenVip; each of these logs an
 * analytics event and then dismisses. The close view only dismisses, and any dismiss call after
 * the first is ignored.
 */
package com.tortato.microbeauty.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.core.appbase.AppBaseDialog;
import com.core.appbase.DialogBuilder;
import com.tortato.microbeauty.R;
import com.tortato.microbeauty.util.FastClickCheck;

import org.jetbrains.annotations.NotNull;

import thirdparty.Analytics2;

public class VipBeautyDialog extends AppBaseDialog<VipBeautyDialog.Builder> implements View.OnClickListener {

    /**
     * The first dismiss call sets this flag and nothing in this class clears it, so later dismiss
     * calls on the same instance return early.
     */
    private boolean isAnimating;
    public TextView tvOpenVip;
    public View close_iv;
    public TextView tvtitle;
    public TextView tvText;

    public VipBeautyDialog(@NotNull Context context, int themeResId, @NotNull Builder builder) {
        super(context, themeResId, builder);
        setContentView(R.layout.floating_dialog_vip_tips);
        close_iv   = findViewById(R.id.close_iv);
        tvtitle = findViewById(R.id.tv_title);
        tvOpenVip   = findViewById(R.id.tv_open_vip);
        tvText   = findViewById(R.id.tv_ad);
        close_iv.setOnClickListener(this);
        tvOpenVip.setOnClickListener(this);
        tvText.setOnClickListener(this);
        // The content view is forced visible whatever the layout says, since it carries both the
        // content text and the release click.
        tvText.setVisibility(View.VISIBLE);
        Window window = getWindow();
        // Decor padding is zeroed so the MATCH_PARENT width and height set below reach the screen
        // edges, and the window is given a partly transparent background colour.
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        attr.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attr);
        window.getDecorView().setBackgroundColor(0x4a000000);
    }


    public static Builder create(Context context) {
        return new Builder(context);
    }


    /**
     * This is static, so setParamOnClick on any Builder replaces it for every dialog, and it stays
     * set after dismissal. It may be null, which onClick checks before each callback.
     */
    public static OnClick listener ;

    public interface OnClick {
        void onOpenVip();
        void onRelease();
    }


    public static class Builder extends DialogBuilder<VipBeautyDialog> {
        /**
         * These texts are static, so the last setText call wins for every dialog. They are read in
         * onInit, so setText has to run before the dialog initialises.
         */
        public static String title;
        public static String content;
        public static String btnText;
        public Context context;
        public FragmentManager fragmentManager;


        public Builder(Context context) {
            super(context);
            this.context = context;
        }

        public  Builder setParamOnClick(OnClick listener) {
            VipBeautyDialog.listener = listener;
            return this;
        }


        public Builder setText(String title, String content,String btnText) {
                Builder.title =title;
                Builder.content = content;
                Builder.btnText = btnText;
            return this;
        }
        public Builder withFragmentManager(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            return this;
        }
        @NonNull
        @Override
        public VipBeautyDialog createDialog() {
            // The builder passes itself in, and the dialog_loading theme is applied.
            return new VipBeautyDialog(context, R.style.dialog_loading, this);
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        // All three strings come from the static Builder fields rather than from this builder
        // instance.
        tvtitle.setText(Builder.title);
        tvText.setText(Builder.content);
        tvOpenVip.setText(Builder.btnText);
    }

    @Override
    public void dismiss() {
        // Guards against dismissing twice, for example when a click and another dismiss path both
        // fire.
        if (isAnimating) {
            return;
        }
        isAnimating = true;
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        FastClickCheck.check(view);
        switch (view.getId()) {
            // The content text doubles as a button: it notifies onRelease, logs effects_reset and
            // closes.
            case R.id.tv_ad:
                if(listener !=null) {
                    listener.onRelease();
                }
                Analytics2.instance.onEvent("effects_reset", "");
                dismiss();
                break;
            // The open button notifies onOpenVip, logs effects_open_vip and closes. The dialog
            // dismisses even when no listener is set.
            case R.id.tv_open_vip:
                if(listener !=null) {
                    listener.onOpenVip();
                }

                Analytics2.instance.onEvent("effects_open_vip", "");
                dismiss();
                break;
            case R.id.close_iv:
                dismiss();
                break;
            default:
                break;
        }
    }



}
