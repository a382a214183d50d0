/*
 * Shows TaskData items in a RecyclerView, each row bound from the item's icon resource and title.
 * setDatas swaps the whole list and redraws every row, and each view holder looks up its two views
 * once, when its row is inflated.
 */
package com.tortato.microbeauty.ui.controller;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortato.microbeauty.R;
import com.tortato.microbeauty.javabean.TaskData;

import java.util.Collections;
import java.util.List;

/**
 * VIP privileges: an icon with its caption each.
 */
public class VipImgAdapter extends RecyclerView.Adapter<VipImgAdapter.NewsItemViewHolder> {
    /**
     * Starts as an immutable empty list so that getItemCount works before setDatas is called.
     */
    private List<TaskData> datas = Collections.emptyList();

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setDatas(List<TaskData> datas) {
        // The list is kept by reference, not copied; changing it later without calling setDatas
        // leaves the rows out of sync.
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull NewsItemViewHolder holder, int position) {
        TaskData data = datas.get(position);
        // icon is used as a drawable resource id, so it must name a valid drawable.
        holder.iVImg.setImageResource(data.icon);
        holder.tvTitle.setText(data.title);
    }

    @NonNull
    @Override
    public NewsItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View ret = ViewInflater.inflate(viewGroup, R.layout.item_vip_img, viewGroup, false);
        return new NewsItemViewHolder(ret);
    }

    public static class NewsItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView iVImg;
        public TextView tvTitle;

        public NewsItemViewHolder(@NonNull View itemView) {
            super(itemView);
            iVImg = itemView.findViewById(R.id.iv_img);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }
}
