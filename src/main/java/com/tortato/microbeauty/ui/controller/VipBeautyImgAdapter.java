/*
 * Shows a list of JSON records as images in a RecyclerView, one item_vip_beauty_img row per
 * record. Each bind has Glide load the record's "cover_img" value into the row's ImageView and
 * fall back to the vip_style3_defu drawable when loading fails. setDatas swaps in a whole new list
 * and redraws every row.
 */
package com.tortato.microbeauty.ui.controller;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tortato.microbeauty.R;

import java.util.Collections;
import java.util.List;

import thirdparty.json.JsonObjectAgent;

public class VipBeautyImgAdapter extends RecyclerView.Adapter<VipBeautyImgAdapter.NewsItemViewHolder> {
    /**
     * Starts as an empty immutable list, so getItemCount returns 0 until setDatas is first called.
     */
    private List<JsonObjectAgent> datas = Collections.emptyList();
    private OnClick onClick;

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * The caller's list is kept by reference, not copied, so later edits to it reach the screen
     * only after another notify call.
     */
    public void setDatas(List<JsonObjectAgent> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }


    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    @Override
    public void onBindViewHolder(@NonNull NewsItemViewHolder holder, int position) {
        JsonObjectAgent news = datas.get(position);
        // dontTransform drops the transformation Glide would otherwise pick from the ImageView's
        // scale type, so the image is drawn as the layout's own ImageView settings dictate.
        Glide.with(holder.iVImg.getContext())
                .load(news.getString("cover_img"))
                .error(R.drawable.vip_style3_defu)
                .dontTransform()
                .into(holder.iVImg);

    }


    @NonNull
    @Override
    public NewsItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View ret = ViewInflater.inflate(viewGroup, R.layout.item_vip_beauty_img, viewGroup, false);
        return new NewsItemViewHolder(ret, this);
    }

    public static class NewsItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView iVImg;
        private VipBeautyImgAdapter adapter;

        /**
         * The iv_img view is looked up once here and reused on every bind of this holder.
         */
        public NewsItemViewHolder(@NonNull View itemView, VipBeautyImgAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            iVImg = itemView.findViewById(R.id.iv_img);

        }
    }

    public interface OnClick {
        void onDes(JsonObjectAgent article, View view);
    }
}
