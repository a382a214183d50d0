/*
 * Starts the banner with an empty list and loads each page's cover_img URL with Glide, falling
 * back to a bundled drawable when loading fails.
 */
package com.tortato.microbeauty.ui.controller;

import com.bumptech.glide.Glide;
import com.tortato.microbeauty.R;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.Collections;

import thirdparty.json.JsonObjectAgent;

/**
 * The banner at the top of the VIP page: one cover image per page.
 */
public class VipTopAdsAdapter extends BannerImageAdapter<JsonObjectAgent> {

    public VipTopAdsAdapter() {
        super(Collections.emptyList());
    }

    @Override
    public void onBindView(BannerImageHolder holder, JsonObjectAgent data, int position, int size) {
        // The request is tied to the image view's context, so it follows that screen's lifecycle;
        // dontTransform skips Glide's own transformations.
        Glide.with(holder.imageView.getContext())
                .load(data.optString("cover_img", ""))
                .error(R.drawable.vip_style3_defu)
                .dontTransform()
                .into(holder.imageView);
    }
}
