/*
 * Full-screen dialog that shows a promotional image from coupon JSON, an optional countdown and a
 * choice between two payment options. It shows either the payment row or a banner ad. When both
 * info objects are set on the Builder, the pay row is shown and tapping the image calls the static
 * listener's goPay with the chosen payType; otherwise the pay row is hidden and a banner ad is
 * loaded into adContainer. The constructor does all the view setup. A countdown, once started, is
 * cancelled by dismiss() and itself dismisses the dialog when it finishes.
 */
package com.tortato.microbeauty.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.core.appbase.AppBaseDialog;
import com.core.appbase.DialogBuilder;
import com.tortato.microbeauty.R;
import com.tortato.microbeauty.repository.CommonDatasRepository;
import com.tortato.microbeauty.util.AdManager;
import com.tortato.microbeauty.util.FastClickCheck;
import com.tortato.microbeauty.util.LogUtil;

import org.jetbrains.annotations.NotNull;

import thirdparty.json.JsonObjectAgent;

public class VipActivityBackDialog extends AppBaseDialog<VipActivityBackDialog.Builder> implements View.OnClickListener {
    public View close_iv;
    public ImageView ivAct;
    private LinearLayout llTimeEnd;
    /**
     * Static, so every instance passes the same value to onOpenAd on back press.
     */
    public static String dialogType = "baidu";

    private CountDownTimer countDownTimer;
    private TextView tvTime;

    /**
     * Static and shared by all instances; the last Builder.setParamOnClick call replaces it.
     */
    public static OnClick listener;
    /**
     * 0 after llZFB is chosen, 1 after llWx; starts at 0.
     */
    public int payType = 0;
    public ImageView ivWX;
    public ImageView ivZFB;
    public LinearLayout llWx;
    public LinearLayout llZFB;

    private FrameLayout adContainer;

    private LinearLayout llPay;

    public static class Builder extends DialogBuilder<VipActivityBackDialog> {
        public Activity context;
        public FragmentManager fragmentManager;
        public JsonObjectAgent jsonObjectAgent;
        public JsonObjectAgent vipItemInfoDialog = null;
        public JsonObjectAgent couponInfoDialog = null;

        @Override
        @NonNull
        public VipActivityBackDialog createDialog() {
            return new VipActivityBackDialog(context, R.style.dialog_loading, this);
        }

        public Builder(Activity context) {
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

        public Builder setCoupon(JsonObjectAgent coupon) {
            this.jsonObjectAgent = coupon;
            return this;
        }

        public Builder setVipItemInfoDialog(JsonObjectAgent itemInfoDialog) {
            this.vipItemInfoDialog = itemInfoDialog;
            return this;
        }

        public Builder setCouponInfoDialog(JsonObjectAgent couponInfoDialog) {
            this.couponInfoDialog = couponInfoDialog;
            return this;
        }

    }


    public static Builder create(Activity context) {
        return new Builder(context);
    }

