/*
 * Splash screen that decides what happens at launch and then hands off to HomeNewFragment. onInit
 * registers on EventBus and starts loading configuration. For a logged-in VIP in nonstop mode with
 * the virtual app installed, it launches WeChat and finishes after a second. Otherwise it gates on
 * the privacy agreement: once agreement is given or already stored, SDK setup runs, and after
 * delayMillis register calls UserUtil.register, whose callback runs showAd and then goMain. goMain
 * starts the home fragment with a fade-in and finishes this one 500 ms later, while onFinish drops
 * the shared handler's pending posts and clears the images.
 */
package com.tortato.microbeauty.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import cn.nt.lib.analytics.NTAnalytics;

import com.talmetec.Analytics;
import com.core.appbase.AppContext;
import com.core.utils.AppExecutor;
import com.core.utils.Logger;
import com.core.utils.NetworkObserver;
import com.core.utils.UIUtil;
import com.tortato.microbeauty.BeautyApp;
import com.tortato.microbeauty.BeautyBaseFragment;
import com.tortato.microbeauty.R;
import com.tortato.microbeauty.backgroundtask.AppInitialization;
import com.tortato.microbeauty.event.CloseEvent;
import com.tortato.microbeauty.repository.CommonDatasRepository;
import com.tortato.microbeauty.repository.UserInfoRepository;
import com.tortato.microbeauty.ui.controller.StateUIController;
import com.tortato.microbeauty.ui.controller.VirtualAppLauncher;
import com.tortato.microbeauty.ui.dialog.MainUserAgreementDialog;
import com.tortato.microbeauty.ui.dialog.MainUserOutDialog;
import com.tortato.microbeauty.util.LogUtil;
import com.tortato.microbeauty.util.UserUtil;
import com.tortato.microbeauty.util.VAUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import thirdparty.Analytics2;

/**
 * 启动屏
 */

public class StartupFragment extends BeautyBaseFragment {

    public FrameLayout splashContainer;

    private ImageView logoEffectIV;

    private ImageView logoIV;

    private ImageView bottomIconIV;

    /**
     * Cancelled in onFinish when set, together with clearing logoEffectIV's animation.
     */
    private Animator effectAnim;

    private Bundle bundle;

    private Bitmap logoEffectBmp;

    private Bitmap logoBmp;

    private Bitmap bottomIconBmp;

    /**
     * Read from the "type" argument in onInit, defaulting to 0 when absent, and passed on to
     * HomeNewFragment in goMain.
     */
    private int type = 0;

    /**
     * Set false in onPause and true at the end of onResume; next only reaches goMain when it is
     * already true.
     */
    public boolean canJump = false;

    public int i = 0;

    /**
     * Main-looper handler for the delayed register posts; onFinish removes everything pending on
     * it, so register never runs after teardown.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Wait in milliseconds between the privacy-agreement handling and the register call.
     */
    public long delayMillis = 500;

