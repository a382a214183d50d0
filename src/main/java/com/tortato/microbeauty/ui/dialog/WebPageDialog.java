/*
 * Wraps a WebPageUI in a dialog fragment and feeds it the builder's title, title type and URL. The
 * UI's view is created in onCreateView. onViewCreated then registers the JavaScript bridge before
 * setDatas receives the URL. The UI's close() is mapped to dismiss().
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
import com.tortato.microbeauty.ui.WebPageUI;

import org.jetbrains.annotations.NotNull;

/**
 * A web page over the current screen (agreement, privacy, guide): hosts WebPageUI. Its back
 * button closes the dialog; the system back key first goes back in the page history.
 */
public class WebPageDialog extends BeautyBaseDialogFragment<WebPageDialog.Builder> {
    /**
     * Created together with the fragment, before any view exists; onCreateView must run before its
     * other methods are used.
     */
    private final WebPageUI webPageUI = new WebPageUI() {
        @Override
        public void close() {
            dismiss();
        }
    };

    public WebPageDialog(@NotNull Builder builder) {
        super(builder);
    }

    public static Builder create(FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // WebPageUI hands the page's context to the JS bridge as an Activity: inflate with the activity.
        return webPageUI.onCreateView(LayoutInflater.from(requireActivity()), container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webPageUI.addJavascriptInterface(getParentFragmentManager());
        webPageUI.setDatas(getBuilder().title, getBuilder().titleType, getBuilder().url);
    }

    @Override
    public boolean onBackPressed() {
        // Negates WebPageUI's answer before it reaches the fragment base. The two sides read the
        // boolean in opposite ways, so changing either contract means changing this line too.
        return !webPageUI.onBackPressed();
    }

    public static class Builder extends DialogBuilder<WebPageDialog> {
        private String title;
        /**
         * 0 when withTitle is never called, which per withTitle lets the page's title take over.
         */
        private int titleType;
        private String url;

        public Builder(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /** titleType 0: the page's own title replaces this one once loaded. */
        public Builder withTitle(String title, int titleType) {
            this.title = title;
            this.titleType = titleType;
            return this;
        }

        /**
         * Null until set; it is passed to setDatas unchanged.
         */
        public Builder withUrl(String url) {
            this.url = url;
            return this;
        }

        @NonNull
        @Override
        public WebPageDialog createDialog() {
            return new WebPageDialog(this);
        }
    }
}