    public VipActivityBackDialog(@NotNull Context context, int themeResId, @NotNull Builder builder) {
        super(context, themeResId, builder);
        setContentView(R.layout.vip_activity_back_dialog);
        ivWX = findViewById(R.id.wx_iv);
        ivZFB = findViewById(R.id.zfb_iv);
        llWx = findViewById(R.id.ll_wx);
        llZFB = findViewById(R.id.ll_zfb);

        close_iv = findViewById(R.id.close_iv);
        ivAct = findViewById(R.id.img_act);
        tvTime = findViewById(R.id.tv_time);
        llTimeEnd = findViewById(R.id.ll_time_end);
        adContainer = findViewById(R.id.ad_container);

        llPay = findViewById(R.id.ll_pay);
        close_iv.setOnClickListener(this::onClick);
        ivAct.setOnClickListener(this);
        // Shows llWx only when the repository value is non-empty and parses to 1; INVISIBLE still
        // keeps its space in the layout.
        if (!TextUtils.isEmpty(CommonDatasRepository.getIsWechatPayType()) && Integer.parseInt(CommonDatasRepository.getIsWechatPayType()) == 1) {
            llWx.setVisibility(View.VISIBLE);
        } else {
            llWx.setVisibility(View.INVISIBLE);
        }

        // Any exception while reading the coupon is printed and skipped, so the payment options
        // and window setup below still run.
        try {
            JsonObjectAgent couponInfo = getBuilder().jsonObjectAgent;
            LogUtil.e("VipActivityBackDialog=" + couponInfo);
            // Has its own catch, so a failed image request does not skip the countdown check;
            // Glide shows vip_back_img if the load fails.
            try {
                Glide
                        .with(getContext())
                        .load(couponInfo.optString("cover_img", ""))
                        .error(R.mipmap.vip_back_img)
                        .into(ivAct);
            } catch (Exception e) {

            }

            // expire_time is treated as seconds: expire_time 1,000 gives an end of 1,000,000 +
            // 5,000 = 1,005,000 ms. The countdown runs only when the key exists and the optInt
            // value equals 1; otherwise the time row is hidden.
            if (couponInfo.hasKey("expire_time") && couponInfo.optInt("", 0) == 1) {
                time(tvTime, (couponInfo.getIntOrNull("expire_time") * 1000l) + (1000l * 5));
            } else {
                llTimeEnd.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each option swaps the two check images and records its payType.
        llZFB.setOnClickListener(v -> {
            ivZFB.setImageResource(R.drawable.vip_dialog_check_y);
            ivWX.setImageResource(R.drawable.vip_dialog_check_n);
            payType = 0;
        });
        llWx.setOnClickListener(v -> {
            ivZFB.setImageResource(R.drawable.vip_dialog_check_n);
            ivWX.setImageResource(R.drawable.vip_dialog_check_y);
            payType = 1;
        });
        // Both info objects are required for the pay row; without either one, the banner ad takes
        // that place.
        if (getBuilder().vipItemInfoDialog != null && getBuilder().couponInfoDialog != null) {
            llPay.setVisibility(View.VISIBLE);
        } else {
            llPay.setVisibility(View.GONE);
            AdManager.getInstance().showAdBanner(builder.context, AdManager.VIP_BACK_AD, adContainer);
        }

        // Removes decor padding and stretches the window to fill the screen.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.getDecorView().setBackgroundColor(Color.parseColor(""));
    }


    /**
     * Set by the first dismiss() and never cleared, so each instance dismisses at most once.
     */
    private boolean isAnimating;

    @Override
    public void dismiss() {
        if (isAnimating) {
            return;
        } else {
            isAnimating = true;
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            super.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Notifies the listener with the static dialogType before the default back handling.
        if (listener != null) {
            listener.onOpenAd(dialogType);
        }
        super.onBackPressed();
    }

    /**
     * The image starts payment only when the listener and both info objects are present, and it
     * dismisses in every case.
     */
    @Override
    public void onClick(View v) {
        FastClickCheck.check(v);
        LogUtil.e("FastClickCheck");
        int id = v.getId();
        if (id == R.id.close_iv) {
            dismiss();
        } else if (id == R.id.img_act) {
            if (listener != null && getBuilder().vipItemInfoDialog != null && getBuilder().couponInfoDialog != null) {
                listener.goPay(payType);
            }
            dismiss();
        }
    }


    public interface OnClick {
        void onOpenAd(String dialogType);

        void goPay(int payType);
    }

    @Override
    public void onInit() {
        super.onInit();
    }


    /**
     * Remaining time is endTimes minus now. If it is zero or less, nothing starts and the time row
     * keeps its current visibility. Otherwise any earlier timer is cancelled and a new one ticks
     * once per second.
     */
    private void time(TextView textView, long endTimes) {
        final long time = endTimes - System.currentTimeMillis();
        if (time > 0) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            llTimeEnd.setVisibility(View.VISIBLE);
            countDownTimer = new CountDownTimer(time, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (textView.getContext() == null) {
                        return;
                    }
                    long time = millisUntilFinished;

                    // Splits the remaining milliseconds into units. For example, 3,723,000 ms
                    // gives day 0, hour 1, minute 2, second 3, which shows as 1:02:03.
                    long day = time / (1000 * 60 * 60 * 24);

                    time -= day * (1000 * 60 * 60 * 24);

                    long hour = time / (1000 * 60 * 60);

                    time -= hour * (1000 * 60 * 60);

                    long minute = time / (1000 * 60);

                    time -= minute * (1000 * 60);

                    long second = time / 1000;

                    String text = "";

                    // A day or more uses a separate format that includes the day count.
                    if (day > 0) {
                        textView.setText(text + day + "" + hour + "" + minute + "" + second + "");
                    } else {
                        // The hour is never zero-padded, but minutes and seconds are padded to two
                        // digits.
                        text += hour < 10 ? "" + hour + ":" : "" + hour + ":";
                        text = minute < 10 ? text + "0" + minute + ":" : text + minute + ":";
                        text = second < 10 ? text + "0" + second : text + second;
                        textView.setText(text + "");
                    }
                }

                @Override
                public void onFinish() {
                    dismiss();
                    countDownTimer.cancel();
                    if (listener != null) {
                        listener.onOpenAd("");
                    }
                }
            }.start();
        }
    }

}
