/*
 * Hosts a VIP purchase popup as a dialog fragment whose views and dismissal go through a
 * HomePayToastDialogUI helper. The Builder carries optional goods data and a callback. onInit
 * wires the pay button, two article links and the close button, starts a pulsing animation on the
 * pay button and fills in the price subtitle. Tapping pay hands the goods to a lazily created
 * PaymentController and closes the popup at once. A successful payment refreshes VIP info, posts a
 * VipEvent and notifies the callback.
 */
package com.tortato.microbeauty.ui.dialog;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.core.appbase.DialogBuilder;
import com.tortato.microbeauty.BeautyBaseDialogFragment;
import com.tortato.microbeauty.event.VipEvent;
import com.tortato.microbeauty.ui.activity.WebActivity;
import com.tortato.microbeauty.ui.controller.PaymentController;
import com.tortato.microbeauty.util.LogUtil;
import com.tortato.microbeauty.util.UserUtil;

import org.jetbrains.annotations.NotNull;

import thirdparty.json.JsonObjectAgent;
import thirdparty.Analytics2;

import app.thirdlib.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class HomePayToastDialog extends BeautyBaseDialogFragment<HomePayToastDialog.Builder> {
    /**
     * In the UI hooks, confirm removes the fragment with dismissAllowingStateLoss and logs an
     * IllegalStateException instead of throwing it; close goes through internalDismiss.
     */
    private HomePayToastDialogUI homePayToastDialogUI = new HomePayToastDialogUI() {
        @Override
        public void confirm() {
            try {
                dismissAllowingStateLoss();

            } catch (IllegalStateException e) {
                Log.e("fragment", "", e);
            }
        }

        @Override
        public void close() {
            internalDismiss();
        }
    };
    private PaymentController paymentController;
    /**
     * Source tag passed to each getPay call made from this dialog.
     */
    private String from = "permanent_home_payvipdialog";

    public static Builder create(FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    public HomePayToastDialog(@NotNull Builder builder) {
        super(builder);
    }

    @Override
    public void onBeforeDismiss(@NotNull Runnable action) {
        // Tells the helper whether the host activity is still alive and this fragment is not being
        // removed. This method runs the pending dismiss action itself only when the helper returns
        // false.
        boolean dismiss = homePayToastDialogUI.dismiss(getActivity() != null && !getActivity().isFinishing() && !isRemoving());

        if (!dismiss) {
            action.run();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return homePayToastDialogUI.onCreateView(getContext(), getActivity());
    }

    @Override
    public void onInit() {
        super.onInit();
        homePayToastDialogUI.btnVip.setOnClickListener(v -> {
            // Without withData the pay tap only logs the event.
            if (getBuilder().objectAgent != null)
                pay(getBuilder().objectAgent.getJsonObject("goods"), false);
            Analytics2.instance.onEvent("home_firstvippop_paynow_touch", "");
        });
        homePayToastDialogUI.tvExpAuth.setOnClickListener(v -> {
            // Both links open an in-app web page by passing its address under the url key.
            Bundle bundle = new Bundle();
            bundle.putString("url", "https://docs.example/web/apppage/article/view.html?id=64");
            WebActivity.actionStart(getActivity(), bundle, false);
        });
        homePayToastDialogUI.tvVipExp.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("url", "https://docs.example/web/apppage/article/view.html?id=63");
            WebActivity.actionStart(getActivity(), bundle, false);
        });
        homePayToastDialogUI.show();
        // Scales the button width from 0.95 to 1.0 and back over each second, repeating with no
        // end.
        ObjectAnimator animation = ObjectAnimator.ofFloat(homePayToastDialogUI.btnVip, "scaleX", 0.95f, 1.0f, 0.95f);
        animation.setDuration(1000);
        animation.setRepeatCount(ObjectAnimator.INFINITE);
        animation.setRepeatMode(ObjectAnimator.REVERSE);
        animation.start();
        Analytics2.instance.onEvent("home_firstvippop_show", "");
        if (this.getBuilder().objectAgent != null) {
            try {
                // sale_price is read in hundredths and divided as a double, so 1990 becomes 19.9
                // before formatting; any exception here hides the subtitle instead.
                String salePrice = String.format("", this.getBuilder().objectAgent.getJsonObject("goods").optInt("sale_price", 0) / (double) 100) + "";
                String labelTxt = salePrice + "/连续包月（可随时取消）";
                homePayToastDialogUI.tvGoodsSubtitle.setText(labelTxt);
            } catch (Exception e) {
                homePayToastDialogUI.tvGoodsSubtitle.setVisibility(View.GONE);
            }
        }
        homePayToastDialogUI.close.setOnClickListener(v -> {
            Analytics2.instance.onEvent("home_firstvippop_close_touch", "");
            // Closing reports onAd to the callback before the UI is dismissed.
            if (getBuilder().callBack != null) {
                getBuilder().callBack.onAd();
            }
            homePayToastDialogUI.dismiss(true);
        });
    }

    @Override
    public void onShow() {
        super.onShow();
        // Starting playback only when the video is not already playing keeps a repeated onShow
        // from restarting it.
        if (!homePayToastDialogUI.videoView.isPlaying())
            homePayToastDialogUI.startPlay(requireContext());
    }

    @Override
    public void onStop() {
        super.onStop();
        System.out.println("onStop");
    }

    public static class Builder extends DialogBuilder<HomePayToastDialog> {

        public JsonObjectAgent objectAgent;
        /**
         * Optional; each use checks it for null.
         */
        private CallBack callBack = null;

        public Builder(FragmentManager fragmentManager) {
            super(fragmentManager);


        }

        public Builder setCallback(CallBack cb) {
            callBack = cb;
            return this;

        }

        public Builder withData(JsonObjectAgent objectAgent) {
            this.objectAgent = objectAgent;
            return this;
        }

        @NonNull
        @Override
        public HomePayToastDialog createDialog() {
            return new HomePayToastDialog(this);
        }

    }

    public void pay(JsonObjectAgent goods, boolean hasCoupon) {
        // A null goods object shows a toast and starts no payment.
        if (goods == null) {
            ToastUtil.show("");
            return;
        }
        // The controller is created on the first pay and reused for later taps.
        if (paymentController == null) {
            paymentController = new PaymentController() {
                @Override
                public void onFailed(boolean loginExpired) {
                    super.onFailed(loginExpired);
                }

                @Override
                public void onSucess() {
                    super.onSucess();
                    LogUtil.e("--------------------->onSucess");
                    // After a successful payment, VIP info is refreshed and a VipEvent is posted
                    // on the default EventBus, both before the caller's onPay.
                    UserUtil.refreshVIPInfo();
                    EventBus.getDefault().post(new VipEvent());
                    if (getBuilder().callBack != null) {
                        getBuilder().callBack.onPay();
                    }
                }
            };
        }
        // Requests payment over the alipay channel with this dialog's source tag.
        paymentController.getPay(getActivity(), goods.getIntOrNull("").intValue(), "alipay", from, false, goods, 0);
        // The popup closes right after the request is made, without waiting for the payment
        // result.
        homePayToastDialogUI.dismiss(true);
    }

    public interface CallBack {
        void onAd();

        void onPay();
    }
}
