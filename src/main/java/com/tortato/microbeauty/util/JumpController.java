package com.tortato.microbeauty.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.core.appbase.AppContext;
import com.core.utils.DeviceUtil;
import com.core.utils.Logger;
import com.core.utils.PermissionAgent;
import com.tortato.microbeauty.BeautyBaseFragment;
import com.tortato.microbeauty.beauty.BeautyConfigEngine;
import com.tortato.microbeauty.beauty.activity.PictureActivity;
import com.tortato.microbeauty.livemodel.MessageLiveData;
import com.tortato.microbeauty.repository.CommonDatasRepository;
import com.tortato.microbeauty.repository.UserInfoRepository;
import com.tortato.microbeauty.route.Router;
import com.tortato.microbeauty.ui.PermissionSetActivity;
import com.tortato.microbeauty.ui.activity.ActCenterActivity;
import com.tortato.microbeauty.ui.activity.BindPhoneCodeActivity;
import com.tortato.microbeauty.ui.activity.BindPhoneStartActivity;
import com.tortato.microbeauty.ui.activity.MineActivity;
import com.tortato.microbeauty.ui.activity.WebActivity;
import com.tortato.microbeauty.ui.controller.CommonPageLauncher;
import com.tortato.microbeauty.ui.controller.StateUIController;
import com.tortato.microbeauty.ui.controller.VirtualAppLauncher;
import com.tortato.microbeauty.ui.dialog.BindPhoneDialog;
import com.tortato.microbeauty.ui.dialog.LoginV2Dialog;
import com.tortato.microbeauty.ui.dialog.ShareDialog;
import com.tortato.microbeauty.ui.dialog.WxToastDialog;
import com.nineton.market.android.sdk.AppMarketHelper;
import com.brimedor.SharedPreferenceUtilKt;

import org.jetbrains.annotations.NotNull;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.List;

import thirdparty.json.JsonObjectAgent;
import thirdparty.Analytics2;

import app.thirdlib.ToastUtil;

/**
 * Holds the VIP guide source passed by the "/user/vip.html" branches. Those branches read it
 * inside the login callback, so a value set after the tap but before login finishes is the one
 * used.
 */
public class JumpController {
    public static String vipPath = "";

    /**
     * 检查是否存在新消息
     */
    public static void checkUnReadMessageNum() {
        // Nothing is requested for a logged-out user. Errors are ignored, so MessageLiveData keeps
        // its previous value.
        if (UserInfoRepository.isLogined()) {
            UserInfoRepository.getUnReadMessageCount(new JsonObjectAgent(), new DisposableSingleObserver<JsonObjectAgent>() {
                @Override
                public void onSuccess(@NonNull JsonObjectAgent jsonObjectAgent) {
                    MessageLiveData.getInstance().setMessageData(jsonObjectAgent);
                }

                @Override
                public void onError(@NonNull Throwable throwable) {
                }
            });
        }
    }

