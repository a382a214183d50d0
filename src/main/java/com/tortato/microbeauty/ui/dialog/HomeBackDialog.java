/*
 * Shows a full-screen promotional popup built from the coupon object in cached user info, but only
 * after the coupon's cover image has loaded. If the coupon is not flagged for popping, the shared
 * listener's onClose fires instead and the dialog is never shown. The Builder stores the context
 * and writes the click listener into a static field, so every instance reports to the most
 * recently set callback. An optional CountDownTimer shows the time left until the coupon expires
 * and dismisses the dialog when it runs out. Dismiss cancels that timer and reaches super.dismiss
 * at most once per instance.
 */
package com.tortato.microbeauty.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.core.appbase.AppBaseDialog;
import com.core.appbase.DialogBuilder;
import com.tortato.microbeauty.R;
import com.tortato.microbeauty.repository.CommonDatasRepository;
import com.tortato.microbeauty.util.AdManager;
import com.tortato.microbeauty.util.FastClickCheck;
import com.tortato.microbeauty.util.LogUtil;

import org.jetbrains.annotations.NotNull;

import text.TextFormatter;

import thirdparty.json.JsonObjectAgent;
import thirdparty.Analytics2;

public class HomeBackDialog extends AppBaseDialog<HomeBackDialog.Builder> implements View.OnClickListener {

    public static String dialogType = "newuser_inside";
    /**
     * Static, so it is shared by all instances and outlives any one dialog; it is set through
     * Builder.setParamOnClick, may be null, and each use checks for null.
     */
    public static OnClick listener;
    public View close_iv;
    public ImageView ivAct;
    private TextView tvTime;
    private CountDownTimer countDownTimer;
    /**
     * Set on the first dismiss and never cleared, so later dismiss calls return early, for example
     * the timer's onFinish after a close click.
     */
    private boolean isAnimating;
    private LinearLayout llTimeEnd;
    private FrameLayout adContainer;

    public static Builder create(Context context) {
        return new Builder(context);
    }

