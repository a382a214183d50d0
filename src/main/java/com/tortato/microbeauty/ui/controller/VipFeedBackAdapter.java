/*
 * Supplies JSON records to a youth Banner carousel as image pages. Each page has Glide load the
 * record's "cover_img", shows feed_back_defu while loading and on failure, and stretches the image
 * to fill the page. Both constructors start the carousel with an empty list.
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

public class VipFeedBackAdapter extends BannerImageAdapter<JsonObjectAgent> {
    private boolean isCollapsed = false;
    private int type=0;

    public VipFeedBackAdapter() {
        super(Collections.emptyList());

    }
    public VipFeedBackAdapter(int type) {
        super(Collections.emptyList());
        this.type=type;
    }

    @Override
    public void onBindView(BannerImageHolder holder, JsonObjectAgent modelResp, int position, int size) {
        // Logs the record's cover image before the load starts.
        Logger.INSTANCE.i("click banner->" + modelResp.getString("cover_img"));

        Glide.with(holder.imageView.getContext())
                .load(modelResp.getString("cover_img"))
                .error(R.drawable.feed_back_defu)
                .placeholder(R.drawable.feed_back_defu)
                .dontTransform()
                .into(holder.imageView);
        // FIT_XY scales the image to the page's width and height independently, ignoring aspect
        // ratio.
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Logger.INSTANCE.i("click banner->" + modelResp);

    }
}
