/*
 * Builds the rating dialog through an anonymous DialogBuilder and keeps the FragmentManager
 * itself, so show() needs no arguments. The layout is inflated in onCreateView and the buttons are
 * wired in onInit, which reads getView(), so onInit must run after the view exists. Confirm opens
 * the market page for this app's package, stores the praise flag and closes the dialog; the close
 * button only closes it.
 */
package com.tortato.microbeauty.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.core.appbase.DialogBuilder;
import com.tortato.microbeauty.BeautyBaseDialogFragment;
import com.tortato.microbeauty.R;
import com.brimedor.SharedPreferenceUtilKt;
import com.core.appbase.AppContext;
import com.tortato.microbeauty.repository.CommonDatasRepository;
import com.tortato.microbeauty.util.VAUtil;

/**
 * Asks the user to rate the app in the market.
 */
public class CommentsDialog extends BeautyBaseDialogFragment<DialogBuilder<CommentsDialog>> {

    /**
     * Stored so that show() can use it with a fixed tag.
     */
    private final FragmentManager manager;

    public CommentsDialog(@NonNull DialogBuilder<CommentsDialog> builder, FragmentManager manager) {
        super(builder);
        this.manager = manager;
    }

    public static CommentsDialog create(FragmentManager manager) {
        // The anonymous builder passes the same manager on, and create calls createDialog at once,
        // so callers get a dialog, not a builder.
        DialogBuilder<CommentsDialog> builder = new DialogBuilder<CommentsDialog>(manager) {
            @NonNull
            @Override
            public CommentsDialog createDialog() {
                return new CommentsDialog(this, manager);
            }
        };
        return builder.createDialog();
    }

    public void show() {
        // The tag is fixed, so this fragment can be found under "CommentsDialog" in this manager.
        show(manager, "CommentsDialog");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_comments, container, false);
    }

    @Override
    public void onInit() {
        super.onInit();
        // dismissAllowingStateLoss still closes the dialog after the activity state is saved,
        // where a plain dismiss would throw.
        getView().findViewById(R.id.close_iv).setOnClickListener(v -> dismissAllowingStateLoss());
        getView().findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            // Sends the user to the app market to rate the app, and records the praise task as done.
            VAUtil.goMarket(getContext(), getContext().getPackageName());
            // The flag is written right after the market opens, without any check that a rating
            // was actually left.
            SharedPreferenceUtilKt.saveToSharedPreference(AppContext.INSTANCE.getApplication(),
                    CommonDatasRepository.STORAGE_CONFIG, CommonDatasRepository.TASK_APP_PRAISE, "1", true);
            dismissAllowingStateLoss();
        });
    }
}
