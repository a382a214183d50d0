/*
 * Shows the user's profile header and a list of setting rows. The rows are rebuilt from stored
 * preferences, VIP state and login state whenever something may have changed. Login changes arrive
 * through LoginLiveData: showUser updates the header and the cached invitedCode, loginType and
 * mobile, which refreshRows and the click handlers then read. This is why showUser runs before
 * refreshRows. Clicks go through onItem, which dispatches on the row's type string, and handlers
 * that change a stored setting call refreshRows so the row text follows. The phone-unbind and
 * invite-code requests report back through Rx observers.
 */
package com.tortato.microbeauty.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.thirdlib.ToastUtil;

import com.bumptech.glide.Glide;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.tortato.microbeauty.BeautyBaseFragment;
import com.tortato.microbeauty.R;
import com.tortato.microbeauty.beauty.data.BeautyAdapterSource;
import com.tortato.microbeauty.javabean.MineItemBean;
import com.tortato.microbeauty.livemodel.LoginLiveData;
import com.tortato.microbeauty.repository.CommonDatasRepository;
import com.tortato.microbeauty.repository.UserInfoRepository;
import com.tortato.microbeauty.repository.httputil.ResponseParser;
import com.tortato.microbeauty.ui.activity.BindPhoneCodeActivity;
import com.tortato.microbeauty.ui.activity.BindPhoneStartActivity;
import com.tortato.microbeauty.ui.activity.NonstopModeSetAct;
import com.tortato.microbeauty.ui.activity.WebActivity;
import com.tortato.microbeauty.ui.controller.CommonPageLauncher;
import com.tortato.microbeauty.ui.controller.MineItemAdapter;
import com.tortato.microbeauty.ui.controller.StateUIController;
import com.tortato.microbeauty.ui.dialog.BindPhoneDialog;
import com.tortato.microbeauty.ui.dialog.CommentsDialog;
import com.tortato.microbeauty.ui.dialog.InviteDialog;
import com.tortato.microbeauty.ui.dialog.RepairDialog;
import com.tortato.microbeauty.ui.dialog.ShareDialog;
import com.tortato.microbeauty.ui.dialog.TipsDialog;
import com.tortato.microbeauty.ui.dialog.UnBindPhoneDialog;
import com.tortato.microbeauty.ui.dialog.UpdateWXDialog;
import com.tortato.microbeauty.util.UserUtil;
import com.tortato.microbeauty.util.VAUtil;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.observers.DisposableSingleObserver;
import thirdparty.Analytics2;
import thirdparty.json.JsonObjectAgent;

/**
 * The user centre ("我的"): a profile header and the rows of MineItemAdapter. It replaces the
 * deprecated UserSpaceFragment and does what its rows did: account settings, invite code, share,
 * comments, help, feedback, repair, the nonstop / mirror / floating-window toggles, the WeChat
 * version switch and phone bind / unbind.
 */
public class MineUserFragment extends BeautyBaseFragment {

    /**
     * These type strings are the keys onItem switches on, so each must be unique. A row whose type
     * matches none of them does nothing when tapped.
     */
    public static final String ROW_SETTING = "setting";
    public static final String ROW_PHONE = "phone";
    public static final String ROW_NONSTOP = "nonstop";
    public static final String ROW_MIRROR = "mirror";
    public static final String ROW_FLOAT = "float";
    public static final String ROW_INVITE = "invite";
    public static final String ROW_SHARE = "share";
    public static final String ROW_COMMENTS = "comments";
    public static final String ROW_GUIDE = "guide";
    public static final String ROW_FEEDBACK = "feedback";
    public static final String ROW_REPAIR = "repair";
    public static final String ROW_WX_VERSION = "wx_version";

    private static final String GUIDE_URL = "https://help.example/web/apppage/article/view.html?id=26";

