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

/**
 * The AI makeup showcase on the VIP page: one cover image per item.
 */
public class VipMakeupAdapter extends RecyclerView.Adapter<VipMakeupAdapter.NewsItemViewHolder> {
    private List<JsonObjectAgent> datas = Collections.emptyList();

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setDatas(List<JsonObjectAgent> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull NewsItemViewHolder holder, int position) {
        JsonObjectAgent news = datas.get(position);
        Glide.with(holder.iVImg.getContext())
                .load(news.getString("cover_img"))
                .error(R.drawable.vip_style3_defu)
                .dontTransform()
                .into(holder.iVImg);
    }

    @NonNull
    @Override
    public NewsItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View ret = ViewInflater.inflate(viewGroup, R.layout.item_vip_makeup, viewGroup, false);
        return new NewsItemViewHolder(ret);
    }

    public static class NewsItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView iVImg;

        public NewsItemViewHolder(@NonNull View itemView) {
            super(itemView);
            iVImg = itemView.findViewById(R.id.iv_img);
        }
    }
}
