/*
 * Keeps at most one floating VIP message through a single shared instance. show() builds a fresh
 * BaseFloatingDialog on the application context each time. It records the current time only when
 * the window really appeared. release() removes the window and drops the reference, and both
 * clickable parts of the view call it.
 */
package com.tortato.microbeauty.ui.floating;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.tortato.microbeauty.R;
import com.tortato.microbeauty.backgroundtask.VirtualAppComponentHandlerService;
import com.tortato.microbeauty.repository.CommonDatasRepository;
import com.tortato.microbeauty.repository.UserInfoRepository;

/**
 * The VIP message floating over the virtual space, at most once a day (the service checks the day
 * against the time stored here). Its button opens the payment; a tap elsewhere closes it.
 */
public class FloatingVipMsgWindow {
    private static final FloatingVipMsgWindow INSTANCE = new FloatingVipMsgWindow();

    private BaseFloatingDialog<Void> dialog;

    public static FloatingVipMsgWindow getInstance() {
        return INSTANCE;
    }

    /** Only a user without VIP is told about it. */
    public void show(Context context) {
        // An already visible message is not replaced; a dialog that failed to show, for lack of
        // permission, is rebuilt on the next call.
        if (UserInfoRepository.isVIP() || (dialog != null && dialog.isShowing())) {
            return;
        }
        // The application context outlives any activity, which fits a window that floats over the
        // virtual space.
        Context app = context.getApplicationContext();
        dialog = new BaseFloatingDialog<Void>(app, null) {
            @Override
            public View onCreateView(Context context) {
                View view = LayoutInflater.from(context).inflate(R.layout.floating_vip_msg, null);
                view.setOnClickListener(v -> release());
                view.findViewById(R.id.btn_open_vip).setOnClickListener(v -> {
                    release();
                    context.startService(new Intent(context, VirtualAppComponentHandlerService.class)
                            .setAction("float_launch_payment"));
                });
                return view;
            }
        };
        dialog.show();
        // Without overlay permission show() returns with the flag still false, so no time is
        // stored and the daily limit is not used up.
        if (dialog.isShowing()) {
            CommonDatasRepository.setFloatingVipMsgTime(System.currentTimeMillis());
        }
    }

    public void release() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
