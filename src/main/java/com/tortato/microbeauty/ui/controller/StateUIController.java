/*
 * Gates an action behind login: it checks the stored login state and otherwise hands the action to
 * the login dialog's callback.
 */
package com.tortato.microbeauty.ui.controller;

import androidx.fragment.app.FragmentActivity;

import com.tortato.microbeauty.repository.UserInfoRepository;
import com.tortato.microbeauty.ui.dialog.LoginV2Dialog;

/**
 * Runs what needs a logged-in user: at once when logged in, else after the login dialog
 * reports a login.
 */
public class StateUIController {

    public static void runOnLogined(FragmentActivity activity, Runnable block) {
        if (UserInfoRepository.isLogined()) {
            block.run();
            return;
        }
        // On this path the block is never run directly; it runs later, and only through the
        // dialog's click callback.
        LoginV2Dialog.create(activity)
                .withFragmentManager(activity.getSupportFragmentManager())
                .setParamOnClick(block::run)
                .show();
    }
}
