/*
 * Each banner page is bound by setting its drawable resource id straight on the holder's image
 * view.
 */
package com.tortato.microbeauty.ui;

import android.widget.ImageView;

import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

/**
 * Banner of user comment pictures on the old VIP centre; each page is a drawable id.
 */
public class VipCommentImgAdsAdapter extends BannerImageAdapter<Integer> {

    public VipCommentImgAdsAdapter(List<Integer> datas) {
        super(datas);
    }

    @Override
    public void onBindView(BannerImageHolder holder, Integer data, int position, int size) {
        holder.imageView.setImageResource(data);
        // FIT_XY stretches the picture to fill the page in both directions and ignores its aspect
        // ratio.
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }
}
