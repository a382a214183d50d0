/*
 * Shows a purchase dialog that offers two products, with its views held in a VIPMonthDialogUI and
 * its product list, coupon list, coupon id and coupon amount taken from the Builder. onInit fills
 * a two-column grid, labels the main button from the second product's price less the coupon
 * amount, and wires both buttons to pay. pay builds one PaymentController on first use and routes
 * by the stored wechat pay type. That route is either a customer-service activity, an
 * installed-app check followed by getPay, or the alipay channel. A successful payment posts a
 * VipEvent on the default EventBus.
 */
package com.tortato.microbeauty.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;

import com.core.appbase.DialogBuilder;
import com.tortato.microbeauty.BeautyBaseDialogFragment;
import com.tortato.microbeauty.event.VipEvent;
import com.tortato.microbeauty.repository.CommonDatasRepository;
import com.tortato.microbeauty.ui.activity.PayCustomerActivity;
import com.tortato.microbeauty.ui.controller.PaymentController;
import com.tortato.microbeauty.ui.controller.VipInfoItemAdapter;
import com.tortato.microbeauty.util.LogUtil;
import com.tortato.microbeauty.util.UserUtil;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

import thirdparty.json.JsonObjectAgent;

import app.thirdlib.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class VipMonthDialog extends BeautyBaseDialogFragment<VipMonthDialog.Builder> {
    public VipMonthDialog(@NotNull final Builder builder) {
        super(builder);
    }


    public static Builder create(FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }
    /**
     * pay sends this field to getPay as the route; the Builder's from value is never passed on.
     */
    public  String from = "vip_month_dialog";
    private VipInfoItemAdapter adapter;
    /**
     * This is created as a field, so it exists before onCreateView builds its view. Its close() is
     * how the UI ends the fragment.
     */
    private VIPMonthDialogUI vipMonthDialogUI = new VIPMonthDialogUI() {
        @Override
        public void close() {
            VipMonthDialog.this.internalDismiss();
        }
    };
    @Override
    public void onBeforeDismiss(@NotNull Runnable r) {
        // The UI's dismiss gets true only while the activity exists, is not finishing and the
        // fragment is not being removed. When it returns false, r runs at once; when it returns
        // true, r is not run here.
        if (!vipMonthDialogUI.dismiss(getActivity() != null && !getActivity().isFinishing() && !isRemoving())) {
            r.run();
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return vipMonthDialogUI.onCreateView(getActivity());
    }
    private PaymentController paymentController;
    private String paystr;

    public static class Builder extends DialogBuilder<VipMonthDialog> {
        public String from = "default";
        public List<JsonObjectAgent> list = new ArrayList<JsonObjectAgent>();
        public List<JsonObjectAgent> listCoupon = new ArrayList<JsonObjectAgent>();
        public int couponId =0;
        /**
         * This amount is subtracted from sale_price after sale_price is divided by 100, and any
         * value above zero switches the button to the coupon label.
         */
        public int amount=0;


        public Builder(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * The list is cleared and then refilled, so repeated calls replace the products instead of
         * appending to them.
         */
        public Builder from(List<JsonObjectAgent> items) {
            list.clear();
            list.addAll(items);

            return this;
        }

        public Builder from(String from) {
            this.from = from;
            return this;
        }
        public Builder setAmount(int amount) {
            this.amount =amount;
            return this;
        }
        public Builder setCouponId(int couponId) {
            this.couponId =couponId;
            return this;
        }
        public Builder setCouponList(List<JsonObjectAgent> items) {
            listCoupon.clear();
            listCoupon.addAll(items);
            return this;
        }

        @NonNull
        @Override
        public VipMonthDialog createDialog() {
            return new VipMonthDialog(this);
        }
    }



    @Override
    public void onInit() {
        super.onInit();

        // The grid has two columns, and the adapter gets the coupon list before the product data.
        vipMonthDialogUI.goodSrv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new VipInfoItemAdapter();
        adapter.setShowType(1);
        adapter.setCouponList(getBuilder().listCoupon);
        adapter.setDatas(getBuilder().list);
        vipMonthDialogUI.goodSrv.setAdapter(adapter);
        try {
            // Only the second product labels the button. If the list has fewer than two items, get
            // throws, the empty catch swallows it, and the button keeps its layout text.
            JsonObjectAgent goods = getBuilder().list.get(1);

            String price = "";
            // When sale_price divides by 100 exactly, integer arithmetic gives a whole number;
            // otherwise two decimals are printed. For example, 3000 with amount 5 gives 25, and
            // 2990 with amount 5 gives 24.90. The unit suffix is appended in both cases.
            if (goods.optInt("sale_price", 0) % 100 == 0) {
                price = (goods.optInt("sale_price", 0) / 100 - getBuilder().amount) + "元";
            } else {
                price = String.format("%.2f", goods.optInt("sale_price", 0) / 100.0 - getBuilder().amount) + "元";
            }
            // With no coupon amount, the computed price is not shown and the label uses
            // goods_title instead.
            vipMonthDialogUI.btn.setText(getBuilder().amount > 0 ? "券后仅需" + price : "立即购买" + goods.optString("goods_title", ""));
        }catch (Exception e){

        }

        // Both buttons need at least two products. The main button buys item 1 and the month
        // button buys item 0, and both always take the isWeixin path. dismiss(true) runs even if
        // pay returned early.
        vipMonthDialogUI.btn.setOnClickListener(view -> {
            if (getBuilder().list.size() > 1) {
                pay(getBuilder().list.get(1), true);
            }
            vipMonthDialogUI.dismiss(true);
        });
        vipMonthDialogUI.month.setOnClickListener(view -> {
            if (getBuilder().list.size() > 1) {
                pay(getBuilder().list.get(0), true);
            }
            vipMonthDialogUI.dismiss(true);
        });
        vipMonthDialogUI.show();
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    public void pay(JsonObjectAgent item, boolean isWeixin) {
        // The controller is created once and reused by later pay calls on this dialog.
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
                    // Posting VipEvent lets EventBus subscribers elsewhere react to the finished
                    // payment.
                    EventBus.getDefault().post(new VipEvent());
                }
            };
        }

        if (isWeixin) {
            // The value "app" maps to wechatapp and every other value maps to wechat. The csp
            // branch below ignores payType.
            String payType = TextUtils.equals(CommonDatasRepository.getWechatPayType(), "app") ? "wechatapp" : "wechat";
            // 处理微信支付的三种方式
            if (TextUtils.equals(CommonDatasRepository.getWechatPayType(), "csp")) {
                // The csp type only opens PayCustomerActivity, with no controller call and no app
                // check.
                startActivity(new Intent(getContext(),PayCustomerActivity.class));
            } else{
                // If the com.tencent.mm package is missing, a toast shows and pay returns before
                // any flag or request is set.
                if (!UserUtil.checkApkExist(getContext(), "com.tencent.mm")){
                    ToastUtil.show("您还没有安装微信哦~");
                    return;
                }
                // The non-pay toast flag is set to "0" before each getPay call, on both branches.
                CommonDatasRepository.setNonPayToast("0");
                // Sends the item id (0 if absent), the channel, this dialog's from value, the item
                // itself and the builder's coupon id.
                paymentController.getPay(getActivity(), item.optInt("id", 0), payType, from, false, item,getBuilder().couponId);
            }
        } else {
            CommonDatasRepository.setNonPayToast("0");
            paymentController.getPay(getActivity(), item.optInt("id", 0), "alipay", from, false, item,getBuilder().couponId);
        }
    }

}