    public HomeBackDialog(@NotNull Context context, int themeResId, @NotNull Builder builder) {
        super(context, themeResId, builder);
        setContentView(R.layout.home_activity_back_dialog);
        close_iv = findViewById(R.id.close_iv);
        ivAct = findViewById(R.id.img_act);
        tvTime = findViewById(R.id.tv_time);
        llTimeEnd = findViewById(R.id.ll_time_end);
        adContainer= findViewById(R.id.ad_container);
        close_iv.setOnClickListener(this::onClick);
        ivAct.setOnClickListener(this);
        try {
            // Any parsing or lookup failure in this block is caught below and only logged. A
            // failure before the image request leaves the dialog unshown, and the window setup
            // after the catch still runs.
            JsonObjectAgent userInfoData = new JsonObjectAgent(CommonDatasRepository.getUserInfoData());
            JsonObjectAgent coupon = userInfoData.getJsonObject("coupon");
            LogUtil.e("HomeBackDialog START=" + userInfoData);
            if (coupon.optInt("is_pop", 0) == 1) {
                // show() is called only from this image callback, so the dialog appears once the
                // cover image is ready, together with the banner ad and the show event.
                Glide.with(getContext()).load(coupon.getString("cover_img")).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        ivAct.setImageDrawable(resource);
                        // builder.context is cast to Activity here, so the dialog must be created
                        // from an Activity context.
                        AdManager.getInstance().showAdBanner((Activity) builder.context, AdManager.VIP_BACK_AD,adContainer);
                        Analytics2.instance.onEvent("home_newpopup_show",null);
                        show();
                    }
                });
            } else {
                // When the coupon is not flagged for popping, the caller is told to move on as if
                // the dialog had been closed.
                if (listener != null) {
                    listener.onClose();
                }
            }
            // expire_time is scaled and then compared against System.currentTimeMillis(), so it is
            // read as epoch seconds; multiplying by 1000L makes the product a long. When this
            // branch is not taken, the time row is hidden.
            if (coupon.hasKey("expire_time") && coupon.getIntOrNull("expire_time") > 0 && coupon.optInt("", 0) == 1)
                time(tvTime, coupon.getIntOrNull("expire_time") * 1000L);
            else llTimeEnd.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("HomeBackDialog START=" + e.toString());

        }

        // 设置dialog占满全屏
        Window window = getWindow();
        // Clearing the decor padding and setting both dimensions to MATCH_PARENT lets the layout
        // cover the whole screen instead of the theme's dialog size.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        window.getDecorView().setBackgroundColor(Color.parseColor(""));
    }

    @Override
    public void onInit() {
        super.onInit();
    }

    private void time(TextView textView, long endDate) {


        // Remaining milliseconds. An expiry already in the past leaves timer at or below zero, so
        // no countdown starts and the time row keeps its layout visibility.
        long timer = endDate - System.currentTimeMillis();

        if (timer > 0) {
            // Cancelling any earlier timer keeps two countdowns from writing into the same
            // TextView.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            llTimeEnd.setVisibility(View.VISIBLE);
            // Ticks about once a second; l is the time left in milliseconds.
            countDownTimer = new CountDownTimer(timer, 1000) {
                @Override
                public void onTick(long l) {
                    if ((textView.getContext() == null)) {
                        return;
                    }
                    // Splits l by removing larger units first. For example, l = 90,061,000 gives
                    // day 1 (86,400,000), the remaining 3,661,000 gives hour 1, and the remaining
                    // 61,000 gives minute 1 and second 1.
                    long day = l / (24 * 60 * 60 * 1000);
                    long hour = (l - day * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
                    long minute = (l - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000)) / (60 * 1000);
                    long second = (l - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000) - minute * (60 * 1000)) / 1000;
                    if (day > 0) {
                        textView.setText("" + TextFormatter.formatParts("", day, "") + hour +
                                "" + minute + "" + second + "");
                    } else {
                        // Under a day the text is h:mm:ss with hours unpadded, so l = 3,725,000
                        // gives 1:02:05.
                        String text = "";
                        if (hour < 10) {
                            text += "" + hour + ":";
                        } else {
                            text += "" + hour + ":";
                        }
                        if (minute < 10) {
                            text += "0" + minute + ":";
                        } else {
                            text += "" + minute + ":";
                        }

                        if (second < 10) {
                            text += "0" + second;
                        } else {
                            text += "" + second;
                        }

                        textView.setText(text + "");
                    }

                }

                @Override
                public void onFinish() {
                    // Running out closes the dialog without calling the listener.
                    countDownTimer.cancel();
                    dismiss();
                }
            }.start();

        }
    }

    @Override
    public void dismiss() {
        if (isAnimating) {
            return;
        }
        isAnimating = true;
        // Cancelling here stops ticks from updating the text of a dismissed dialog.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        FastClickCheck.check(view);
        LogUtil.e("FastClickCheck");
        // Close dismisses first and then reports onClose. Tapping the image reports onOpenAd with
        // the static dialogType, logs the touch event, then dismisses.
        switch (view.getId()) {
            case R.id.close_iv:
                dismiss();
                if (listener != null) {
                    listener.onClose();
                }
                break;
            case R.id.img_act:
                if (listener != null) {
                    listener.onOpenAd(dialogType);
                }
                Analytics2.instance.onEvent("home_newpopup_touch",null);
                dismiss();
                break;

        }
    }


    public static class Builder extends DialogBuilder<HomeBackDialog> {

        public FragmentManager fragmentManager;
        public Context context;

        public Builder(Context context) {
            super(context);
            this.context = context;
        }

        /**
         * Writes the static listener rather than a Builder field, so it replaces the callback of
         * any earlier dialog as well.
         */
        public Builder setParamOnClick(OnClick onClick) {
            HomeBackDialog.listener = onClick;
            return this;
        }

        public Builder withFragmentManager(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            return this;
        }

        @NonNull
        @Override
        public HomeBackDialog createDialog() {
            // The stored context is the one the constructor later casts to Activity for the banner
            // ad.
            return new HomeBackDialog(context, R.style.dialog_loading, this);
        }

    }

    public interface OnClick {
        void onOpenAd(String dialogType);

        void onClose();
    }
}
