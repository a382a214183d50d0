/*
 * Builds the home screen: a toggleable four-item grid of shortcuts plus buttons for openWeChat,
 * the VIP guide, MineActivity and a preview route. Every entry point first checks isAgreement and,
 * while it is true, only shows ToastAgreementDialog. Login-gated actions go through
 * StateUIController.runOnLogined. openWeChat picks between the VIP guide, a once-per-period
 * BindPhoneDialog, WxToastDialog and VirtualAppLauncher.launchWeChat from repository flags. The
 * camera shortcut asks for camera, then storage permissions, before starting PictureActivity.
 * onInit must run after onCreateView, since it reads getView().
 */
package com.tortato.microbeauty.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.core.utils.PermissionAgent;
import com.tortato.microbeauty.BeautyBaseFragment;
import com.tortato.microbeauty.LocalizePreference;
import com.tortato.microbeauty.R;
import com.tortato.microbeauty.beauty.BeautyConfigEngine;
import com.tortato.microbeauty.beauty.activity.PictureActivity;
import com.tortato.microbeauty.javabean.WxHelpBean;
import com.tortato.microbeauty.repository.CommonDatasRepository;
import com.tortato.microbeauty.repository.UserInfoRepository;
import com.tortato.microbeauty.route.Router;
import com.tortato.microbeauty.ui.activity.ActCenterActivity;
import com.tortato.microbeauty.ui.activity.BindPhoneCodeActivity;
import com.tortato.microbeauty.ui.activity.BindPhoneStartActivity;
import com.tortato.microbeauty.ui.activity.MineActivity;
import com.tortato.microbeauty.ui.controller.CommonPageLauncher;
import com.tortato.microbeauty.ui.controller.HomeIconAdapter;
import com.tortato.microbeauty.ui.controller.StateUIController;
import com.tortato.microbeauty.ui.controller.VirtualAppLauncher;
import com.tortato.microbeauty.ui.dialog.BindPhoneDialog;
import com.tortato.microbeauty.ui.dialog.PermissionPopupWindow;
import com.tortato.microbeauty.ui.dialog.ToastAgreementDialog;
import com.tortato.microbeauty.ui.dialog.TryToUseDialog;
import com.tortato.microbeauty.ui.dialog.WxToastDialog;
import com.tortato.microbeauty.util.FastClickCheck;
import com.tortato.microbeauty.util.UserUtil;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

import thirdparty.Analytics2;

import app.thirdlib.ToastUtil;

public class HomeNewFragment extends BeautyBaseFragment implements View.OnClickListener {
    private ImageView homeFun;
    private TextView tvFun;
    private Group tipsGroup;
    /**
     * Starts false so the performClick at the end of onInit flips it to true and the grid opens
     * visible.
     */
    private boolean isShowFun = false;
    public static final String BEAUTY_CAMERA = "beauty_camera";
    private static final String ACTIVITY_CORE = "activity_core";
    private static final String MSG_SET = "msg_set";
    private static final String COMMON_PROB = "common_prob";

    /**
     * Public and static, so any value assigned to it is shared by all instances; openWeChat resets
     * it to the default right after using it, so an assignment affects one VIP-guide launch only.
     */
    public static String vipPath = "permanent_home_openwx";
    private HomeIconAdapter adapter;
    /**
     * Evaluated once per instance from the stored open-app value and never reassigned here: an
     * empty value means every gated button shows the agreement dialog for this fragment's
     * lifetime.
     */
    private boolean isAgreement = TextUtils.isEmpty(CommonDatasRepository.getOpenApp());

    /**
     * Created lazily and reused for both the camera and storage explanations; each permission
     * callback dismisses it, so it only stays on screen while a system request is pending.
     */
    private PermissionPopupWindow permissionPopupWindow;

    /**
     * One-shot flag checked in onResume: when set, it is cleared and the start event below is
     * replayed once.
     */
    public static boolean isOpenDebug = false;

    /**
     * Static reference to the latest root view, overwritten on each onInit.
     */
    public static View mView;

    private RecyclerView recyclerView;