    /**
     * 跳转动作
     */
    public static void execFunc(JsonObjectAgent item,
                                final Activity activity,
                                final BeautyBaseFragment fragment) {
        Uri uri;
        // "target_link" wins when both keys are present. Otherwise "taget_link" is read with a
        // default of "". An empty link parses to a Uri with no scheme and falls through to the
        // default branch's toast.
        if (item.hasKey("target_link")) {
            uri = Uri.parse(item.optString("target_link", ""));
        } else {
            uri = Uri.parse(item.optString("taget_link", ""));
        }
        String scheme = uri.getScheme();
        // A null or empty scheme becomes "" so the switch never sees null. Lowercasing lets
        // "HTTPS" or "Local" match the cases below.
        String lowerCase = TextUtils.isEmpty(scheme) ? "" : scheme.toLowerCase();
        Logger.INSTANCE.i("show web - > "
                + uri.getHost()
                + " - "
                + uri.getPath()
                + " - "
                + lowerCase + " - " + item.getString("target_type"));
        switch (lowerCase) {
            case "mqqopensdkapi":
                CommonPageLauncher.launchContactUs(activity);
                Analytics2.instance.onEvent("dgn_join_c", "");
                break;
            case "https":
            case "http":
                String islogin = uri.getQueryParameter("islogin");
                // Only the exact value "1" makes the page require login. A missing or any other
                // value opens it at once.
                if (!TextUtils.isEmpty(islogin) && TextUtils.equals("1", islogin)) {
                    // Activity must be a FragmentActivity here and in every other cast in this
                    // class, or the cast throws ClassCastException.
                    StateUIController.runOnLogined((FragmentActivity) activity,
                            () -> {
                                // These events are logged inside the callback, so they are
                                // recorded only when runOnLogined invokes it, not on the tap
                                // itself.
                                Analytics2.instance.onEvent("shouye_dakaiwy_c", "");
                                Analytics2.instance.onEvent("Fenxiangzhanshi_im", "首页banner");
                                goWeb(item, uri, activity, fragment);
                            });
                } else {
                    goWeb(item, uri, activity, fragment);
                }
                break;
            case "local":
                LogUtil.e("PATH=" + uri.getPath());
                // Branches that use fragment need a non-null fragment: event, share, and wechat.
                // The others use only activity.
                switch (uri.getPath()) {
                    case "/app/transaction.html":
                        Analytics2.instance.onEvent("Beauty_haowutuijian", "好物推荐");
                        AppMarketHelper.of(activity).skipMarket("http://market.example/#/index/?appid=115&NTExchange=true");
                        break;
                    case "/app/camera.html":
                        PermissionAgent.Companion.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).withObserver(new PermissionAgent.RequestCallback() {
                            @Override
                            public void onGranted() {
                                // PictureActivity opens only when every permission is granted and
                                // the beauty engine reports it is initialised. Otherwise a toast
                                // is shown and the user must tap again.
                                if (BeautyConfigEngine.Companion.isInit().get()) {
                                    activity.startActivity(new Intent(activity, PictureActivity.class));
                                } else {
                                    ToastUtil.e("美颜正在初始化，请稍等片刻～");
                                }
                            }

                            @Override
                            public void onDenied() {
                                ToastUtil.e("未获取到权限！请去设置中给予飞颜权限后重试！");
                            }

                            @Override
                            public void onSomeDenied(@NotNull List<String> some) {
                                ToastUtil.e("未获取到权限！请去设置中给予飞颜权限后重试！");
                            }
                        }).execute();
                        break;
                    case "/system/access.html":
                        activity.startActivity(new Intent(activity, PermissionSetActivity.class));
                        break;
                    case "/article/event.html":
                        fragment.startActivity(new Intent(fragment.getContext(), ActCenterActivity.class));
                        break;
                    case "/system/share.html": // 分享到达
                        SharedPreferenceUtilKt.getFromSharedPreference(AppContext.INSTANCE.getApplication(), CommonDatasRepository.STORAGE_CACHE, CommonDatasRepository.SHARE_IMAGE_URL, "");
                        String imageUrl;
                        // Logged-in and logged-out users share different images; the login state
                        // is read at tap time.
                        if (UserInfoRepository.isLogined()) {
                            imageUrl = CommonDatasRepository.getShareImageUrl();
                        } else {
                            imageUrl = CommonDatasRepository.getUnloginShareImageUrl();
                        }
                        ShareDialog.create(fragment.getParentFragmentManager()).withImage("", imageUrl, 1).show();
                        Analytics2.instance.onEvent("Souyefx_c", "");
                        break;
                    case "/user/index.html":
                        StateUIController.runOnLogined((FragmentActivity) activity,
                                () -> {
                                    MineActivity.actionStart(activity, null, false);
                                });
                        break;
                    case "/user/vip.html":
                        Analytics2.instance.onEvent("home_joinvip_touch", null);
                        StateUIController.runOnLogined((FragmentActivity) activity,
                                () -> {
                                    CommonPageLauncher.launchVIPGuideInApp((FragmentActivity) activity, vipPath, false);
                                    Analytics2.instance.onEvent("dgn_vip_c", "多功能模块_会员中心点击");
                                });
                        break;
                    case "/system/setting.html":
                        Router.INSTANCE.routing(activity, uri);
                        break;
                    case "/user/contactus/qq.html":
                        CommonPageLauncher.launchContactUs(activity);
                        Analytics2.instance.onEvent("dgn_join_c", "");
                        break;

                    case "/system/wechat.html":
                        // The conditions are checked in order, and the first match wins: login
                        // first, then the VIP guide for non-VIP users when
                        // UserUtil.getIsChannelName holds, then the daily phone-binding dialog,
                        // and otherwise the WeChat launch or WxToastDialog.
                        if (!UserInfoRepository.isLogined()) {
                            LoginV2Dialog.create(activity).withFragmentManager(fragment.getChildFragmentManager())
                                    .setParamOnClick(new LoginV2Dialog.OnClick() {
                                        @Override
                                        public void onLoginSuccess() {
                                            LogUtil.e("=============>");
                                        }
                                    }).show();
                        } else if (!UserInfoRepository.isVIP() && UserUtil.getIsChannelName(activity)) {
                            CommonPageLauncher.launchVIPGuideInApp((FragmentActivity) activity, "home_function_card", false);
                        } else if (UserInfoRepository.isBindPhone() && UserInfoRepository.isVIP() && UserUtil.isPhoneSIM(activity) && !UserUtil.isSameData("" + System.currentTimeMillis(), "" + CommonDatasRepository.getBindPhoneToast())) {
                            //每天第一次点击弹出绑定手机号弹窗
                            CommonDatasRepository.setBindPhoneToast(System.currentTimeMillis());
                            Analytics2.instance.onEvent("bindphone_show","");
                            BindPhoneDialog.create(fragment.getChildFragmentManager())
                                    .setText("您的账户还未绑定手机号",
                                            "未绑定手机号的账户在更换设备时有丢 失风险，要现在去绑定手机号吗？",
                                            "现在去",  "下次再说")
                                    .setParamOnClick(new BindPhoneDialog.OnClick() {
                                        @Override
                                        public void onBindClose() {
                                            Analytics2.instance.onEvent("bindphone_next_touch","");
                                            // The parse runs only when the audit state is false,
                                            // because || short-circuits. getWxOpenToast must then
                                            // return an integer string, or parseInt throws
                                            // NumberFormatException.
                                            if (CommonDatasRepository.getAuditState() || Integer.parseInt(CommonDatasRepository.getWxOpenToast())==1) {
                                                StateUIController.runOnLogined((FragmentActivity) activity, () -> {
                                                    VirtualAppLauncher.launchWeChat((FragmentActivity) activity, null);
                                                    Analytics2.instance.onEvent("shouye_dakaiwx_c", "首页配置打开微信");
                                                    if (!CommonDatasRepository.getShouWX()) {
                                                        UserUtil.eventDevice("shouye_dakai_wx", activity);
                                                    }
                                                });
                                            } else {
                                                WxToastDialog.create(fragment.getChildFragmentManager()).show();
                                            }
                                        }

                                        @Override
                                        public void onBindPhone() {
                                            Analytics2.instance.onEvent("bindphone_now_touch","");
                                            OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
                                                @Override
                                                public void getPhoneInfoStatus(int code, String result) {
                                                    Log.e("VVV", "预取号： code==" + code + "   result==" + result);
                                                    // Only code 1022 goes to BindPhoneStartActivity and
                                                    // passes result along. Every other code falls back
                                                    // to BindPhoneCodeActivity.
                                                    if (code == 1022) {
                                                        Intent intent = new Intent(activity, BindPhoneStartActivity.class);
                                                        intent.putExtra("result", result);
                                                        activity.startActivity(intent);
                                                    } else {
                                                        Intent bind = new Intent(activity, BindPhoneCodeActivity.class);
                                                        activity.startActivity(bind);
                                                    }
                                                }
                                            });
                                        }
                                    }).show();
                        } else {
                            if (CommonDatasRepository.getAuditState() || Integer.parseInt(CommonDatasRepository.getWxOpenToast())==1) {
                                StateUIController.runOnLogined((FragmentActivity) activity, () -> {
                                    VirtualAppLauncher.launchWeChat((FragmentActivity) activity, null);
                                    Analytics2.instance.onEvent("shouye_dakaiwx_c", "首页配置打开微信");
                                    if (!CommonDatasRepository.getShouWX()) {
                                        UserUtil.eventDevice("shouye_dakai_wx", activity);
                                    }
                                });
                            } else {
                                WxToastDialog.create(fragment.getChildFragmentManager()).show();
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                // Any scheme other than the ones above only shows the path in a toast; no
                // navigation happens.
                ToastUtil.e("====================" + uri.getPath());
                break;
        }
    }

