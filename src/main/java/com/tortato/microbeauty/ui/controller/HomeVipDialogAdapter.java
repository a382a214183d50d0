/*
 * Binds banner items, each a JSON object, into a banner carousel's image views. It loads each
 * item's "cover_img" URL with Glide and picks a fallback drawable from the type given at
 * construction.
 */
package com.tortato.microbeauty.ui.controller;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.core.utils.Logger;
import com.tortato.microbeauty.R;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.Collections;

import thirdparty.json.JsonObjectAgent;

public class HomeVipDialogAdapter extends BannerImageAdapter<JsonObjectAgent> {
    private boolean isCollapsed = false;
    private int type = 0;

    public HomeVipDialogAdapter(int type) {
        // The adapter starts with an empty list, so nothing is bound until items are supplied
        // through the banner base class.
        super(Collections.emptyList());
        this.type = type;
    }

    public HomeVipDialogAdapter() {
        super(Collections.emptyList());
    }

    @Override
    public void onBindView(BannerImageHolder holder, JsonObjectAgent data, int position, int size) {
        Logger.INSTANCE.i("click banner->" + data.optString("cover_img", ""));
        // Type 0 is the no-argument default and falls back to home_banner when loading fails;
        // every other type value falls back to homev2_bg.
        if (type == 0) {
            Glide.with(holder.imageView.getContext())
                    .load(data.optString("cover_img", ""))
                    .error(R.drawable.home_banner)
                    .dontTransform()
                    .into(holder.imageView);
        } else {
            Glide.with(holder.imageView.getContext())
                    .load(data.optString("cover_img", ""))
                    .error(R.mipmap.homev2_bg)
                    .dontTransform()
                    .into(holder.imageView);
        }
        // FIT_XY stretches the image to fill the view regardless of aspect ratio, while
        // dontTransform keeps Glide from cropping or fitting it first.
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        Logger.INSTANCE.i("click banner->" + data);
    }
}