    private final MineItemAdapter adapter = new MineItemAdapter();
    private ImageView avatarIV;
    private TextView nameTV;
    private TextView uidTV;
    private TextView vipTV;
    /**
     * Cached from the last showUser. Empty means no code is bound, and a tap by a logged-in user
     * then opens the invite dialog.
     */
    private String invitedCode = "";
    /**
     * "visitor" is also the fallback when the answer lacks connect_type. onPhone reads this value
     * to word the unbind warning.
     */
    private String loginType = "visitor";
    /**
     * Empty means no bound phone. A non-empty value switches the phone row and onPhone to the
     * unbind path.
     */
    private String mobile = "";
    /**
     * Kept so that a successful invite request can close the dialog that started it.
     */
    private InviteDialog inviteDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine_user, container, false);
    }

    @Override
    public void onInit() {
        super.onInit();
        View root = getView();
        avatarIV = root.findViewById(R.id.iv_avatar);
        nameTV = root.findViewById(R.id.tv_name);
        uidTV = root.findViewById(R.id.tv_uid);
        vipTV = root.findViewById(R.id.tv_vip);
        RecyclerView list = root.findViewById(R.id.rv_mine);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        adapter.setOnClick(this::onItem);

        root.findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        // The header and the settings row both lead to UserDetailFragment, and only after login.
        root.findViewById(R.id.label_header).setOnClickListener(v ->
                StateUIController.runOnLogined(getActivity(), () -> startFragment(new UserDetailFragment())));
        vipTV.setOnClickListener(v -> StateUIController.runOnLogined(getActivity(), () -> {
            CommonPageLauncher.launchVIPGuideInApp(getActivity(), "permanent_mine_vipcenter", false);
            Analytics2.instance.onEvent("dgn_vip_c", "个人中心");
        }));

        // With this fragment as the lifecycle owner, updates arrive only while it is at least
        // started, and the latest value is delivered again when it becomes active.
        LoginLiveData.getInstance().observe(this, liveData -> {
            // isLogined is checked besides the live data, so a value still holding old user info
            // shows the logged-out header once the repository reports no login.
            showUser(UserInfoRepository.isLogined() ? liveData.getUserInfo() : null);
            refreshRows();
        });
        // This first build runs with empty mobile and invite code, before any login value has been
        // applied.
        refreshRows();
    }

    @Override
    public void onShow() {
        super.onShow();
        // The toggles may have changed elsewhere (NonstopModeSetAct, UpdateWxAct, the floating panel).
        refreshRows();
    }

    private void showUser(JsonObjectAgent data) {
        // Clearing invitedCode and mobile makes the next refreshRows show the phone and invite
        // rows in their unbound state.
        if (data == null) {
            nameTV.setText(R.string.user_center_title_click_login);
            uidTV.setVisibility(View.GONE);
            vipTV.setText("暂未开通，开通即享会员特权");
            avatarIV.setImageResource(R.drawable.user_space_ic_avatar);
            invitedCode = "";
            mobile = "";
            return;
        }
        nameTV.setText(data.getString("nickname"));
        uidTV.setVisibility(View.VISIBLE);
        // Example: connect_type_name "QQ" and username "123" give "QQ ID 123". A missing type name
        // gives " ID 123".
        uidTV.setText(data.optString("connect_type_name", "") + " ID " + data.getString("username"));
        invitedCode = data.optString("invited_code", "");
        loginType = data.optString("connect_type", "visitor");
        mobile = data.optString("mobile", "");
        // A VIP whose vip_etime is zero or missing leaves vipTV with whatever text it already had.
        if (data.optInt("is_vip", 0) == 1) {
            long vipEndTime = data.optLong("vip_etime", 0L);
            if (vipEndTime > 0) {
                // If UserUtil.convert of the end time is above 240, the label reads permanent.
                // Otherwise the date is formatted, with vip_etime multiplied by 1000 because
                // DateFormat takes milliseconds.
                vipTV.setText(UserUtil.convert(vipEndTime) > 240 ? "永久会员"
                        : "会员截止日期：" + DateFormat.format("yyyy-MM-dd", vipEndTime * 1000));
            }
        } else {
            vipTV.setText("暂未开通，开通即享会员特权");
        }
        // Glide.with(this) ties the load to the fragment's lifecycle, so it stops when the
        // fragment is destroyed.
        Glide.with(this).load(data.getString("photo")).dontAnimate().dontTransform().circleCrop().into(avatarIV);
    }

    /**
     * Builds the rows from the stored settings and the login state.
     */
    private void refreshRows() {
        // Rows appear in the order they are added. Conditional rows are simply left out, so
        // positions shift with SIM, VIP and login state.
        List<MineItemBean> rows = new ArrayList<>();
        rows.add(row(ROW_SETTING, R.drawable.mine_ic_setting, "账号设置", MineItemBean.STYLE1, null, null));
        // The phone row exists only with a phone SIM, as in UserSpaceFragment.
        if (UserUtil.isPhoneSIM(getActivity())) {
            boolean bound = !TextUtils.isEmpty(mobile);
            // Example: "13812345678" shows as "手机号(138****5678)", keeping the first three
            // characters and everything from the eighth on. A number shorter than 7 characters
            // cannot be masked this way, so it shows only the unbind title.
            String title = !bound ? "绑定手机号" : mobile.length() < 7 ? "解绑手机号"
                    : "手机号(" + mobile.substring(0, 3) + "****" + mobile.substring(7) + ")";
            rows.add(row(ROW_PHONE, R.mipmap.ic_login_phone, title, MineItemBean.STYLE4, null, bound ? "已绑定" : "绑定"));
        }
        // The nonstop row needs both VIP and VAUtil.isInstall(); the floating-window row below
        // needs only VIP.
        if (UserInfoRepository.isVIP() && VAUtil.isInstall()) {
            rows.add(row(ROW_NONSTOP, R.drawable.mine_ic_nonstop, "直达模式", MineItemBean.STYLE3,
                    CommonDatasRepository.getNonstopMode() ? "已开启" : "开启", "打开应用直接进入微信"));
        }
        // The mirror row is shown to everyone, and its state comes from BeautyAdapterSource, not
        // CommonDatasRepository.
        rows.add(row(ROW_MIRROR, R.drawable.mine_ic_mirror, "微信摄像头镜像", MineItemBean.STYLE2,
                BeautyAdapterSource.INSTANCE.getCameraMirror(requireContext()) ? "开启" : "关闭", null));
        if (UserInfoRepository.isVIP()) {
            rows.add(row(ROW_FLOAT, R.drawable.mine_ic_float, "美颜悬浮窗", MineItemBean.STYLE2,
                    CommonDatasRepository.getBeautyFloatOn() ? "已开启" : "开启", null));
        }
        rows.add(row(ROW_INVITE, R.drawable.mine_ic_invite, "邀请码", MineItemBean.STYLE4, null, invitedCode));
        // The share row is hidden while the audit state is true.
        if (!CommonDatasRepository.getAuditState()) {
            rows.add(row(ROW_SHARE, R.drawable.mine_ic_share, "分享好友", MineItemBean.STYLE1, null, null));
        }
        rows.add(row(ROW_COMMENTS, R.drawable.mine_ic_comments, "给个好评", MineItemBean.STYLE1, null, null));
        rows.add(row(ROW_GUIDE, R.drawable.mine_ic_guide, "帮助教程", MineItemBean.STYLE1, null, null));
        rows.add(row(ROW_FEEDBACK, R.drawable.mine_ic_feedback, "意见反馈", MineItemBean.STYLE1, null, null));
        rows.add(row(ROW_REPAIR, R.drawable.mine_ic_repair, "一键修复", MineItemBean.STYLE1, null, null));
        rows.add(row(ROW_WX_VERSION, R.drawable.mine_ic_wx, "内置微信版本", MineItemBean.STYLE4, null,
                CommonDatasRepository.isNewestWeChat() ? "内测版" : "稳定版"));
        adapter.setDatas(rows);
    }

    /**
     * A fresh bean is made on every call, so each refresh hands the adapter new objects.
     */
    private static MineItemBean row(String type, int icon, String text, String style, String btnText, String subText) {
        MineItemBean bean = new MineItemBean();
        bean.type = type;
        bean.imgId = icon;
        bean.text = text;
        bean.style = style;
        bean.btnText = btnText;
        bean.subText = subText;
        return bean;
    }

    private void onItem(MineItemBean item) {
        switch (item.type) {
            case ROW_SETTING:
                StateUIController.runOnLogined(getActivity(), () -> startFragment(new UserDetailFragment()));
                break;
            case ROW_PHONE:
                onPhone();
                break;
            case ROW_NONSTOP:
                StateUIController.runOnLogined(getActivity(), () -> {
                    // Checked again at tap time because the install state can change after the
                    // rows were built.
                    if (!VAUtil.isInstall()) {
                        ToastUtil.show("请先启动首页微信哦~");
                        return;
                    }
                    // Turning it on asks first, in NonstopModeSetAct; turning it off is immediate.
                    if (!CommonDatasRepository.getNonstopMode()) {
                        startActivity(new Intent(getContext(), NonstopModeSetAct.class));
                        return;
                    }
                    // Turning the mode off logs the event and rebuilds the rows at once. The on
                    // path is left to the refresh in onShow after NonstopModeSetAct.
                    CommonDatasRepository.setNonstopMode(false);
                    Analytics2.instance.onEvent("nonstop_mode", "false");
                    refreshRows();
                });
                break;
            case ROW_MIRROR:
                // The new value is saved immediately and the row text follows, while the toast
                // says the camera changes only after a restart.
                if (BeautyAdapterSource.INSTANCE.getCameraMirror(requireContext())) {
                    BeautyAdapterSource.INSTANCE.setCameraMirror(requireContext(), false);
                    ToastUtil.show("微信摄像头镜像已关闭。重启应用后生效");
                } else {
                    BeautyAdapterSource.INSTANCE.setCameraMirror(requireContext(), true);
                    ToastUtil.show("微信摄像头镜像已开启。重启应用后生效");
                }
                refreshRows();
                break;
            case ROW_FLOAT:
                // The event records the state before the toggle, as "true" or "false".
                Analytics2.instance.onEvent("beauty_float_on_off", CommonDatasRepository.getBeautyFloatOn() + "");
                // Cancelling the dialog leaves both settings as they were.
                if (CommonDatasRepository.getBeautyFloatOn() && CommonDatasRepository.getNonstopMode()) {
                    // Nonstop mode needs the floating window, so both go off together.
                    TipsDialog.create(getParentFragmentManager())
                            .withTitle("是否要关闭美颜悬浮窗，关闭后，将会取消直达模式")
                            .withSubButton("取消", dialog -> dialog.dismissAllowingStateLoss())
                            .withConfirmButton("确定", dialog -> {
                                CommonDatasRepository.setNonstopMode(false);
                                CommonDatasRepository.setBeautyFloatOn(false);
                                dialog.dismissAllowingStateLoss();
                                refreshRows();
                            }).show();
                } else {
                    // A plain flip otherwise. Turning the window on never touches nonstop mode.
                    CommonDatasRepository.setBeautyFloatOn(!CommonDatasRepository.getBeautyFloatOn());
                    refreshRows();
                }
                break;
            case ROW_INVITE:
                // Three cases: logged in without a code opens the dialog; not logged in goes
                // through login; logged in with a code only logs the event below.
                if (UserInfoRepository.isLogined() && TextUtils.isEmpty(invitedCode)) {
                    inviteDialog = InviteDialog.create(getParentFragmentManager())
                            .withConfirmButton("确认", dialog -> {
                                // An empty code keeps the dialog open with a toast. A non-empty
                                // one is sent, and the dialog stays open until the request
                                // succeeds.
                                String code = dialog.getInviteCode();
                                if (TextUtils.isEmpty(code)) {
                                    ToastUtil.show("请填写您的邀请码");
                                } else {
                                    inputInviteCode(code);
                                }
                            }).show();
                } else if (!UserInfoRepository.isLogined()) {
                    // The empty action only triggers the login flow; nothing resumes after login.
                    StateUIController.runOnLogined(getActivity(), () -> {
                    });
                }
                Analytics2.instance.onEvent("Yaoqingma_c", null);
                break;
            case ROW_SHARE:
                ShareDialog.create(getParentFragmentManager()).withUrl(true).show();
                Analytics2.instance.onEvent("Fenxiangyaoqing_c", null);
                break;
            case ROW_COMMENTS:
                CommentsDialog.create(getParentFragmentManager()).show();
                break;
            case ROW_GUIDE: {
                Bundle bundle = new Bundle();
                bundle.putString("url", GUIDE_URL);
                WebActivity.actionStart(getActivity(), bundle, false);
                Analytics2.instance.onEvent("wd_jiaocheng_c", "");
                break;
            }
            case ROW_FEEDBACK:
                // VIP users are sent to UserUtil.openBrowser, everyone else to the contact page.
                if (UserInfoRepository.isVIP()) {
                    UserUtil.openBrowser(getContext());
                } else {
                    CommonPageLauncher.launchContactUs(getContext());
                }
                Analytics2.instance.onEvent("wd_wenti_c", "");
                break;
            case ROW_REPAIR:
                Analytics2.instance.onEvent("one_click_repair", "");
                RepairDialog.create(getParentFragmentManager()).show();
                break;
            case ROW_WX_VERSION:
                UpdateWXDialog.create(getParentFragmentManager()).show();
                break;
        }
    }

    /**
     * Unbinds a bound phone after BindPhoneDialog asks; otherwise binds one, through one-key binding
     * when the number prefetch answers 1022 and the code form for any other answer.
     */
    private void onPhone() {
        if (!UserInfoRepository.isLogined()) {
            // Only asks for login; the phone flow is not resumed afterwards.
            StateUIController.runOnLogined(getActivity(), () -> {
            });
        } else if (!TextUtils.isEmpty(mobile)) {
            // Example: loginType "QQ" lowercases to "qq", so the second line reads "只能以qq进行登录".
            // "visitor" shows "设备", and any other non-mobile type shows "QQ".
            String type = loginType.toLowerCase();
            // When the account logs in only by phone ("mobile"), the dialog warns that unbinding
            // removes its sole way in.
            boolean onlyPhone = TextUtils.equals(type, "mobile");
            String typeText = "qq".equals(type) ? "qq" : "visitor".equals(type) ? "设备" : "QQ";
            Analytics2.instance.onEvent("my_phone_unbind", "");
            BindPhoneDialog.create(getParentFragmentManager())
                    .setText(onlyPhone ? "注意！手机号为该账户唯一登录方式" : "解绑手机号后该账户将无法以当前手机号登录",
                            onlyPhone ? "解绑手机号后该账户将无法以当前手机号登录，确认解绑吗？" : "只能以" + typeText + "进行登录，确认解绑吗？",
                            "确定", "取消")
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
            Analytics2.instance.onEvent("my_phone_bind", "");
            OneKeyLoginManager.getInstance().getPhoneInfo((code, result) -> {
                Intent intent = new Intent(getContext(), code == 1022 ? BindPhoneStartActivity.class : BindPhoneCodeActivity.class);
                // Only a 1022 answer passes the prefetch result on as the "result" extra; the code
                // form starts with no extra.
                if (code == 1022) {
                    intent.putExtra("result", result);
                }
                startActivity(intent);
            });
        }
    }

    private void unBindPhone() {
        JsonObjectAgent params = new JsonObjectAgent();
        params.put("time", System.currentTimeMillis());
        UserInfoRepository.unBindPhone(params, new DisposableSingleObserver<JsonObjectAgent>() {
            @Override
            public void onError(@NonNull Throwable e) {
                // Only PrintableException messages are toasted; any other failure is silent here.
                if (e instanceof ResponseParser.PrintableException) {
                    ToastUtil.show(e.getMessage());
                }
            }

            @Override
            public void onSuccess(@NonNull JsonObjectAgent loginData) {
                // An empty info.mobile in the answer means the phone was removed; an answer without
                // it shows neither dialog.
                try {
                    // A missing info object or mobile field throws here and is logged, so the
                    // dialog is skipped.
                    boolean removed = TextUtils.isEmpty(loginData.getJsonObject("info").getString("mobile"));
                    UnBindPhoneDialog.create(getParentFragmentManager())
                            .setText(removed ? R.drawable.unbind_phone_yes : R.drawable.unbind_phone_no,
                                    removed ? "解绑成功" : "解绑失败", "请尽快绑定其他手机号，以免该账号无法重复登录导致丢失",
                                    removed ? "好的" : "重新解绑")
                            .setParamOnClick(() -> {
                            }).show();
                } catch (Exception e) {
                    Log.e("mine", "unbind answer", e);
                }
                // Runs after every successful answer, whether or not the dialog was shown.
                UserUtil.refreshVIPInfo();
            }
        });
    }

    private void inputInviteCode(String code) {
        JsonObjectAgent params = new JsonObjectAgent();
        params.put("invite_code", code);
        UserInfoRepository.inputInviteCode(params, new DisposableSingleObserver<JsonObjectAgent>() {
            @Override
            public void onError(@NonNull Throwable e) {
                // Every error message is toasted, unlike unBindPhone, which shows only
                // PrintableException.
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onSuccess(@NonNull JsonObjectAgent result) {
                ToastUtil.show("绑定邀请码成功!");
                Analytics2.instance.onEvent("Yaoqingma_queren", null);
                // Set locally so the invite row shows the code without waiting for a user-info
                // reload. From then on, the row no longer opens the dialog.
                invitedCode = code;
                if (inviteDialog != null) {
                    inviteDialog.dismissAllowingStateLoss();
                }
                refreshRows();
            }
        });
    }
}
