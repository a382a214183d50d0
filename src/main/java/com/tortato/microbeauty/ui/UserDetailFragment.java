/*
 * Shows the signed-in user's account page: the avatar and nickname from LoginLiveData, a
 * cache-size label, and rows for logout, account deletion, protocol, privacy and about.
 * onViewCreated binds the views, loads the avatar once, and measures the cache on an IO thread
 * before posting the size to the main thread. onInit then observes LoginLiveData and closes the
 * page when the session ends, unless this page started the logout. Logout and unregister go
 * through UserInfoRepository callbacks that adjust the trial-time counters in
 * BeautyUserConfigureRepository and CommonDatasRepository before finishing. The flags
 * isUnregistering and logoutByUser are shared by click handling, those callbacks and the observer.
 */
package com.tortato.microbeauty.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.lifecycle.Observer;

import app.thirdlib.ToastUtil;

import com.bumptech.glide.Glide;
import com.core.utils.AppExecutor;
import com.core.utils.Logger;
import com.tortato.microbeauty.BeautyBaseFragment;
import com.tortato.microbeauty.R;
import com.tortato.microbeauty.livemodel.LoginLiveData;
import com.tortato.microbeauty.repository.BeautyAppCacheRepository;
import com.tortato.microbeauty.repository.BeautyUserConfigureRepository;
import com.tortato.microbeauty.repository.CommonDatasRepository;
import com.tortato.microbeauty.repository.UserInfoRepository;
import com.tortato.microbeauty.repository.httputil.ResponseParser;
import com.tortato.microbeauty.ui.controller.CommonPageLauncher;
import com.tortato.microbeauty.ui.dialog.AboutUsDialog;
import com.tortato.microbeauty.ui.dialog.LoadingDialog;
import com.tortato.microbeauty.ui.dialog.TipsDialog;
import com.tortato.microbeauty.util.FastClickCheck;
import com.tortato.microbeauty.widget.LabelView;

import org.jetbrains.annotations.NotNull;
import androidx.annotation.NonNull;

import io.reactivex.observers.DisposableSingleObserver;

import thirdparty.json.JsonObjectAgent;

/**
 * 用户详情
 */

public class UserDetailFragment extends BeautyBaseFragment implements View.OnClickListener {

    /**
     * True from confirming account deletion until unregisterUser reports back; while it is set,
     * onClick rejects every click with a toast.
     */
    private boolean isUnregistering;

    /**
     * Set in onViewCreated after the avatar is loaded directly; the LiveData observer clears it on
     * its first call instead of loading the avatar and nickname again.
     */
    private boolean isInitLoad;

    private boolean isShowPage;

    /**
     * Marks a logout or unregister started from this page, so the observer does not close the page
     * itself when the login state drops; every failure callback sets it back to false.
     */
    private boolean logoutByUser;

    private ImageView avatarIV;

    private MotionLayout contentLayout;

    private LabelView nickNameLV;

    private LabelView protocolLV;

    private LabelView privacyLV;

    private LabelView unregisterLV;

    /**
     * Kept in a field so onFinish and the unregister callbacks can dismiss it; it stays null until
     * deletion is confirmed.
     */
    private LoadingDialog loadingDialog;

