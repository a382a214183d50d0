/*
 * Shows the user's own page: profile header, membership state, invite code, phone binding, and
 * switches for camera mirroring, a floating beauty window and a nonstop mode. onInit binds the
 * views, wires the click handlers and subscribes to LoginLiveData. Each emission repaints the
 * profile from the user JSON and records loginType and isPhoneBound, which the bind-phone click
 * reads later. Switch states are stored in CommonDatasRepository and BeautyAdapterSource, so click
 * handlers write them there and repaint the labels, and onShow repaints them again from the stored
 * values. Network work (reload, invite code, unbinding, visitor login) goes through repository
 * calls that report back to DisposableSingleObserver callbacks.
 */
package com.tortato.microbeauty.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import androidx.annotation.NonNull;

import app.thirdlib.DeviceIdUtil;
import app.thirdlib.ToastUtil;

import com.bumptech.glide.Glide;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.core.appbase.AppContext;
import com.core.utils.AppExecutor;
import com.core.utils.AppUtilKt;
import com.core.utils.Logger;
import com.core.utils.UIUtil;
import com.tortato.microbeauty.BeautyBaseFragment;
import com.tortato.microbeauty.R;
import com.tortato.microbeauty.beauty.data.BeautyAdapterSource;
import com.tortato.microbeauty.livemodel.LoginLiveData;
import com.tortato.microbeauty.repository.BeautyUserConfigureRepository;
import com.tortato.microbeauty.repository.CommonDatasRepository;
import com.tortato.microbeauty.repository.UserInfoRepository;
import com.tortato.microbeauty.repository.httputil.ResponseParser;
import com.tortato.microbeauty.ui.activity.BindPhoneCodeActivity;
import com.tortato.microbeauty.ui.activity.BindPhoneStartActivity;
import com.tortato.microbeauty.ui.activity.NonstopModeSetAct;
import com.tortato.microbeauty.ui.activity.WebActivity;
import com.tortato.microbeauty.ui.controller.CommonPageLauncher;
import com.tortato.microbeauty.ui.controller.StateUIController;
import com.tortato.microbeauty.ui.dialog.BindPhoneDialog;
import com.tortato.microbeauty.ui.dialog.CommentsDialog;
import com.tortato.microbeauty.ui.dialog.InviteDialog;
import com.tortato.microbeauty.ui.dialog.LoginV2Dialog;
import com.tortato.microbeauty.ui.dialog.RepairDialog;
import com.tortato.microbeauty.ui.dialog.ShareDialog;
import com.tortato.microbeauty.ui.dialog.TipsDialog;
import com.tortato.microbeauty.ui.dialog.UnBindPhoneDialog;
import com.tortato.microbeauty.util.FastClickCheck;
import com.tortato.microbeauty.util.JumpController;
import com.tortato.microbeauty.util.LogUtil;
import com.tortato.microbeauty.util.MagicHeader;
import com.tortato.microbeauty.util.ShortcutUtil;
import com.tortato.microbeauty.util.UserUtil;
import com.tortato.microbeauty.util.VAUtil;
import com.tortato.microbeauty.widget.LabelView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.brimedor.SharedPreferenceUtilKt;

import io.reactivex.observers.DisposableSingleObserver;

import thirdparty.Analytics2;
import thirdparty.json.JsonObjectAgent;

/**
 * Fragment for the user page. It keeps no model of its own and reads login, VIP and switch state
 * from the repositories each time it repaints. Views are looked up in onInit, so the other methods
 * expect onInit to have run first.
 */
@Deprecated
public class UserSpaceFragment extends BeautyBaseFragment implements View.OnClickListener {
    private View userHeadLabel;
    private LabelView vipLabel;
    private LabelView inviteLabel;

    private TextView labelBindPhoneTv;
    private LabelView commentsLabel;

    private TextView nameTV;
    private ImageView avatarIV;
    private TextView uidTV;
    private View vipIconV;
    /**
     * True when the last logged-in user JSON had a non-empty mobile. The bind-phone click uses it
     * to choose unbinding over binding. The logged-out branch of the observer leaves it unchanged,
     * which is why that click also checks isLogined.
     */
    public boolean isPhoneBound = false;

    private SmartRefreshLayout refreshLayout;
    private LabelView openAppLabel;

    private RelativeLayout lLOpenApp;

    private LabelView labelMiro;
    private TextView ivOpenMiro;

    private RelativeLayout llFloat;
    private LabelView labelFloat;
    private TextView ivOpenFloat;

    private LabelView labelBindPhone;

    private RelativeLayout llBindPhone;
    private TextView tvVip;
    private TextView ivOpenNonstop;
    private ImageView ivAvatarTag;
    private TextView editInfo;

