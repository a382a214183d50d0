/*
 * Abstract banner adapter for the top ad carousel on the home page. Each page loads an entry's
 * cover_img into the banner image, and a tap hands that entry to onAdClick, which subclasses
 * implement. setIsCollapsed switches every page between a blurred and a plain rendering and
 * rebinds all pages. One shared click listener reads the entry from a view tag set in onBindView
 * instead of capturing it per page.
 */
package com.tortato.microbeauty.ui.controller;

import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.core.utils.Logger;
import com.tortato.microbeauty.R;
import com.tortato.microbeauty.util.FastClickCheck;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.Collections;

import jp.wasabeef.glide.transformations.BlurTransformation;

import thirdparty.json.JsonObjectAgent;

/** 首页顶部广告轮播 */
public abstract class HomeTopAdsAdapter extends BannerImageAdapter<JsonObjectAgent> {
    private View.OnClickListener onItemClick;

    public HomeTopAdsAdapter() {
        // Starts with no pages.
        super(Collections.emptyList());
        onItemClick =
                v -> {
                    FastClickCheck.check(v);
                    Object obj = v.getTag(R.id.item_tag_data);
                    // The instanceof check skips views that have no entry tag yet, including a
                    // null tag.
                    if (obj instanceof JsonObjectAgent) {
                        onAdClick((JsonObjectAgent) obj);
                    }
                    Logger.INSTANCE.i("click banner->" + v.getTag(R.id.item_tag_data));
                };
    }

    /**
     * Read on every bind; changing it alone does not redraw anything, which is why setIsCollapsed
     * also notifies.
     */
    private boolean isCollapsed = false;

    public void setIsCollapsed(boolean isCollapsed) {
        this.isCollapsed = isCollapsed;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindView(
            BannerImageHolder holder, JsonObjectAgent data, int position, int size) {
        Logger.INSTANCE.i("click banner->" + data);
        if (isCollapsed) {
            // Collapsed rendering: blur with radius 22 and sampling 1, with animation turned off,
            // and home_banner shown on error.
            Glide.with(holder.imageView.getContext())
                    .load(data.optString("cover_img", ""))
                    .error(R.drawable.home_banner)
                    .dontTransform()
                    .dontAnimate()
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(22, 1)))
                    .into(holder.imageView);
        } else {
            Logger.INSTANCE.i("click banner->" + data.optString("cover_img", ""));
            // Expanded rendering: same source and error image, without the blur.
            Glide.with(holder.imageView.getContext())
                    .load(data.optString("cover_img", ""))
                    .error(R.drawable.home_banner)
                    .dontTransform()
                    .into(holder.imageView);
        }
        holder.imageView.setOnClickListener(onItemClick);
        // The tag is set after the listener, but both are in place before any tap can arrive,
        // because clicks are handled later on the same main thread.
        holder.imageView.setTag(R.id.item_tag_data, data);
    }

    /**
     * Called with the tapped page's entry; subclasses decide what the ad opens.
     */
    public abstract void onAdClick(JsonObjectAgent adData);
}
