/*
 * Binds a list of JSON items to a RecyclerView and loads each item's cover_img value into an
 * ImageView with Glide. A tap on that image is forwarded to an OnClick callback along with the
 * item. setDatas replaces the whole list and redraws every row. setOnClick should be called before
 * items can be tapped, because each bound image's listener calls the stored callback directly.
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

/**
 * activity center list adapter
 */
public class ActivityCenterAdapter extends RecyclerView.Adapter<ActivityCenterAdapter.ActivityItemViewHolder> {

    /**
     * Starts as an immutable empty list so getItemCount returns zero before setDatas runs;
     * setDatas stores the given list reference as is rather than copying it.
     */
    private List<JsonObjectAgent> datas = Collections.emptyList();
    private int lastSelectPosition = -1;
    private ActivityItemViewHolder lastSelection;
    private OnClick onClick;

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setDatas(List<JsonObjectAgent> datas) {
        this.datas = datas;
        // Redraws every row because no per-item change information is kept.
        notifyDataSetChanged();
    }

    public void setOnClick(OnClick onClick){
        this.onClick = onClick;
    }

    @Override
    public void onBindViewHolder(@NonNull ActivityItemViewHolder holder, int position) {
        // The row itself is made non-clickable; taps are handled by the image's own listener
        // instead.
        holder.itemView.setClickable(false);
        JsonObjectAgent data = datas.get(position);
        Glide.with(holder.ivImg.getContext()).load(data.find("cover_img")).into(holder.ivImg);
        // A new listener is attached on every bind and captures this position's data, so a
        // recycled holder always reports the item it currently shows.
        holder.ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.onDes(data);
            }
        });
    }

    @NonNull
    @Override
    public ActivityItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.item_activity, parent, false);
        return new ActivityItemViewHolder(view, this);
    }

    public static class ActivityItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivImg;
        private ActivityCenterAdapter adapter;

        public ActivityItemViewHolder(@NonNull View itemView, ActivityCenterAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            ivImg = itemView.findViewById(R.id.act_iv);
        }
    }

    public interface OnClick{
        /**
         * Receives the JSON item whose cover image was tapped.
         */
        public void onDes(JsonObjectAgent data);
    }
}
