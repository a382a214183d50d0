/*
 * Builds the whole view in one pass inside onCreateView. It resolves the link once, sets the
 * optional title, shows or hides the poster preview and wires the share and close buttons. The
 * Builder holds the options, set through withUrl and withImage before createDialog. The share
 * button hands the link to the system chooser as plain text and closes the dialog. An empty link
 * shows a toast instead and keeps the dialog open.
 */
package com.tortato.microbeauty.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.core.appbase.DialogBuilder;
import com.tortato.microbeauty.BeautyBaseDialogFragment;
import com.tortato.microbeauty.R;
import com.tortato.microbeauty.repository.CommonDatasRepository;
import com.tortato.microbeauty.repository.UserInfoRepository;

/**
 * Shares the invite poster. withUrl(true) shares the stored poster link (the logged-in or the
 * logged-out one); withImage shares the given image link. The system share sheet sends it on.
 */
public class ShareDialog extends BeautyBaseDialogFragment<ShareDialog.Builder> {

    public ShareDialog(@NonNull Builder builder) {
        super(builder);
    }

    public static Builder create(FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    /**
     * An image URL from withImage wins whenever it is non-null, whatever asUrl says; otherwise the
     * login state picks between the two stored links. An empty string from withImage is still
     * returned and then treated as no link.
     */
    private String shareLink() {
        if (getBuilder().imageUrl != null) {
            return getBuilder().imageUrl;
        }
        return UserInfoRepository.isLogined() ? CommonDatasRepository.getShareImageUrl()
                : CommonDatasRepository.getUnloginShareImageUrl();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_share, container, false);
        // Resolved once at view creation, so a login change while the dialog is open does not
        // change what is shared.
        String link = shareLink();
        TextView titleTv = root.findViewById(R.id.tv_title);
        // A null or empty title keeps the layout's default text.
        if (!TextUtils.isEmpty(getBuilder().title)) {
            titleTv.setText(getBuilder().title);
        }
        ImageView poster = root.findViewById(R.id.iv_poster);
        // With asUrl true, or with no link, the poster is removed from the layout rather than left
        // blank; for example, withUrl(true) with a valid link still hides the image.
        if (!getBuilder().asUrl && !TextUtils.isEmpty(link)) {
            Glide.with(root.getContext()).load(link).into(poster);
        } else {
            poster.setVisibility(View.GONE);
        }
        root.findViewById(R.id.btn_share).setOnClickListener(v -> {
            if (TextUtils.isEmpty(link)) {
                app.thirdlib.ToastUtil.show(getString(R.string.mine_share_empty));
                return;
            }
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, link);
            startActivity(Intent.createChooser(send, getString(R.string.mine_share)));
            dismissAllowingStateLoss();
        });
        root.findViewById(R.id.close_iv).setOnClickListener(v -> dismissAllowingStateLoss());
        return root;
    }

    public static class Builder extends DialogBuilder<ShareDialog> {
        private boolean asUrl;
        private String title;
        private String imageUrl;
        private int type;

        public Builder(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public Builder withUrl(boolean asUrl) {
            this.asUrl = asUrl;
            return this;
        }

        public Builder withImage(String title, String imageUrl, int type) {
            this.title = title;
            this.imageUrl = imageUrl;
            this.type = type;
            return this;
        }

        @NonNull
        @Override
        public ShareDialog createDialog() {
            return new ShareDialog(this);
        }
    }
}