    /**
     * 功能跳转webview
     */
    public static void execFuncWebViewJs(final String taget,
                                         final Activity activity,
                                         final FragmentManager fragmentManager) {
        System.out.println("link=跳转到用户中心" + taget);
        switch (taget) {
            case "/app/camera.html":
                PermissionAgent.Companion.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).withObserver(new PermissionAgent.RequestCallback() {
                    @Override
                    public void onGranted() {
                        if (BeautyConfigEngine.Companion.isInit().get()) {
                            activity.startActivity(new Intent(activity, PictureActivity.class));
                        } else {
                            ToastUtil.e("美颜正在初始化，请稍等片刻～");
                        }
                    }

                    @Override
                    public void onDenied() {
                        ToastUtil.e("未获取到权限！请去设置中给予飞颜权限后重试！");
                    }

                    @Override
                    public void onSomeDenied(@NotNull List<String> some) {
                        ToastUtil.e("未获取到权限！请去设置中给予飞颜权限后重试！");
                    }
                }).execute();
                break;
            case "/user/vip.html":
                Analytics2.instance.onEvent("home_joinvip_touch", null);
                StateUIController.runOnLogined((FragmentActivity) activity,
                        () -> {
                            CommonPageLauncher.launchVIPGuideInApp((FragmentActivity) activity, vipPath, false);
                            Analytics2.instance.onEvent("dgn_vip_c", "多功能模块_会员中心点击");
                        });
                break;
            case "/system/access.html":
                activity.startActivity(new Intent(activity, PermissionSetActivity.class));
                break;
            case "/article/event.html":
                activity.startActivity(new Intent(activity, ActCenterActivity.class));
                break;
            case "/system/share.html":
                SharedPreferenceUtilKt.getFromSharedPreference(AppContext.INSTANCE.getApplication(), CommonDatasRepository.STORAGE_CACHE, CommonDatasRepository.SHARE_IMAGE_URL, "");
                String imageUrl;
                if (UserInfoRepository.isLogined()) {
                    imageUrl = CommonDatasRepository.getShareImageUrl();
                } else {
                    imageUrl = CommonDatasRepository.getUnloginShareImageUrl();
                }
                ShareDialog.create(fragmentManager).withImage("", imageUrl, 1).show();
                Analytics2.instance.onEvent("Souyefx_c", "");
                break;
            case "/user/contactus/qq.html":
                CommonPageLauncher.launchContactUs(activity);
                Analytics2.instance.onEvent("dgn_join_c", "");
                break;
            case "/user/index.html":
                System.out.println("link=跳转到用户中心");
                // Here the user-centre path closes the current activity instead of launching
                // MineActivity, returning to whatever screen is beneath it.
                activity.finish();
                break;
            default:
                break;
        }
    }


    /**
     * When target_type is "_blank", the URL opens in an external browser. Any other value,
     * including a missing one, opens WebActivity with the URL and the item's title.
     */
    private static void goWeb(JsonObjectAgent item, Uri uri, Activity activity, BeautyBaseFragment fragment) {
        if ("_blank".equals(item.getString("target_type"))) {
            DeviceUtil.INSTANCE.openUrlWithExternalBrowser(activity, uri.toString());
        } else {
            Bundle b = new Bundle();
            b.putString("url", uri.toString());
            b.putString("title", item.getString("title"));
            WebActivity.actionStart(activity, b, false);
        }
        // This is an exact string match on the full URL, so an added or reordered query parameter
        // stops the event from firing.
        if ("https://web.example/web/apppage/article/view.html?id=26".equals(uri.toString())) {
            Analytics2.instance.onEvent("dgn_jiaocheng_c", "");
        }
    }

    /**
     * 初始化观察者模式, 监听未读消息个数变化
     */
    public static void setMessageDataLive(LifecycleOwner lifecycleOwner, View hasMessage) {
        // The observer is bound to lifecycleOwner and is removed when that owner is destroyed, so
        // each screen calls this once with its own owner.
        MessageLiveData.getInstance().observe(lifecycleOwner, jsonObjectAgent -> {
            // 数据更新
            if (UserInfoRepository.isLogined()) {
                // A count of 0 hides the indicator with INVISIBLE, which keeps its layout space so
                // surrounding views do not shift.
                hasMessage.setVisibility(jsonObjectAgent.getUnReadMessageCount() == 0 ? View.INVISIBLE : View.VISIBLE);
            }
        });
    }

    /**
     * Same behaviour as the fragment overload; kept for callers of the two-argument execFunc.
     */
    private static void goWeb(JsonObjectAgent item, Uri uri, Activity activity) {
        if ("_blank".equals(item.getString("target_type"))) {
            DeviceUtil.INSTANCE.openUrlWithExternalBrowser(activity, uri.toString());
        } else {
            Bundle b = new Bundle();
            b.putString("url", uri.toString());
            b.putString("title", item.getString("title"));
            WebActivity.actionStart(activity, b, false);
        }
        if ("https://web.example/web/apppage/article/view.html?id=26".equals(uri.toString())) {
            Analytics2.instance.onEvent("dgn_jiaocheng_c", "");
        }
    }

    /**
     * 跳转动作
     */
    public static void execFunc(JsonObjectAgent item,
                                final Activity activity) {
        Uri uri;
        if (item.hasKey("target_link")) {
            uri = Uri.parse(item.optString("target_link", ""));
        } else {
            uri = Uri.parse(item.optString("taget_link", ""));
        }
        String scheme = uri.getScheme();
        String lowerCase = TextUtils.isEmpty(scheme) ? "" : scheme.toLowerCase();
        Logger.INSTANCE.i("show web - > "
                + uri.getHost()
                + " - "
                + uri.getPath()
                + " - "
                + lowerCase + " - " + item.getString("target_type"));
        switch (lowerCase) {
            case "mqqopensdkapi":
                CommonPageLauncher.launchContactUs(activity);
                Analytics2.instance.onEvent("dgn_join_c", "");
                break;
            case "https":
            case "http":
                String islogin = uri.getQueryParameter("islogin");
                if (!TextUtils.isEmpty(islogin) && TextUtils.equals("1", islogin)) {
                    StateUIController.runOnLogined((FragmentActivity) activity,
                            () -> {
                                Analytics2.instance.onEvent("shouye_dakaiwy_c", "");
                                Analytics2.instance.onEvent("Fenxiangzhanshi_im", "首页banner");
                                goWeb(item, uri, activity);
                            });
                } else {
                    goWeb(item, uri, activity);
                }
                break;
            case "local":
                switch (uri.getPath()) {
                    case "/system/access.html":
                        activity.startActivity(new Intent(activity, PermissionSetActivity.class));
                        break;
                    case "/article/event.html":
                        // The application context is used here, while the three-argument execFunc
                        // starts ActCenterActivity from the fragment.
                        activity.startActivity(new Intent(activity.getApplicationContext(), ActCenterActivity.class));
                        break;
                    case "/system/share.html":
                        SharedPreferenceUtilKt.getFromSharedPreference(AppContext.INSTANCE.getApplication(), CommonDatasRepository.STORAGE_CACHE, CommonDatasRepository.SHARE_IMAGE_URL, "");
                        break;
                    case "/user/index.html":
                        StateUIController.runOnLogined((FragmentActivity) activity,
                                () -> {
                                    MineActivity.actionStart(activity, null, false);
                                });
                        break;
                    case "/user/contactus/qq.html":
                        CommonPageLauncher.launchContactUs(activity);
                        Analytics2.instance.onEvent("dgn_join_c", "");
                        break;
                    case "/user/vip.html":
                        // Unlike the three-argument execFunc, this path has no login gate and
                        // always uses the "home_function_card" source rather than vipPath.
                        CommonPageLauncher.launchVIPGuideInApp((FragmentActivity) activity, "home_function_card", false);
                        Analytics2.instance.onEvent("dgn_vip_c", "多功能模块_会员中心点击");
                        break;
                    case "/system/wechat.html":
                        if (!UserInfoRepository.isLogined()) {
                            // No FragmentManager is supplied, unlike the three-argument execFunc,
                            // which passes the fragment's child manager.
                            LoginV2Dialog.create(activity).withFragmentManager(((FragmentActivity) activity).getSupportFragmentManager()).setParamOnClick(new LoginV2Dialog.OnClick() {
                                @Override
                                public void onLoginSuccess() {
                                    LogUtil.e("=============>");
                                }
                            }).show();
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                ToastUtil.e("====================" + uri.getPath());
                break;
        }
    }
}