    /**
     * Shared by the home_wx button and the onResume replay. Outside the agreement gate it logs a
     * touch event, then works only after login.
     */
    private final View.OnClickListener mStartWechatEvent = view -> {
        if (isAgreement) {
            toastAgreement();
        } else {
            Analytics2.instance.onEvent("home_openwx_touch", "");
            StateUIController.runOnLogined(getActivity(), () -> {
                FastClickCheck.check(view);

                if (getContext() != null) {
                    // Any one of these opens directly: VIP, no trial time left (duration 0 or
                    // negative), or audit state on. Example: non-VIP, trial 30, audit off goes to
                    // the trial dialog instead.
                    if (UserInfoRepository.isVIP() || LocalizePreference.INSTANCE.getVipTrialDuration() <= 0 || CommonDatasRepository.getAuditState()) {
                        openWeChat();
                    } else {
                        // The watch-video callback is empty; only the VIP callback acts, opening
                        // the in-app VIP guide with the default path.
                        TryToUseDialog.Companion.show(getChildFragmentManager(), watchVideoView -> {
                        }, launchVipView -> {
                            CommonPageLauncher.launchVIPGuideInApp(requireActivity(), "permanent_home_openwx", false);
                        });
                    }
                }
            });
        }

    };

    /**
     * Handles four permission states and starts PictureActivity only once both camera and storage
     * are granted and the beauty engine reports init done; a denial or partial denial at any step
     * dismisses the popup and shows the same toast.
     */
    private void goBeautyCamera() {
        // Both checks are taken once, before any request, and the callbacks below read these
        // snapshots rather than checking again.
        boolean isCamera = UserUtil.checkPermissionAllGranted(new String[]{android.Manifest.permission.CAMERA}, getContext());
        boolean isStorage = UserUtil.checkPermissionAllGranted(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, getContext());
        if (!isCamera) {
            if (permissionPopupWindow == null) {
                permissionPopupWindow = new PermissionPopupWindow(getContext());
            }
            permissionPopupWindow.setText("相机权限", "相机权限，用于用户拍照和录像。请点击下方\"飞颜\"获取权限");
            // The explanation popup is shown before the system prompt so it stays visible while
            // the request runs.
            permissionPopupWindow.setShow(getView());
            PermissionAgent.Companion.request(android.Manifest.permission.CAMERA).withObserver(new PermissionAgent.RequestCallback() {
                @Override
                public void onDenied() {
                    permissionPopupWindow.dismissPopupWindow();
                    ToastUtil.show("未获取到权限！请去设置中给予飞颜权限后重试！");
                }

                @Override
                public void onGranted() {
                    permissionPopupWindow.dismissPopupWindow();
                    // Uses the storage snapshot from before the camera request, so a second
                    // request is chained only when storage was missing at the start.
                    if (!isStorage) {
                        if (permissionPopupWindow == null) {
                            permissionPopupWindow = new PermissionPopupWindow(getContext());
                        }
                        permissionPopupWindow.setText("存储权限", "读取存储权限，用于保存用户拍照和录像。请点击下方\"飞颜\"获取权限");
                        permissionPopupWindow.setShow(getView());
                        PermissionAgent.Companion.request(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE).withObserver(new PermissionAgent.RequestCallback() {
                            @Override
                            public void onDenied() {
                                permissionPopupWindow.dismissPopupWindow();
                                ToastUtil.show("未获取到权限！请去设置中给予飞颜权限后重试！");
                            }

                            @Override
                            public void onGranted() {
                                permissionPopupWindow.dismissPopupWindow();
                                // The engine flag is read at grant time; if init has not finished,
                                // the user gets a wait toast and has to tap again.
                                if (BeautyConfigEngine.Companion.isInit().get()) {
                                    getContext().startActivity(new Intent(getContext(), PictureActivity.class));
                                } else {
                                    ToastUtil.show("美颜正在初始化，请稍等片刻～");
                                }
                            }

                            @Override
                            public void onSomeDenied(@NotNull List<String> list) {
                                permissionPopupWindow.dismissPopupWindow();
                                ToastUtil.show("未获取到权限！请去设置中给予飞颜权限后重试！");
                            }
                        }).execute();
                    } else {
                        if (BeautyConfigEngine.Companion.isInit().get()) {
                            getContext().startActivity(new Intent(getContext(), PictureActivity.class));
                        } else {
                            ToastUtil.show("美颜正在初始化，请稍等片刻～");
                        }
                    }


                }

                @Override
                public void onSomeDenied(@NotNull List<String> list) {
                    permissionPopupWindow.dismissPopupWindow();
                    ToastUtil.show("未获取到权限！请去设置中给予飞颜权限后重试！");
                }
            }).execute();
        } else if (!isStorage) {
            // Camera already granted: only storage is requested, with the same launch rule on
            // success.
            if (permissionPopupWindow == null) {
                permissionPopupWindow = new PermissionPopupWindow(getContext());
            }
            permissionPopupWindow.setText("存储权限", "读取存储权限，用于保存用户拍照和录像。请点击下方\"飞颜\"获取权限");
            permissionPopupWindow.setShow(getView());
            PermissionAgent.Companion.request(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE).withObserver(new PermissionAgent.RequestCallback() {
                @Override
                public void onDenied() {
                    permissionPopupWindow.dismissPopupWindow();
                    ToastUtil.show("未获取到权限！请去设置中给予飞颜权限后重试！");
                }

                @Override
                public void onGranted() {
                    permissionPopupWindow.dismissPopupWindow();
                    if (BeautyConfigEngine.Companion.isInit().get()) {
                        getContext().startActivity(new Intent(getContext(), PictureActivity.class));
                    } else {
                        ToastUtil.show("美颜正在初始化，请稍等片刻～");
                    }
                }

                @Override
                public void onSomeDenied(@NotNull List<String> list) {
                    permissionPopupWindow.dismissPopupWindow();
                    ToastUtil.show("未获取到权限！请去设置中给予飞颜权限后重试！");
                }
            }).execute();
        } else {
            // Everything already granted, so it goes straight to the init check.
            if (BeautyConfigEngine.Companion.isInit().get()) {
                getContext().startActivity(new Intent(getContext(), PictureActivity.class));
            } else {
                ToastUtil.show("美颜正在初始化，请稍等片刻～");
            }
        }
    }