    private LabelView labelShare;
    /**
     * Stays null until the login observer first fills it for a logged-in user. The unbind path
     * only reads it once isPhoneBound is true, and that is set in the same step.
     */
    private String loginType = null;

    /**
     * Maps the connect_type value to the badge drawn beside the ID line. Only "qq" and "visitor"
     * have their own icons; any other string, including "mobile", falls through to the phone icon.
     */
    private int getTargetLoginIcon(String loginType) {
        int defaultResId = R.mipmap.ic_login_phone;
        switch (loginType) {
            case "qq":
                return R.mipmap.ic_login_qq;
            case "visitor":
                return R.mipmap.ic_login_persion;
        }
        return defaultResId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.user_space_fragment, container, false);
    }

    @Override
    public void onInit() {
        // Calls getView() throughout, so it has to run after onCreateView has inflated the layout.
        super.onInit();

        userHeadLabel = getView().findViewById(R.id.label_header);
        vipLabel = getView().findViewById(R.id.label_vip);
        inviteLabel = getView().findViewById(R.id.label_invite);
        labelBindPhoneTv = getView().findViewById(R.id.label_bind_phone_tv);
        commentsLabel = getView().findViewById(R.id.label_comments);
        nameTV = getView().findViewById(R.id.tv_name);
        avatarIV = getView().findViewById(R.id.iv_avatar);
        uidTV = getView().findViewById(R.id.tv_uid);
        vipIconV = getView().findViewById(R.id.iv_header_vip);
        refreshLayout = getView().findViewById(R.id.refresh_vc_layout);
        openAppLabel = getView().findViewById(R.id.label_openapp);
        ivOpenNonstop = getView().findViewById(R.id.iv_open_nonstop);
        lLOpenApp = getView().findViewById(R.id.ll_open_app);

        labelMiro = getView().findViewById(R.id.label_miro);
        labelFloat = getView().findViewById(R.id.label_float);
        labelBindPhone = getView().findViewById(R.id.label_bind_phone);
        llBindPhone = getView().findViewById(R.id.ll_bind_phone);
        labelBindPhone.setOnClickListener(this);
        openAppLabel.setIsShow(false);

        ivOpenMiro = getView().findViewById(R.id.iv_open_miro);
        ivOpenFloat = getView().findViewById(R.id.iv_open_float);
        llFloat = getView().findViewById(R.id.ll_float);
        labelShare = getView().findViewById(R.id.label_share);
        tvVip = getView().findViewById(R.id.tv_vip);
        ivAvatarTag = getView().findViewById(R.id.iv_avatar_tag);
        editInfo = getView().findViewById(R.id.edit_info);

        tvVip.setOnClickListener(this::onClick);


        // The share entry is hidden while the audit state flag is set and shown otherwise.
        labelShare.setVisibility(CommonDatasRepository.getAuditState() ? View.GONE : View.VISIBLE);

        // Pull-to-refresh only, with load-more turned off. The custom header takes the VIP text
        // colour as its loading tint.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        final MagicHeader header = new MagicHeader(getContext());
        header.updateLoadingColor(getResources().getColor(R.color.user_space_label_value_text_vip));
        refreshLayout.setRefreshHeader(header);

        userHeadLabel.setOnClickListener(this);
        vipLabel.setOnClickListener(this);
        inviteLabel.setOnClickListener(this);
        commentsLabel.setOnClickListener(this);
        ivOpenNonstop.setOnClickListener(this);

        getView().findViewById(R.id.label_guide).setOnClickListener(this);
        getView().findViewById(R.id.label_feedback).setOnClickListener(this);
        getView().findViewById(R.id.label_repair).setOnClickListener(this);
        getView().findViewById(R.id.label_recommend).setOnClickListener(this);
        getView().findViewById(R.id.label_openapp).setOnClickListener(this);
        // Sets the initial avatar badge from the cached VIP flag. The login observer overwrites it
        // once user data arrives.
        ivAvatarTag.setVisibility(UserInfoRepository.isVIP() ? View.VISIBLE : View.INVISIBLE);
        labelMiro.setIsShow(false);
        labelFloat.setIsShow(false);
        LogUtil.e("imsi=" + UserUtil.isPhoneSIM(getActivity()));
        // The bind-phone row appears only when isPhoneSIM reports true for this device.
        llBindPhone.setVisibility(UserUtil.isPhoneSIM(getActivity()) ? View.VISIBLE : View.GONE);

        // Opens the share dialog with withUrl(true), then records the share event.
        labelShare.setOnClickListener(v -> {
            ShareDialog.create(getParentFragmentManager())
                    .withUrl(true)
                    .show();
            Analytics2.instance.onEvent("Fenxiangyaoqing_c", null);
            // 邀请好友
        });

        // Flips the stored camera-mirror flag in BeautyAdapterSource and repaints ivOpenMiro.
        // onShow repaints the same label from the stored flag.
        labelMiro.setOnClickListener(v -> {
            if (BeautyAdapterSource.INSTANCE.getCameraMirror(requireContext())) {
                BeautyAdapterSource.INSTANCE.setCameraMirror(requireContext(), false);
                ivOpenMiro.setText("关闭");
                ivOpenMiro.setBackgroundResource(R.drawable.bg_ffee79_12);
                ToastUtil.show("微信摄像头镜像已关闭。重启应用后生效");
            } else {
                BeautyAdapterSource.INSTANCE.setCameraMirror(requireContext(), true);
                ivOpenMiro.setText("开启");
                ToastUtil.show("微信摄像头镜像已开启。重启应用后生效");
            }
        });

        labelFloat.setOnClickListener(v -> {
            // The event carries the float state as it was before this click changes it, sent as a
            // "true" or "false" string.
            Analytics2.instance.onEvent("beauty_float_on_off", CommonDatasRepository.getBeautyFloatOn() + "");
            // Turning the floating window off also turns nonstop mode off when that mode is on, so
            // that case asks for confirmation first. Example: float on with nonstop on shows the
            // dialog; float on with nonstop off clears float at once; float off turns it on with
            // no dialog.
            if (CommonDatasRepository.getBeautyFloatOn()) {
                if (CommonDatasRepository.getNonstopMode()) {
                    TipsDialog.create(getParentFragmentManager())
                            .withTitle("是否要关闭美颜悬浮窗，关闭后，将会取消直达模式")
                            .withSubButton("取消", dialog -> {
                                // Any IllegalStateException from dismissing is logged rather than
                                // rethrown, so the button cannot crash the page.
                                try {
                                    dialog.dismissAllowingStateLoss();
                                } catch (IllegalStateException e) {
                                    Log.e("fragment", "", e);
                                }
                            })
                            .withConfirmButton("确定", dialog -> {
                                // Nonstop mode is cleared before the float flag, and both labels
                                // are repainted to the off style, so after confirming neither
                                // switch shows as on.
                                CommonDatasRepository.setNonstopMode(false);
                                ivOpenNonstop.setText("开启");
                                ivOpenNonstop.setTextColor(Color.parseColor("#282828"));
                                ivOpenNonstop.setBackgroundResource(R.drawable.bg_ffee79_12);
                                CommonDatasRepository.setBeautyFloatOn(false);
                                ivOpenFloat.setText("开启");
                                ivOpenFloat.setTextColor(Color.parseColor("#282828"));
                                ivOpenFloat.setBackgroundResource(R.drawable.bg_ffee79_12);
                                try {
                                    dialog.dismissAllowingStateLoss();
                                } catch (IllegalStateException e) {
                                    Log.e("fragment", "", e);
                                }
                            }).show();
                } else {
                    CommonDatasRepository.setBeautyFloatOn(false);
                    ivOpenFloat.setText("开启");
                    ivOpenFloat.setTextColor(Color.parseColor("#282828"));
                    ivOpenFloat.setBackgroundResource(R.drawable.bg_ffee79_12);
                }

            } else {
                // Turning float on leaves nonstop mode untouched; that mode is enabled through its
                // own button.
                CommonDatasRepository.setBeautyFloatOn(true);
                ivOpenFloat.setText("已开启");
                ivOpenFloat.setTextColor(Color.parseColor("#D2D2D2"));
                ivOpenFloat.setBackgroundResource(R.drawable.bg_f4f4f4_11);
            }


        });

        getView().findViewById(R.id.back_iv).setOnClickListener(v -> {
            finish();
        });

        // Paints the nonstop label from the stored mode. The nonstop click and onShow repeat the
        // same two styles, so a change to one copy needs matching changes in the others.
        if (!CommonDatasRepository.getNonstopMode()) {
            ivOpenNonstop.setText("开启");
            ivOpenNonstop.setTextColor(Color.parseColor("#282828"));
            ivOpenNonstop.setBackgroundResource(R.drawable.bg_ffee79_12);
        } else {
            ivOpenNonstop.setText("已开启");
            ivOpenNonstop.setTextColor(Color.parseColor("#D2D2D2"));
            ivOpenNonstop.setBackgroundResource(R.drawable.bg_f4f4f4_11);
        }
        // Reloads user info only when logged in. Otherwise the refresh header is closed at once,
        // since there is nothing to fetch.
        refreshLayout.setOnRefreshListener(refreshLayout -> {

            if (UserInfoRepository.isLogined()) {
                // reloadUserInfo is started from an IO task. Its callbacks move back with
                // executeOnMain before touching refreshLayout, because view calls belong on the
                // main thread.
                AppExecutor.INSTANCE.executeOnIO(task -> {
                    UserInfoRepository.reloadUserInfo(new DisposableSingleObserver<JsonObjectAgent>() {
                        @Override
                        public void onError(@NonNull Throwable e) {
                            if (e instanceof ResponseParser.PrintableException) {

                            }
                            e.printStackTrace();

                            // Both error and success end the refresh, so the header stops spinning
                            // after either outcome.
                            AppExecutor.INSTANCE.executeOnMain(subTask -> {
                                if (refreshLayout != null) {
                                    refreshLayout.finishRefresh();
                                }
                                return null;
                            });
                        }

                        @Override
                        public void onSuccess(@NonNull JsonObjectAgent jsonObjectAgent) {
                            AppExecutor.INSTANCE.executeOnMain(subTask -> {
                                if (refreshLayout != null) {
                                    refreshLayout.finishRefresh();
                                }
                                return null;
                            });
                        }
                    }, false);
                    return null;
                });
            } else {
                refreshLayout.finishRefresh();
            }

        });

        // Observed with the fragment as lifecycle owner, so updates arrive only while it is
        // active. Each emission repaints the whole profile area. The branch follows
        // UserInfoRepository.isLogined() rather than anything in the emitted value.
        LoginLiveData.getInstance().observe(this, liveData -> {
            Logger.INSTANCE.i("loginlivedata observer->" + liveData.getUserInfo() + " - " + UserInfoRepository.isLogined() + " - " + AppUtilKt.getCurProcessName(AppContext.INSTANCE.getApplication()) + " - " + UserSpaceFragment.this);
            final boolean isLoggedIn = UserInfoRepository.isLogined();
            if (isLoggedIn) {
                JsonObjectAgent data = liveData.getUserInfo();
                nameTV.setText(data.getString("nickname"));
                uidTV.setVisibility(View.VISIBLE);

                // Visitors have the old-user entry hidden. For other types it keeps whatever
                // visibility it had, and the logged-out branch shows it again.
                if (TextUtils.equals("visitor", data.getString("connect_type"))) {
                    getView().findViewById(R.id.label_olduser).setVisibility(View.GONE);
                }


                // The icon bounds must be set by hand because setCompoundDrawables, unlike the
                // WithIntrinsicBounds variant, draws nothing for a drawable with empty bounds.
                final Drawable iconDrawable = getResources().getDrawable(getTargetLoginIcon(data.getString("connect_type")));
                if (iconDrawable != null) {
                    iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(), iconDrawable.getMinimumHeight());
                    uidTV.setCompoundDrawables(iconDrawable, null, null, null);
                }

                // An empty or null connect_type_name is replaced by "", so the text then starts
                // with " ID ". Example: connect_type_name "QQ" and username "u1" give "QQ ID u1".
                String connectTypeName = data.getString("connect_type_name");
                if (TextUtils.isEmpty(connectTypeName)) {
                    connectTypeName = "";
                }

                uidTV.setText(connectTypeName + " ID " + data.getString("username"));

                // The label's value text also records an invite code that is already entered:
                // onClick opens the invite dialog only while it is empty.
                String invitedCode = data.getString("invited_code");
                if (!TextUtils.isEmpty(invitedCode)) {
                    inviteLabel.setValueText(invitedCode);
                } else {
                    inviteLabel.setValueText("");
                }

                // is_vip equal to 1 marks a member; a missing key reads as 0 and takes the
                // non-member branch.
                if (data.optInt("is_vip", 0) == 1) {

                    vipIconV.setVisibility(View.VISIBLE);

                    // vip_etime is multiplied by 1000 before DateFormat.format, which takes
                    // milliseconds, so the value is read as epoch seconds. A value of 0 or a
                    // missing key leaves tvVip and the avatar badge as they were.
                    long vipEndTime = data.optLong("vip_etime", 0L);
                    Logger.INSTANCE.i("loginlivedata observer->" + vipEndTime);
                    if (vipEndTime > 0) {
                        Logger.INSTANCE.i("loginlivedata observer->" + vipEndTime + "====" + UserUtil.convert(vipEndTime));
                        ivAvatarTag.setVisibility(View.VISIBLE);

                        // When UserUtil.convert(vipEndTime) exceeds 240, the membership shows as
                        // permanent; otherwise the end day is printed as yyyy-MM-dd.
                        if (UserUtil.convert(vipEndTime) > 240) {
                            tvVip.setText("永久会员");
                        } else {
                            tvVip.setText("会员截止日期：" + DateFormat.format("yyyy-MM-dd", vipEndTime * 1000));
                        }
                    }
                } else {
                    // Non-members get the default VIP text and, unless free mode is on, a
                    // remaining-trial hint.
                    vipIconV.setVisibility(View.GONE);
                    ivAvatarTag.setVisibility(View.INVISIBLE);
                    tvVip.setText("暂未开通，开通即享会员特权");


                    if (!CommonDatasRepository.isFreeMode()) {
                        // Adds 1 to the trial allowance, subtracts the amount used and divides by
                        // 60 with integer division. Example: an allowance of 600 with 45 used
                        // gives (600 + 1 - 45) / 60 = 556 / 60 = 9. A result of 0 or less leaves
                        // the label's previous value text.
                        final long remainTimes = (BeautyUserConfigureRepository.INSTANCE.getBeautyTrialTime() + 1 - BeautyUserConfigureRepository.INSTANCE.getTrialTimeUsed()) / 60;
                        if (remainTimes > 0) {
                            vipLabel.setValueText("试用剩余时长：" + remainTimes + "分钟");
                        }
                    }
                    // Builds that UserUtil.getIsChannelName flags hide the VIP row entirely.
                    if (UserUtil.getIsChannelName(getContext())) {
                        vipLabel.setVisibility(View.GONE);
                    }
                }
                // The open-app row needs both a VIP account and VAUtil.isInstall(). The same test
                // is repeated in the logged-out branch and in onShow.
                lLOpenApp.setVisibility(UserInfoRepository.isVIP() && VAUtil.isInstall() ? View.VISIBLE : View.GONE);
                // Loads the avatar from the photo key. dontTransform comes before circleCrop, so
                // the circle crop is the only transformation left applied.
                Glide.with(getContext()).
                        load(data.getString("photo")).
                        dontAnimate().
                        dontTransform().
                        circleCrop().
                        into(avatarIV);


                // Repaints the float label on each emission so it matches the stored flag.
                if (!CommonDatasRepository.getBeautyFloatOn()) {
                    ivOpenFloat.setText("开启");
                    ivOpenFloat.setTextColor(Color.parseColor("#282828"));
                    ivOpenFloat.setBackgroundResource(R.drawable.bg_ffee79_12);
                } else {
                    ivOpenFloat.setText("已开启");
                    ivOpenFloat.setTextColor(Color.parseColor("#D2D2D2"));
                    ivOpenFloat.setBackgroundResource(R.drawable.bg_f4f4f4_11);
                }
                // Any exception here is swallowed. loginType and isPhoneBound then keep their previous
                // values.
                try {
                    loginType = data.optString("connect_type", "visitor");
                    isPhoneBound = !TextUtils.isEmpty(data.getString("mobile"));
                } catch (Exception e) {
                }
                if (isPhoneBound) {
                    labelBindPhoneTv.setText("已绑定");
                } else {
                    labelBindPhoneTv.setText("绑定");

                }
                // Masks the middle of the number: the first three characters, four stars, then
                // everything from index 7. Example: "12345678901" becomes "123****8901". When
                // bound, a null mobile or one shorter than seven characters throws inside the try,
                // and the catch falls back to a title without digits.
                try {
                    String mobile = data.getString("mobile");
                    labelBindPhone.setTitleText(isPhoneBound ? "手机号(" + mobile.substring(0, 3) + "****" + mobile.substring(7) + ")" : "绑定手机号");
                } catch (Exception e) {
                    labelBindPhone.setTitleText(isPhoneBound ? "解绑手机号" : "绑定手机号");
                }


                editInfo.setVisibility(View.VISIBLE);
            } else {
                // Logged-out reset restores the placeholder name, the default avatar and empty
                // values, and shows the old-user entry again. loginType and isPhoneBound keep
                // their last values.
                getView().findViewById(R.id.label_olduser).setVisibility(View.VISIBLE);
                editInfo.setVisibility(View.GONE);
                labelBindPhoneTv.setText("绑定");
                labelBindPhone.setTitleText("绑定手机号");
                ivAvatarTag.setVisibility(View.INVISIBLE);
                tvVip.setText("暂未开通，开通即享会员特权");
                nameTV.setText(R.string.user_center_title_click_login);
                avatarIV.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.user_space_ic_avatar));
                vipIconV.setVisibility(View.GONE);
                vipLabel.setValueText("");
                uidTV.setVisibility(View.GONE);
                inviteLabel.setValueText("");
                lLOpenApp.setVisibility(UserInfoRepository.isVIP() && VAUtil.isInstall() ? View.VISIBLE : View.GONE);
                labelBindPhone.setTitleText("绑定手机号");

            }
            // Float row visibility depends only on the cached VIP flag, whichever branch ran.
            llFloat.setVisibility(UserInfoRepository.isVIP() ? View.VISIBLE : View.GONE);
            // createShortCut runs on every emission, whether logged in or not.
            ShortcutUtil.createShortCut(getContext());
        });


        // The old-user entry performs a visitor login with this device's id.
        getView().findViewById(R.id.label_olduser).setOnClickListener(v -> {
            visitorLogin();
        });


    }

    /**
     * Set when onClick opens the invite dialog. inputInviteCode uses it to hide the keyboard and
     * close the dialog after the code is accepted.
     */
    public InviteDialog inviteDialog;

    /**
     * Single dispatcher for the views registered with this listener in onInit, switched on view
     * id. FastClickCheck.check runs first for every click, and its result is not used here.
     */
    @Override
    public void onClick(View v) {
        FastClickCheck.check(v);
        switch (v.getId()) {
            // Opening the detail page is handed to runOnLogined instead of being started directly.
            case R.id.label_header:
                StateUIController.runOnLogined(getActivity(), () -> {
                    startFragment(new UserDetailFragment());
                });
                break;

            case R.id.label_comments: {
                CommentsDialog dialog = CommentsDialog.create(getParentFragmentManager());
                dialog.show();
            }
            break;
            case R.id.label_invite:
                // Opens the invite dialog only for logged-in users whose invite label is still
                // empty. An empty code in the dialog gives a toast; a non-empty one goes to
                // inputInviteCode. The click event below is recorded whether or not the dialog
                // opened.
                if (UserInfoRepository.isLogined()) {
                    if (TextUtils.isEmpty(inviteLabel.getValueText())) {
                        inviteDialog = InviteDialog.create(getParentFragmentManager())
                                .withConfirmButton("确认", dialog -> {
                                    final String inviteCode = dialog.getInviteCode();
                                    if (TextUtils.isEmpty(inviteCode)) {
                                        ToastUtil.show("请填写您的邀请码");
                                    } else {
                                        inputInviteCode(inviteCode);
                                    }
                                }).show();
                    }
                }
                Analytics2.instance.onEvent("Yaoqingma_c", null);
                // 邀请码
                break;
            // The nonstop button and the open-app label share this case.
            case R.id.iv_open_nonstop:
            case R.id.label_openapp: {
                StateUIController.runOnLogined(getActivity(), () -> {
                    if (!VAUtil.isInstall()) {
                        ToastUtil.show("请先启动首页微信哦~");
                        return;
                    }
                    // When the mode is off, a click opens NonstopModeSetAct instead of turning the
                    // mode on here. onShow repaints the label when the page shows again.
                    if (!CommonDatasRepository.getNonstopMode()) {
                        startActivity(new Intent(getContext(), NonstopModeSetAct.class));
                        return;
                    }
                    // Reached only with the mode on, so this toggle always turns it off. Example:
                    // a stored true becomes false, the label takes the off style and the event
                    // below records "false".
                    CommonDatasRepository.setNonstopMode(!CommonDatasRepository.getNonstopMode());

                    if (!CommonDatasRepository.getNonstopMode()) {
                        ivOpenNonstop.setText("开启");
                        ivOpenNonstop.setTextColor(Color.parseColor("#282828"));
                        ivOpenNonstop.setBackgroundResource(R.drawable.bg_ffee79_12);
                    } else {
                        ivOpenNonstop.setText("已开启");
                        ivOpenNonstop.setTextColor(Color.parseColor("#D2D2D2"));
                        ivOpenNonstop.setBackgroundResource(R.drawable.bg_f4f4f4_11);
                    }

                    Analytics2.instance.onEvent("nonstop_mode", CommonDatasRepository.getNonstopMode() + "");

                });
                break;
            }
            case R.id.label_feedback:


                // VIP users get openBrowser and others get the contact-us page. The feedback event
                // is recorded either way.
                if (UserInfoRepository.isVIP()) {
                    UserUtil.openBrowser(getContext());
                } else {
                    CommonPageLauncher.launchContactUs(getContext());

                }
                Analytics2.instance.onEvent("wd_wenti_c", "");
                // 意见反馈


                break;

            case R.id.label_guide:
                // WebActivity reads the help page address from the bundle under the "url" key.
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://help.example/web/apppage/article/view.html?id=26");
                WebActivity.actionStart(getActivity(), bundle, false);
                Analytics2.instance.onEvent("wd_jiaocheng_c", "");

                // 帮助教程

                break;

            case R.id.label_repair:
                Analytics2.instance.onEvent("one_click_repair", "");
                RepairDialog.create(getParentFragmentManager()).show();
                break;

            case R.id.tv_vip:
                // The VIP guide opens with the source tag permanent_mine_vipcenter, and its event
                // fires only when runOnLogined runs the action.
                StateUIController.runOnLogined(getActivity(), () -> {
                    CommonPageLauncher.
                            launchVIPGuideInApp(getActivity(), "permanent_mine_vipcenter", false);
                    Analytics2.instance.onEvent("dgn_vip_c", "个人中心");
                });
                break;

            case R.id.label_bind_phone:
                // Bound and logged in leads to unbinding. Otherwise, logged-in users go to binding
                // and everyone else gets the login dialog.
                if (isPhoneBound && UserInfoRepository.isLogined()) {
                    String typeText;
                    // typeText names the login method that remains, for the confirm message: "qq"
                    // for qq, the device word for visitor, and "QQ" for any other type.
                    // Comparisons use the lower-cased loginType.
                    switch (loginType.toLowerCase()) {
                        case "qq":
                            typeText = "qq";
                            break;
                        case "visitor":
                            typeText = "设备";
                            break;
                        default:
                            typeText = "QQ";
                            break;
                    }
                    Analytics2.instance.onEvent("my_phone_unbind", "");
                    // For a mobile login type, the warning says the phone is the only way in; for
                    // other types it names typeText as the login that will remain. Confirming
                    // calls unBindPhone, and closing does nothing.
                    BindPhoneDialog.create(getParentFragmentManager())
                            .setText(TextUtils.equals(loginType.toLowerCase(), "mobile") ? "注意！手机号为该账户唯一登录方式" : "解绑手机号后该账户将无法以当前手机号登录", TextUtils.equals(loginType.toLowerCase(), "mobile") ? "解绑手机号后该账户将无法以当前手机号登录，确认解绑吗？" : "只能以" + typeText + "进行登录，确认解绑吗？", "确定", "取消")
                            .setParamOnClick(new BindPhoneDialog.OnClick() {
                                @Override
                                public void onBindPhone() {
                                    unBindPhone();

                                }

                                @Override
                                public void onBindClose() {

                                }
                            }).show();
                } else {
                    if (UserInfoRepository.isLogined()) {
                        Analytics2.instance.onEvent("my_phone_bind", "");
                        // Queries phone info first, and the returned code decides which binding
                        // screen opens.
                        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
                            @Override
                            public void getPhoneInfoStatus(int code, String result) {
                                Log.e("VVV", "预取号： code==" + code + "   result==" + result);
                                // Code 1022 opens BindPhoneStartActivity with the returned result
                                // string; any other code opens BindPhoneCodeActivity.
                                if (code == 1022) {
                                    Intent intent = new Intent(getContext(), BindPhoneStartActivity.class);
                                    intent.putExtra("result", result);
                                    getContext().startActivity(intent);

                                } else {
                                    Intent intent = new Intent(getContext(), BindPhoneCodeActivity.class);
                                    getContext().startActivity(intent);
                                }
                            }
                        });
                    } else {
                        // When not logged in, shows the login dialog on the activity's support
                        // fragment manager; its success callback is empty.
                        LoginV2Dialog.create(getActivity())
                                .withFragmentManager(getActivity().getSupportFragmentManager())
                                .setParamOnClick(new LoginV2Dialog.OnClick() {
                                    @Override
                                    public void onLoginSuccess() {

                                    }
                                }).show();

                    }
                }
                break;
        }
    }

    /**
     * Sends the typed code as invite_code. Failure shows the exception message as a toast. Success
     * shows a toast, stores task_incited_code = "1" in the _a_conf preferences, hides the keyboard
     * and closes the dialog.
     */
    private void inputInviteCode(String code) {
        final JsonObjectAgent params = new JsonObjectAgent();
        params.put("invite_code", code);
        UserInfoRepository.inputInviteCode(params, new DisposableSingleObserver<JsonObjectAgent>() {
            @Override
            public void onError(@NonNull Throwable e) {
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onSuccess(@NonNull JsonObjectAgent jsonObjectAgent) {
                ToastUtil.show("绑定邀请码成功!");
                // The flag is written through the application context, so the write does not
                // depend on this fragment still being attached.
                SharedPreferenceUtilKt.saveToSharedPreference(AppContext.INSTANCE.getApplication(), "_a_conf", "task_incited_code", "1", true);
                UIUtil.INSTANCE.hideSoftKeyboard(inviteDialog.getEditText());
                Analytics2.instance.onEvent("Yaoqingma_queren", null);
                if (inviteDialog != null) {
                    try {
                        inviteDialog.dismissAllowingStateLoss();
                    } catch (IllegalStateException e) {
                        Log.e("fragment", "", e);
                    }
                }
            }
        });
    }


    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    @Override
    public void onShow() {
        // Repaints the open-app row and the nonstop, mirror and float labels from stored state,
        // picking up any value changed while the page was hidden.
        super.onShow();
        lLOpenApp.setVisibility(UserInfoRepository.isVIP() && VAUtil.isInstall() ? View.VISIBLE : View.GONE);

        if (!CommonDatasRepository.getNonstopMode()) {
            ivOpenNonstop.setText("开启");
            ivOpenNonstop.setTextColor(Color.parseColor("#282828"));
            ivOpenNonstop.setBackgroundResource(R.drawable.bg_ffee79_12);
        } else {
            ivOpenNonstop.setText("已开启");
            ivOpenNonstop.setTextColor(Color.parseColor("#D2D2D2"));
            ivOpenNonstop.setBackgroundResource(R.drawable.bg_f4f4f4_11);
        }

        // A stored mirror flag of true sets only the text; false also sets the bg_ffee79_12
        // background.
        if (BeautyAdapterSource.INSTANCE.getCameraMirror(requireContext())) {
            ivOpenMiro.setText("开启");
        } else {
            ivOpenMiro.setText("关闭");
            ivOpenMiro.setBackgroundResource(R.drawable.bg_ffee79_12);
        }

        if (!CommonDatasRepository.getBeautyFloatOn()) {
            ivOpenFloat.setText("开启");
            ivOpenFloat.setTextColor(Color.parseColor("#282828"));
            ivOpenFloat.setBackgroundResource(R.drawable.bg_ffee79_12);
        } else {
            ivOpenFloat.setText("已开启");
            ivOpenFloat.setTextColor(Color.parseColor("#D2D2D2"));
            ivOpenFloat.setBackgroundResource(R.drawable.bg_f4f4f4_11);
        }
    }

    /**
     * Asks the server to unbind the phone, sending only the current time in milliseconds. Errors
     * produce a toast only when they are PrintableException. On success, the reply's info.mobile
     * decides the outcome: empty shows the success dialog, anything else the failure dialog. Both
     * dialogs have empty button callbacks.
     */
    private void unBindPhone() {
        JsonObjectAgent params = new JsonObjectAgent();
        params.put("time", System.currentTimeMillis());
        UserInfoRepository.unBindPhone(params, new DisposableSingleObserver<JsonObjectAgent>() {
            @Override
            public void onError(@NonNull Throwable e) {
                if (e instanceof ResponseParser.PrintableException) {
                    ToastUtil.show(e.getMessage());
                }
            }

            @Override
            public void onSuccess(@NonNull JsonObjectAgent loginData) {
                LogUtil.e("loginData=" + loginData.toString());
                try {
                    // An exception while reading info.mobile is swallowed and no dialog appears,
                    // but refreshVIPInfo below still runs.
                    String phone = loginData.getJsonObject("info").getString("mobile");
                    if (TextUtils.isEmpty(phone)) {
                        UnBindPhoneDialog.create(getParentFragmentManager())
                                .setText(R.drawable.unbind_phone_yes, "解绑成功", "请尽快绑定其他手机号，以免该账号无法重复登录导致丢失", "好的")
                                .setParamOnClick(new UnBindPhoneDialog.OnClick() {
                                    @Override
                                    public void onBindPhone() {

                                    }
                                }).show();
                    } else {
                        UnBindPhoneDialog.create(getParentFragmentManager())
                                .setText(R.drawable.unbind_phone_no, "解绑失败", "请尽快绑定其他手机号，以免该账号无 法重得登录导致丢失", "重新解绑")
                                .setParamOnClick(new UnBindPhoneDialog.OnClick() {
                                    @Override
                                    public void onBindPhone() {

                                    }
                                }).show();
                    }
                } catch (Exception e) {
                }

                // Refreshes user info after every successful reply, whichever dialog was shown.
                UserUtil.refreshVIPInfo();
            }
        });
    }

    /**
     * Logs in as a visitor, with type "visitor" and the device uuid as unionid. Failures show a
     * toast only for PrintableException.
     */
    private void visitorLogin() {
        final JsonObjectAgent params = new JsonObjectAgent();
        params.put("type", "visitor");
        String uuid = DeviceIdUtil.getUuid();
        params.put("unionid", uuid);
        System.out.println("uuid=" + DeviceIdUtil.getUuid());
        UserInfoRepository.externalAppLogin(params, new DisposableSingleObserver<JsonObjectAgent>() {
            @Override
            public void onError(@NonNull Throwable e) {
                if (e instanceof ResponseParser.PrintableException) {
                    ToastUtil.show(e.getMessage());
                }
            }

            @Override
            public void onSuccess(@NonNull JsonObjectAgent jsonObjectAgent) {
                // The invite poster refresh runs with empty callbacks, so its outcome is ignored.
                // The unread-message check follows right after it is started, without waiting for
                // it.
                CommonDatasRepository.updateInvitePoster(new DisposableSingleObserver<JsonObjectAgent>() {
                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onSuccess(@NonNull JsonObjectAgent jsonObjectAgent) {

                    }
                });


                JumpController.checkUnReadMessageNum();

            }
        });
    }


}
