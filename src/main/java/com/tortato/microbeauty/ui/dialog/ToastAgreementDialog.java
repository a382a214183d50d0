/*
 * Shows a consent dialog whose text holds two tappable policy titles, along with agree and
 * disagree buttons. The builder from create() makes the dialog, and onInit finds the views, wires
 * both buttons to this class's onClick and builds the linked text. Agreeing dismisses the dialog,
 * records the choice through CommonDatasRepository, starts MainActivity in a fresh task and then
 * ends the process; disagreeing only dismisses. The isBack flag is cleared by any button click,
 * which lets onBeforeDismiss tell a dismissal from a button apart from one from elsewhere.
 */
package com.tortato.microbeauty.ui.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.core.appbase.DialogBuilder;
import com.tortato.microbeauty.BeautyBaseDialogFragment;
import com.tortato.microbeauty.R;
import com.tortato.microbeauty.repository.CommonDatasRepository;
import com.tortato.microbeauty.ui.MainActivity;
import com.tortato.microbeauty.ui.controller.CommonPageLauncher;
import com.tortato.microbeauty.util.FastClickCheck;

import org.jetbrains.annotations.NotNull;

public class ToastAgreementDialog extends BeautyBaseDialogFragment<DialogBuilder<ToastAgreementDialog>> implements View.OnClickListener {

    private TextView textView;
    private TextView tvAgree;
    private TextView tvDisagree;
    //是否是返回键
    private boolean isBack = true;

    public ToastAgreementDialog(@NotNull DialogBuilder<ToastAgreementDialog> builder) {
        super(builder);
    }

    /**
     * The anonymous builder returns a new dialog bound to itself, so the dialog's settings come
     * from this builder.
     */
    public static DialogBuilder<ToastAgreementDialog> create(FragmentManager manager) {
        return new DialogBuilder<ToastAgreementDialog>(manager) {
            @NonNull
            @Override
            public ToastAgreementDialog createDialog() {
                return new ToastAgreementDialog(this);
            }
        };
    }

    /**
     * Span offsets count characters in the literal: 《 is at index 6 and its closing 》 at 11, so
     * the range 6–12 covers the first bracketed title; the second runs from 13 to 18, so its range
     * is 13–19.
     */
    private void setAgreement() {
        SpannableString spannableString = new SpannableString("您同意并接受《隐私政策》、《用户协议》全部条款后方可使用飞颜完整功能");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // Clearing the highlight color after the page opens keeps the tapped span from
                // showing a selection tint.
                CommonPageLauncher.launchPrivacy(getParentFragmentManager(), getContext());
                ((TextView) view).setHighlightColor(Color.TRANSPARENT);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {//更改文字颜色
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#ff6496"));
            }
        }, 6, 12, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {//点击后触发
                CommonPageLauncher.launchUserProtocol(getParentFragmentManager(), getContext());
                ((TextView) view).setHighlightColor(Color.TRANSPARENT);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {//更改文字颜色
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#ff6496"));
            }
        }, 13, 19, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        textView.setText(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());//开始响应点击事件


    }

    @Override
    public void dismiss() {
        // Dismissal is routed through the base class's internalDismiss rather than
        // DialogFragment's own dismiss, so the try blocks in onClick reach this path first.
        internalDismiss();
    }

    @Override
    public void onBeforeDismiss(@NotNull Runnable callback) {
        //过滤点击确定 重启 取消 其他的由底层处理
        if (isBack) {
            // isBack is still true only when no button was clicked, so this extra internalDismiss
            // runs only for dismissals that come from elsewhere. The super call runs in both
            // cases.
            internalDismiss();
        }
        super.onBeforeDismiss(callback);
    }

    @Override
    public void onClick(View v) {
        FastClickCheck.check(v);
        // This is cleared before dismissing, so the onBeforeDismiss that follows skips its
        // internalDismiss branch.
        isBack = false;
        int id = v.getId();
        //同意并重启
        if (id == R.id.tv_agree) {
            // If the normal dismiss throws, it falls back to dismissAllowingStateLoss, and an
            // IllegalStateException from that is only logged.
            try {
                dismiss();
            } catch (Exception ignored) {
                try {
                    dismissAllowingStateLoss();
                } catch (IllegalStateException e) {
                    Log.e("fragment", "", e);
                }
            }
            // The restart runs only while the fragment still returns an activity; if it returns
            // null, agreeing just closes the dialog and records nothing.
            if (getActivity() != null) {
                CommonDatasRepository.setOpenApp();
                Intent intent = new Intent(getActivity(), MainActivity.class);
                // NEW_TASK together with CLEAR_TASK starts MainActivity as the only activity of a
                // new task, replacing the current stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getActivity().startActivity(intent);
                // The process ends right after startActivity, so no code after this point runs.
                System.exit(0);
            }
        }
        //不同意
        else if (id == R.id.tv_disagree) {
            try {
                dismiss();
            } catch (Exception ignored) {
                try {
                    dismissAllowingStateLoss();
                } catch (IllegalStateException e) {
                    Log.e("fragment", "", e);
                }
            }
        }

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false for attachToRoot lets the fragment attach the view itself, while the
        // container still supplies layout params.
        return inflater.inflate(R.layout.main_dial0g_out_agreement, container, false);
    }

    @Override
    public void onInit() {
        super.onInit();
        textView = getView().findViewById(R.id.text);
        tvDisagree = getView().findViewById(R.id.tv_disagree);
        tvAgree = getView().findViewById(R.id.tv_agree);
        tvAgree.setOnClickListener(this);
        tvDisagree.setOnClickListener(this);
        //同意并重启
        tvAgree.setText("同意并重启");
        //不同意
        tvDisagree.setText("不同意");
        setAgreement();
    }

    @Override
    public void onSetupDialogWindow() {
        super.onSetupDialogWindow();

    }

}