    /**
     * Builds one grid item; type is the key the click switch below matches on.
     */
    private WxHelpBean addBean(int imgId, String text, String type) {
        WxHelpBean wxHelpBean = new WxHelpBean();
        wxHelpBean.imgId = imgId;
        wxHelpBean.text = text;
        wxHelpBean.type = type;
        return wxHelpBean;
    }

    /**
     * Fills the adapter with four fixed items in display order and attaches it; the adapter must
     * exist before onClick calls notifyDataSetChanged.
     */
    private void setRecyclerView() {
        ArrayList<WxHelpBean> wxHelpBeans = new ArrayList<WxHelpBean>();
        wxHelpBeans.add(addBean(R.drawable.beauty_camera, "美颜相机", BEAUTY_CAMERA));
        wxHelpBeans.add(addBean(R.drawable.activity_core, "活动中心", ACTIVITY_CORE));
        wxHelpBeans.add(addBean(R.drawable.msg_set, "消息设置", MSG_SET));
        wxHelpBeans.add(addBean(R.drawable.common_prob, "常见问题", COMMON_PROB));

        adapter = new HomeIconAdapter();
        adapter.setDatas(wxHelpBeans);
        recyclerView.setAdapter(adapter);
        adapter.setOnClick(new HomeIconAdapter.OnClick() {
            @Override
            public void onItem(WxHelpBean data) {
                if (isAgreement) {
                    toastAgreement();
                } else {
                    Intent intent;
                    // Matches on the string constants; a type matching no case does nothing.
                    switch (data.type) {
                        case BEAUTY_CAMERA:
                            goBeautyCamera();
                            break;
                        case ACTIVITY_CORE:
                            intent = new Intent(getActivity(), ActCenterActivity.class);
                            startActivity(intent);
                            break;
                        case MSG_SET:
                            // PermissionSetActivity has no import, so it resolves from this same
                            // package.
                            intent = new Intent(getActivity(), PermissionSetActivity.class);
                            startActivity(intent);
                            break;
                        case COMMON_PROB:
                            CommonPageLauncher.launchContactUs(getContext());
                            break;
                    }
                }
            }
        });
    }

