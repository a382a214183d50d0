/*
 * Full-screen dialog with one image and a close button. Tapping the image calls the static
 * listener's onOpenAd and then dismisses; tapping close only dismisses. An isAnimating guard lets
 * dismiss() reach the base dismiss only once per instance.
 */
package com.tortato.microbeauty.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.core.appbase.AppBaseDialog;
import com.core.appbase.DialogBuilder;
import com.tortato.microbeauty.R;
import com.tortato.microbeauty.util.FastClickCheck;

import org.jetbrains.annotations.NotNull;

public class VipActivityDialog extends AppBaseDialog<VipActivityDialog.Builder> implements View.OnClickListener {
    /**
     * Set by the first dismiss() and never cleared here, so later dismiss() calls return early.
     */
    private boolean isAnimating;
    public View close_iv;
    public ImageView ivAct;

    /**
     * Static and shared by all instances. It is set through Builder.setParamOnClick and called
     * without a null check, so it must be set before the image is tapped.
     */
    public static OnClick listener;

    public static class Builder extends DialogBuilder<VipActivityDialog> {
        public Context context;
        public FragmentManager fragmentManager;

        @Override
        @NonNull
        public VipActivityDialog createDialog() {
            return new VipActivityDialog(context, R.style.dialog_loading, this);
        }

        public Builder(Context context) {
            super(context);
            this.context = context;
        }

        public Builder setParamOnClick(OnClick onClick) {
            listener = onClick;
            return this;
        }

        public Builder withFragmentManager(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            return this;
        }

    }


    public static Builder create(Context context) {
        return new Builder(context);
    }

    /**
     * Sets up all views in the constructor and stretches the window to full screen with no decor
     * padding.
     */
    public VipActivityDialog(@NotNull Context context, int themeResId, @NotNull Builder builder) {
        super(context, themeResId, builder);

        setContentView(R.layout.vip_activity_dialog);
        close_iv = findViewById(R.id.close_iv);
        ivAct = findViewById(R.id.img_act);
        close_iv.setOnClickListener(this::onClick);
        ivAct.setOnClickListener(this);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.getDecorView().setBackgroundColor(Color.parseColor(""));
    }


    @Override
    public void dismiss() {
        if (isAnimating) {
            return;
        } else {
            isAnimating = true;
            super.dismiss();
        }
    }

    /**
     * Both buttons end in dismiss(); only the image notifies the listener, and it does so before
     * dismissing.
     */
    @Override
    public void onClick(View v) {
        FastClickCheck.check(v);
        int id = v.getId();
        if (id == R.id.close_iv) {
            dismiss();
        } else if (id == R.id.img_act) {
            listener.onOpenAd();
            dismiss();
        }
    }


    public interface OnClick {
        void onOpenAd();
    }

    @Override
    public void onInit() {
        super.onInit();
    }


}