    private LabelView cacheLabel, aboutLabel;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.user_detail_fragment, viewGroup, false);
    }


    @Override
    public void onFinish() {
        super.onFinish();
        // The loading dialog is only created for unregister, so it can still be null when the page
        // finishes.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onInit() {
        super.onInit();

        isShowPage = true;

        // The fragment is the lifecycle owner, so LiveData stops delivering updates once the
        // fragment is destroyed.
        LoginLiveData.getInstance().observe(this, new Observer<LoginLiveData>() {
            @Override
            public void onChanged(LoginLiveData userInfoData) {

                // When the session ends elsewhere (logoutByUser false and isLogined false), the
                // page finishes itself; if it is not in front, overrideAnimations is called with
                // null before finish.
                if (!logoutByUser) {
                    if (!UserInfoRepository.isLogined()) {
                        if (!getFragmentInFront()) {
                            overrideAnimations(UserDetailFragment.this, null, null);
                        }
                        finish();
                    }
                }

                // The first call after onViewCreated only clears the flag, because onViewCreated
                // already drew the avatar; later calls redraw the avatar and nickname while the
                // user is still logged in.
                if (isInitLoad) {
                    isInitLoad = false;
                } else {
                    if (UserInfoRepository.isLogined()) {
                        JsonObjectAgent userInfo = userInfoData.getUserInfo();
                        Glide.with(getContext())
                                .load(userInfo.getString("photo"))
                                .dontAnimate()
                                .dontTransform()
                                .circleCrop()
                                .into(avatarIV);

                        nickNameLV.setValueText(userInfo.getString("nickname"));
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View view) {

        // Guards every view wired to this listener while deletion is pending; the back arrow and
        // the nickname row use their own lambdas and are not blocked.
        if (isUnregistering) {
            ToastUtil.e("账户正在注销中...");
            return;
        }

        FastClickCheck.check(view);

        switch (view.getId()) {
            case R.id.btn_logout:
                // A positive sign duration has to be taken out of the trial counters before
                // logging out; with none, logout only resets the used module time to 0.
                if (CommonDatasRepository.getSignDuration() > 0) {

                    // Remaining trial is getBeautyTrialTime() minus getTrialTimeUsed(); when it is
                    // 0 or less, or the user is VIP, logout runs without a warning. For example,
                    // trial 600 and used 600 give 0, so no dialog is shown.
                    if (BeautyUserConfigureRepository.INSTANCE.getBeautyTrialTime() -
                            BeautyUserConfigureRepository.INSTANCE.getTrialTimeUsed() <= 0
                            || UserInfoRepository.isVIP()) {
                        // Set before the request so the observer, which can fire when the login
                        // state changes, does not finish the page on its own; onError clears it so
                        // a later external logout still closes the page.
                        logoutByUser = true;
                        UserInfoRepository.logout(new DisposableSingleObserver() {
                            @Override
                            public void onError(@NonNull Throwable e) {
                                logoutByUser = false;
                            }

                            @Override
                            public void onSuccess(@NonNull Object e) {

                                BeautyUserConfigureRepository.INSTANCE.saveModuleTimeUsed(0);

                                UserDetailFragment.this.finish();
                            }
                        });

                    } else {

                        // Warns that unused trial time will be lost; the logout only runs from the
                        // confirm button.
                        TipsDialog.create(getParentFragmentManager())
                                .withTitle("检测到您有试用时长没用完，退出登录会导致试用时长清空哦~")
                                .withConfirmButton("退出",
                                        dialog -> {
                                            // An IllegalStateException from the dismiss is logged
                                            // and swallowed, so the logout below still runs.
                                            try {
                                                dialog.dismissAllowingStateLoss();
                                            } catch (IllegalStateException e) {
                                                Log.e("fragment", "", e);
                                            }

                                            logoutByUser = true;
                                            UserInfoRepository.logout(new DisposableSingleObserver() {
                                                @Override
                                                public void onError(@NonNull Throwable e) {
                                                    logoutByUser = false;
                                                }

                                                @Override
                                                public void onSuccess(@NonNull Object e) {

                                                    // Takes the sign duration out of the used time. Used
                                                    // 900 with sign 300 saves 600; used 100 with sign
                                                    // 300 would go negative, so 1 is saved instead.
                                                    if (BeautyUserConfigureRepository.INSTANCE.getTrialTimeUsed() - CommonDatasRepository.getSignDuration() >= 0) {
                                                        BeautyUserConfigureRepository.INSTANCE.saveModuleTimeUsed(BeautyUserConfigureRepository.INSTANCE.getTrialTimeUsed() - CommonDatasRepository.getSignDuration());
                                                    } else {
                                                        //试用时长不够被取
                                                        BeautyUserConfigureRepository.INSTANCE.saveModuleTimeUsed(1);
                                                    }

                                                    // The trial total also drops by the sign duration
                                                    // (1800 minus 300 saves 1500), and the sign duration
                                                    // is reset to 0 so it is subtracted only once.
                                                    BeautyUserConfigureRepository.INSTANCE.saveBeautyTrailTime(BeautyUserConfigureRepository.INSTANCE.getBeautyTrialTime() - CommonDatasRepository.getSignDuration());
                                                    CommonDatasRepository.setSignDuration(0);

                                                    UserDetailFragment.this.finish();
                                                }
                                            });
                                        })
                                .withSubButton("取消",
                                        dialog -> {
                                            try {
                                                dialog.dismissAllowingStateLoss();
                                            } catch (IllegalStateException e) {
                                                Log.e("fragment", "", e);
                                            }
                                        }).show();
                    }
                } else {

                    // With no sign duration there is nothing to reconcile, so this is the same
                    // logout as the VIP or no-trial-left path.
                    logoutByUser = true;
                    UserInfoRepository.logout(new DisposableSingleObserver() {
                        @Override
                        public void onError(@NonNull Throwable e) {
                            logoutByUser = false;
                        }

                        @Override
                        public void onSuccess(@NonNull Object e) {

                            BeautyUserConfigureRepository.INSTANCE.saveModuleTimeUsed(0);

                            UserDetailFragment.this.finish();
                        }
                    });
                }
                break;

            case R.id.label_protocol:
                CommonPageLauncher.launchUserProtocol(getParentFragmentManager(), getContext());
                break;

            case R.id.label_privacy:
                CommonPageLauncher.launchPrivacy(getParentFragmentManager(), getContext());
                break;

            case R.id.label_unregister:
                TipsDialog.create(getParentFragmentManager())
                        .withTitle("您目前正在执行账号注销操作,注销本账号后,"
                                + "将删除您账户中的个人信息及历史信息,且注销" +
                                "后不可恢复,请确认是否执行注销?")
                        .withConfirmButton("注销",
                                dialog -> {
                                    try {
                                        dialog.dismissAllowingStateLoss();
                                    } catch (IllegalStateException e) {
                                        Log.e("fragment", "", e);
                                    }

                                    // Both flags are set before the request starts, so further
                                    // clicks are blocked and the observer leaves closing the page
                                    // to these callbacks.
                                    isUnregistering = true;
                                    logoutByUser = true;
                                    // The handle is stored so onFinish can still dismiss the
                                    // dialog if the page closes before a callback arrives.
                                    loadingDialog = LoadingDialog.create(getActivity()).withTips("正在注销...").show();
                                    UserInfoRepository.unregisterUser(new DisposableSingleObserver() {
                                        @Override
                                        public void onError(@NonNull Throwable e) {

                                            if (loadingDialog != null) {
                                                loadingDialog.dismiss();
                                            }

                                            isUnregistering = false;

                                            // Only errors wrapped as PrintableException show their
                                            // message; any other failure just restores the page
                                            // silently.
                                            if (e instanceof ResponseParser.PrintableException) {
                                                ToastUtil.e(e.getMessage());
                                            }

                                            logoutByUser = false;
                                        }

                                        @Override
                                        public void onSuccess(@NonNull Object e) {

                                            if (loadingDialog != null) {
                                                loadingDialog.dismiss();
                                            }

                                            // Same reconciliation as the logout-with-warning path,
                                            // but a shortfall saves 0 instead of 1, and it runs
                                            // only when a sign duration exists; otherwise the
                                            // counters are left untouched.
                                            if (CommonDatasRepository.getSignDuration() > 0) {
                                                if (BeautyUserConfigureRepository.INSTANCE.getTrialTimeUsed() - CommonDatasRepository.getSignDuration() >= 0) {
                                                    BeautyUserConfigureRepository.INSTANCE.saveModuleTimeUsed(BeautyUserConfigureRepository.INSTANCE.getTrialTimeUsed() - CommonDatasRepository.getSignDuration());
                                                } else {
                                                    //试用时长不够被取
                                                    BeautyUserConfigureRepository.INSTANCE.saveModuleTimeUsed(0);
                                                }

                                                BeautyUserConfigureRepository.INSTANCE.saveBeautyTrailTime(BeautyUserConfigureRepository.INSTANCE.getBeautyTrialTime() - CommonDatasRepository.getSignDuration());

                                                CommonDatasRepository.setSignDuration(0);
                                            }

                                            isUnregistering = false;

                                            UserDetailFragment.this.finish();
                                        }
                                    });
                                })
                        .withSubButton("取消",
                                dialog -> {
                                    try {
                                        dialog.dismissAllowingStateLoss();
                                    } catch (IllegalStateException e) {
                                        Log.e("fragment", "", e);
                                    }
                                })
                        .show();
                break;

            case R.id.label_clear_cache:
                ToastUtil.e("清理中...");
                // The label is blanked in the callback that clearAppCache takes, not right away.
                BeautyAppCacheRepository.clearAppCache(getContext(), () -> {
                    cacheLabel.setValueText("");
                });
                break;


            case R.id.label_about:
                AboutUsDialog.create(getContext()).withFragmentManager(getParentFragmentManager()).show();
                break;
        }
    }

    @Override
    public void onViewCreated(@NotNull View view, @NonNull Bundle bundle) {
        super.onViewCreated(view, bundle);

        avatarIV = view.findViewById(R.id.iv_avatar);
        nickNameLV = view.findViewById(R.id.label_nickname);
        protocolLV = view.findViewById(R.id.label_protocol);
        privacyLV = view.findViewById(R.id.label_privacy);

        cacheLabel = view.findViewById(R.id.label_clear_cache);
        aboutLabel = view.findViewById(R.id.label_about);

        unregisterLV = view.findViewById(R.id.label_unregister);

        avatarIV = view.findViewById(R.id.iv_avatar);
        avatarIV.setOnClickListener(this);

        protocolLV.setOnClickListener(this);
        privacyLV.setOnClickListener(this);
        unregisterLV.setOnClickListener(this);

        cacheLabel.setOnClickListener(this);
        aboutLabel.setOnClickListener(this);

        view.findViewById(R.id.btn_logout).setOnClickListener(this);

        nickNameLV.setIsShow(false);
        nickNameLV.setOnClickListener(v -> startFragment(new UserEditNameFragment()));

        // Set before the direct avatar load below so the observer's first callback does not repeat
        // it.
        isInitLoad = true;
        JsonObjectAgent userInfo = LoginLiveData.getInstance().getUserInfo();
        Glide.with(getContext())
                .load(userInfo.getString("photo"))
                .dontAnimate()
                .dontTransform()
                .circleCrop()
                .into(avatarIV);

        // The cache size is measured on the IO thread, and only the label update is posted to the
        // main thread, where views must be touched; both lambdas return null to satisfy the
        // executor's function type.
        AppExecutor.INSTANCE.executeOnIO(task -> {
            String size = BeautyAppCacheRepository.getAppCacheSize(getContext());

            task.executeOnMain(subTask -> {
                Logger.INSTANCE.i("get file cache size 1->" + size + " - " + Thread.currentThread());
                cacheLabel.setValueText(size);
                return null;
            });
            return null;
        });

        view.findViewById(R.id.back_iv).setOnClickListener(v -> {
            UserDetailFragment.this.finish();
        });
    }
}