    /**
     * Runs only after login. Order of checks: non-VIP on a matching channel goes to the VIP guide
     * and stops; otherwise the bind-phone prompt may show; otherwise the launch rule at the end
     * applies.
     */
    private void openWeChat() {
        StateUIController.runOnLogined(getActivity(), () -> {

            if (!UserInfoRepository.isVIP() && UserUtil.getIsChannelName(getContext())) {
                CommonPageLauncher.launchVIPGuideInApp(getActivity(), vipPath, "首页微信美颜");

                // Restores the default so a path set before this call is used for this one launch
                // only.
                vipPath = "permanent_home_openwx";
                return;
            }

            // The bind-phone prompt needs an account with no phone yet (isBindPhone), VIP, a SIM,
            // and a stored timestamp that isSameData does not match with now. The timestamp is saved
            // before the dialog shows, so dismissing still counts as shown.
            if (UserInfoRepository.isBindPhone() && UserInfoRepository.isVIP() && UserUtil.isPhoneSIM(getActivity()) && !UserUtil.isSameData(System.currentTimeMillis() + "", CommonDatasRepository.getBindPhoneToast() + "")) {
                CommonDatasRepository.setBindPhoneToast(System.currentTimeMillis());
                Analytics2.instance.onEvent("bindphone_show", "");
                if (getActivity() != null) {
                    BindPhoneDialog.create(getActivity().getSupportFragmentManager()).setText("您的账户还未绑定手机号", "未绑定手机号的账户在更换设备时有丢 失风险，要现在去绑定手机号吗？", "现在去", "下次再说").setParamOnClick(new BindPhoneDialog.OnClick() {
                        @Override
                        public void onBindClose() {
                            Analytics2.instance.onEvent("bindphone_next_touch", "");
                            // getWxOpenToast is parsed as an int, so it must hold a decimal
                            // integer string. With audit off and a value other than 1 the
                            // WxToastDialog is shown instead of launching; audit on or a value of
                            // 1 launches directly.
                            if (!CommonDatasRepository.getAuditState() && Integer.parseInt(CommonDatasRepository.getWxOpenToast()) != 1) {
                                WxToastDialog.create(getParentFragmentManager()).show();
                            } else {
                                // The callback passed to launchWeChat resets transition animations
                                // on this fragment.
                                VirtualAppLauncher.launchWeChat(getActivity(), () -> {
                                    overrideAnimations(HomeNewFragment.this, null, null);
                                });

                                Analytics2.instance.onEvent("shouye_dakaiwx_c", "");
                                // The device event is only sent while getYueWX is false; the
                                // analytics event above is always logged.
                                if (!CommonDatasRepository.getYueWX()) {
                                    UserUtil.eventDevice("shouye_dakaiwx_c", getContext());
                                }
                            }
                        }

                        @Override
                        public void onBindPhone() {
                            Analytics2.instance.onEvent("bindphone_now_touch", "");
                            // Asks OneKeyLoginManager for phone info and picks the bind screen
                            // from the returned code.
                            OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
                                @Override
                                public void getPhoneInfoStatus(int code, String result) {
                                    Log.e("VVV", "预取号： code==" + code + "   result==" + result);
                                    Intent intent;
                                    // Only code 1022 goes to BindPhoneStartActivity, carrying the
                                    // result string as the "result" extra; any other code goes to
                                    // BindPhoneCodeActivity.
                                    if (code == 1022) {
                                        intent = new Intent(getContext(), BindPhoneStartActivity.class);
                                        intent.putExtra("result", result);
                                    } else {
                                        intent = new Intent(getContext(), BindPhoneCodeActivity.class);
                                    }
                                    // The callback can arrive after the fragment is detached, so
                                    // the launch is skipped when there is no context.
                                    if (getContext() != null) {
                                        getContext().startActivity(intent);
                                    }
                                }
                            });
                        }
                    }).show();
                }
            } else {
                // Same launch rule as the dialog's close path above, used when no bind-phone
                // prompt is due.
                if (!CommonDatasRepository.getAuditState() && Integer.parseInt(CommonDatasRepository.getWxOpenToast()) != 1) {
                    WxToastDialog.create(getParentFragmentManager()).show();
                } else {
                    VirtualAppLauncher.launchWeChat(getActivity(), () -> {
                        overrideAnimations(HomeNewFragment.this, null, null);
                    });
                    Analytics2.instance.onEvent("shouye_dakaiwx_c", "");
                    if (!CommonDatasRepository.getYueWX()) {
                        UserUtil.eventDevice("shouye_dakaiwx_c", getContext());
                    }
                }
            }
        });
    }

    /**
     * Shown instead of any action while isAgreement is true.
     */
    private void toastAgreement() {
        ToastAgreementDialog.create(getParentFragmentManager()).show();
    }

    /**
     * Stores type in the arguments Bundle, which the framework keeps across fragment recreation.
     */
    public static HomeNewFragment getInstance(int type) {
        HomeNewFragment fragment = new HomeNewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text2:
            case R.id.home_fun:
                // The icon and its label share one toggle, so tapping either opens or closes the
                // grid and updates both.
                isShowFun = !isShowFun;

                if (isShowFun) {
                    // Refreshes the items before revealing the grid; this needs setRecyclerView to
                    // have run, which onInit does before its performClick.
                    adapter.notifyDataSetChanged();
                    recyclerView.setVisibility(View.VISIBLE);
                    homeFun.setImageResource(R.drawable.home_fun_check);
                    tvFun.setTextColor(Color.parseColor("#FF6596"));
                } else {
                    recyclerView.setVisibility(View.GONE);
                    homeFun.setImageResource(R.drawable.home_fun);
                    tvFun.setTextColor(Color.parseColor("#000000"));
                }
                break;
        }
    }

    @SuppressLint("MissingInflatedId")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching; all lookups and listeners are set later in onInit.
        return inflater.inflate(R.layout.fragment_home_new, container, false);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Every lookup here uses getView(), so this must run after the view is created.
        homeFun = getView().findViewById(R.id.home_fun);
        tvFun = getView().findViewById(R.id.text2);
        tipsGroup = getView().findViewById(R.id.fuck_b);
        homeFun.setOnClickListener(this);
        tvFun.setOnClickListener(this);


        recyclerView = getView().findViewById(R.id.recyclerview);
        // Four columns, so the four shortcuts fill exactly one row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),4));
        setRecyclerView();
        mView = getView();
        // The tips group is revealed only when the saved preference is on and the agreement gate
        // is not active; otherwise it keeps its layout visibility.
        if(LocalizePreference.INSTANCE.isHomeTipsOn() && !isAgreement) {
            tipsGroup.setVisibility(View.VISIBLE);
        }

        // Closing the tips hides them and saves the preference as off, so they stay hidden on
        // later visits.
        getView().findViewById(R.id.fuck_bgb).setOnClickListener(view -> {
            tipsGroup.setVisibility(View.GONE);
            LocalizePreference.INSTANCE.setHomeTipsOn(false);
        });

        //领取微信美颜
        getView().findViewById(R.id.home_wx).setOnClickListener(mStartWechatEvent);
        //管理会员
        getView().findViewById(R.id.home_vip).setOnClickListener(view -> {
            if (isAgreement) {
                toastAgreement();
                return;
            }
            StateUIController.runOnLogined(getActivity(), () -> {
                CommonPageLauncher.launchVIPGuideInApp(getActivity(), "permanent_mine_vipcenter", "首页我的会员");
                Analytics2.instance.onEvent("dgn_vip_c", "个人中心");
            });
        });
       //我的
        getView().findViewById(R.id.home_mine).setOnClickListener(view -> {
            if (isAgreement) {
                toastAgreement();
                return;
            }
            StateUIController.runOnLogined(getActivity(), ()->{
                MineActivity.actionStart(getActivity(),null, false);
            });
        });
        // Gated by the agreement check but not by login, unlike the VIP and mine buttons.
        getView().findViewById(R.id.beauty_debug).setOnClickListener(view -> {
            if (isAgreement) {
                toastAgreement();
                return;
            }

            Router.INSTANCE.goPreviewActivity(getActivity());
        });
        // Runs the toggle once, after the adapter exists, so the grid starts open with the checked
        // icon and pink label.
        homeFun.performClick();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Clears any loading indicator left by VirtualAppLauncher when the user comes back.
        VirtualAppLauncher.hideLoading();
        if(isOpenDebug){
            isOpenDebug = false;
           // Replays the start event with a new throwaway View, since no real button is involved;
           // it still runs through the agreement and login checks.
           mStartWechatEvent.onClick(new View(getContext()));
        }
    }
}