    /**
     * Stores type under "type" in the arguments bundle, which onInit reads back.
     */
    public static StartupFragment getInstance(int type) {
        StartupFragment fragment = new StartupFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * removeAllStickyEvents clears every sticky event on the default bus, not only those for this
     * fragment; the isRegistered check keeps a second back press from unregistering twice.
     */
    @Override
    public boolean onBackPressed() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().removeAllStickyEvents();
            EventBus.getDefault().unregister(this);
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.startup_fragment, container, false);
    }

    @Override
    public void onInit() {
        super.onInit();
        EventBus.getDefault().register(this);

        AppInitialization.isInited();
        // The app's configuration loads while the splash shows: the stored mode first, then the
        // server's configuration, which checkConfigurations stores.
        CommonDatasRepository.loadModeInfo();
        // Errors from the configuration load are only printed; startup continues either way.
        CommonDatasRepository.loadAppConfiguration().subscribe(CommonDatasRepository::checkConfigurations, Throwable::printStackTrace);



        // Tags analytics with the user id only for a logged-in user.
        if (UserInfoRepository.isLogined()) {
            Analytics.setExtraInfo("user_id", UserInfoRepository.getUserId());
        }

        // All four checks must pass for the direct path; the return skips view lookup and the
        // agreement flow, so none of the fields below get set and finish runs 1000 ms later
        // through AppExecutor.
        if (CommonDatasRepository.getNonstopMode() && UserInfoRepository.isLogined() && UserInfoRepository.isVIP() && VAUtil.isInstall()) {
            StateUIController.runOnLogined((FragmentActivity) getContext(), () -> {
                VirtualAppLauncher.launchWeChat((FragmentActivity) getContext(), null);
                Analytics2.instance.onEvent("shouye_dakaiwx_c","直达启动微信");
            });
            AppExecutor.INSTANCE.executeOnMain(task -> {
                finish();
                return null;
            }, 1000);
            return;
        }

        // getView() is dereferenced here, so onInit must run after the view exists.
        Logger.INSTANCE.i("start up->" + UIUtil.INSTANCE.getScreenHeight() + " - " + UIUtil.INSTANCE.getCustomScreenHeight() +
                " - " + getView().getMeasuredHeight() + " - " + UIUtil.INSTANCE.getNavigationBarHeight());


        bottomIconIV = getView().findViewById(R.id.iv_icon_bottom);
        logoEffectIV = getView().findViewById(R.id.iv_icon_effect);
        splashContainer = getView().findViewById(R.id.splash_container);
        logoIV = getView().findViewById(R.id.iv_icon);
        bundle = getArguments();

        if (bundle != null && bundle.containsKey("type")) {
            type = bundle.getInt("type");
            LogUtil.e("===============" + type);
        }

        // Zips a Single that emits 0 on the subscribing thread with one emitted on io and observed
        // on main; the combiner only logs and returns 0, and the observer ignores both success and
        // error.
        Single.create((SingleOnSubscribe<Integer>) emitter -> {
            LogUtil.d("=====" + (UIUtil.INSTANCE.getScreenHeight() - UIUtil.INSTANCE.getCustomScreenHeight()));
            emitter.onSuccess(0);
        }).zipWith(Single.create((SingleOnSubscribe<Integer>) emitter -> {
            emitter.onSuccess(0);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), (first, second) -> {
            Logger.INSTANCE.i("start up 1->");
            return 0;
        }).subscribe(new DisposableSingleObserver<Object>() {
            @Override
            public void onSuccess(@NonNull Object o) {
            }

            @Override
            public void onError(@NonNull Throwable e) {
            }
        });


        // An empty open-app value means agreement was never given; setOpenApp in the accept paths
        // stores it, so later launches take the else branch.
        if (TextUtils.isEmpty(CommonDatasRepository.getOpenApp())) {
            //弹窗
            MainUserAgreementDialog dialog = MainUserAgreementDialog.create(getChildFragmentManager());
            dialog.setOnClick(new MainUserAgreementDialog.OnClick() {
                @SuppressLint("HardwareIds")
                @Override
                public void onSplash(int code) {
                    // Code 1 is acceptance; any other code opens MainUserOutDialog as a second
                    // prompt.
                    if (code == 1) {
                        LogUtil.e("=========1");
                        NTAnalytics.setPrivacyAgree(true);
                        CommonDatasRepository.setOpenApp();
                        // With no activity or application the SDK setup is skipped, but agreement
                        // is still recorded and register is still posted.
                        if (getActivity() != null && getActivity().getApplication() != null) {
                            BeautyApp.setupComplianceOnce(getActivity());
                            VAUtil.initSdkInApplication(getActivity().getApplication());
                            VAUtil.initSdkInMain(getActivity().getApplication(), getActivity());
                        }
                        handler.postDelayed(() -> register(UserInfoRepository.isVIP()), delayMillis);

                        Analytics2.instance.onEvent("start_agreement_yes_touch", "");

                    } else {
                        MainUserOutDialog newDialog = MainUserOutDialog.create(getChildFragmentManager(), which -> {
                            // which == 1 repeats the acceptance steps; any other value goes
                            // straight to goMain without SDK setup or registration.
                            if (which == 1) {
                                NTAnalytics.setPrivacyAgree(true);
                                CommonDatasRepository.setOpenApp();
                                if (getActivity() != null && getActivity().getApplication() != null) {
                                    BeautyApp.setupComplianceOnce(getActivity());
                                    VAUtil.initSdkInApplication(getActivity().getApplication());
                                    VAUtil.initSdkInMain(getActivity().getApplication(), getActivity());
                                }
                                handler.postDelayed(() -> register(UserInfoRepository.isVIP()), delayMillis);
                                Analytics2.instance.onEvent("start_agreement_yes_touch", "");
                            } else {
                                goMain();
                            }
                        });
                        newDialog.show();
                    }


                }
            });
            dialog.show();


        } else {
            // Agreement was already stored, so the same setup and delayed register run without a
            // dialog.
            LogUtil.e("=========2");
            NTAnalytics.setPrivacyAgree(true);
            if (getActivity() != null && getActivity().getApplication() != null) {
                BeautyApp.setupComplianceOnce(getActivity());
                VAUtil.initSdkInApplication(getActivity().getApplication());
                VAUtil.initSdkInMain(getActivity().getApplication(), getActivity());
            }
            handler.postDelayed(() -> register(UserInfoRepository.isVIP()), delayMillis);
        }


    }


    /**
     * With canJump false this only sets it; with it true it goes to goMain. onResume calls it only
     * when canJump is still true, e.g. a second onResume with no onPause between.
     */
    private void next() {
        LogUtil.e("canJump=" + canJump + "");
        if (canJump) {
            goMain();
        } else {
            canJump = true;
        }
    }


    /**
     * 注册
     */
    private void register(boolean isVip) {
        // The callback re-reads isVIP when registration completes and passes that value to showAd.
        UserUtil.register(view -> showAd(UserInfoRepository.isVIP()));

    }

    /**
     * Fades the home fragment's view from alpha 0 to 1 over 500 ms and finishes this fragment
     * after the same delay.
     */
    private void goMain() {
        Analytics2.instance.onEvent("start_gomain", "");
        Logger.INSTANCE.i("start home animation");
        startFragment(HomeNewFragment.getInstance(type), (coordinator, currFragment) -> {
            Logger.INSTANCE.i("start home animation");
            AnimatorSet set = new AnimatorSet();
            set.playTogether(
                    ObjectAnimator.ofFloat(coordinator.getView(), View.ALPHA, 0, 1)
            );
            set.setDuration(500);
            coordinator.getView().setAlpha(1f);
            return set;
        });

        // A new Handler on the calling thread's looper rather than the field, so onFinish's
        // removeCallbacksAndMessages does not cancel this finish.
        Handler handler = new Handler();
        handler.postDelayed(this::finish, 500);
    }

    /**
     * Reads audit state and network availability only for their side effects; each failure is
     * caught and reported as its own analytics event, and goMain is reached in every case.
     */
    private void showAd(boolean isVip) {
        Analytics2.instance.onEvent("start_showAd", "");


        try {
            CommonDatasRepository.getAuditState();
        } catch (Throwable e) {
            e.printStackTrace();
            Analytics2.instance.onEvent("is_audit_state_error", "");

        }

        try {
            NetworkObserver.INSTANCE.isNetworkAvailable(AppContext.INSTANCE.getApplication());
        } catch (Throwable e) {
            e.printStackTrace();
            Analytics2.instance.onEvent("is_network_available_error", "");
        }


        Analytics2.instance.onEvent("gomain_without_ad", "");
        goMain();
    }


    /**
     * Delivered on the main thread, so finish runs on the UI thread whichever thread posted the
     * CloseEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeEvent(CloseEvent event) {
        LogUtil.i("===========>关闭");
        finish();
    }


    @Override
    public void onFinish() {
        super.onFinish();
        // Pending posts are dropped first so a queued register cannot start after teardown.
        handler.removeCallbacksAndMessages(null);
        if (effectAnim != null) {
            effectAnim.cancel();
            if (logoEffectIV != null) {
                logoEffectIV.clearAnimation();
            }
        }
        // Image views are cleared before the bitmaps are recycled so no view keeps drawing a
        // recycled bitmap.
        if (logoEffectIV != null) {
            logoEffectIV.setImageBitmap(null);
        }
        if (logoIV != null) {
            logoIV.setImageBitmap(null);
        }
        if (bottomIconIV != null) {
            bottomIconIV.setImageBitmap(null);
        }
        if (bottomIconBmp != null)
            bottomIconBmp.recycle();
        if (logoBmp != null)
            logoBmp.recycle();
        if (logoEffectBmp != null)
            logoEffectBmp.recycle();
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resetting here means the next onResume only re-arms canJump instead of calling next.
        canJump = false;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (canJump) {
            next();
        }
        canJump = true;
    }


}
