/*
 * Shows a row of titled image tabs, one selected at a time. Each tab's title comes from strings
 * and its image from a pair of drawable ids in datas: index 0 when the tab is selected, index 1
 * otherwise. A tap records the index and reports it to OnClick without redrawing, while setItem
 * changes the index and redraws. Both lists are read at the same position, so strings must be at
 * least as long as datas.
 */
package com.tortato.microbeauty.ui.controller;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortato.microbeauty.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VipHomeAdapter extends RecyclerView.Adapter<VipHomeAdapter.NewsItemViewHolder> {
    private List<List<Integer>> datas = Collections.emptyList();
    private List<String> strings = new ArrayList<>();
    private OnClick onClick;
    private int wxAdd = 0;
    private int type = 0;

    /**
     * Only stores the index and notifies the listener; the tab images change on screen after
     * setItem or another refresh.
     */
    private void onItemClick(int type, View view) {

        this.type = type;

        onClick.onDes(type);

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Stores both lists without notifying the RecyclerView, so rows reflect them only after the
     * next refresh, such as setItem.
     */
    public void setDatas(List<List<Integer>> datas, List<String> strings) {
        this.datas = datas;
        this.strings = strings;
    }

    public void setItem(int type) {
        this.type = type;
        notifyDataSetChanged();
    }


    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    @Override
    public void onBindViewHolder(@NonNull NewsItemViewHolder holder,
                                 int position) {
        holder.tvTitle.setText(strings.get(position));
        if (type == position) {
            // Each inner list holds the selected drawable id at index 0 and the unselected one at
            // index 1.
            holder.ivImgBg.setImageResource(datas.get(position).get(0));

        } else {
            holder.ivImgBg.setImageResource(datas.get(position).get(1));
        }
        // The handler captures this bind's position, which becomes the selected index when the tab
        // is tapped.
        holder.itemView.setOnClickListener(v -> onItemClick(position, v));

    }


    @NonNull
    @Override
    public NewsItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup,
                                                 int viewType) {
        View ret = ViewInflater.inflate(viewGroup, R.layout.item_home_dailog_vip, viewGroup, false);
        return new NewsItemViewHolder(ret, this);
    }


    public interface OnClick {
        void onDes(int type);

    }

    public static class NewsItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivImgBg;
        public TextView tvTitle;
        private VipHomeAdapter adapter;

        /**
         * Views are looked up once here and reused on every bind.
         */
        public NewsItemViewHolder(@NonNull View itemView, VipHomeAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            ivImgBg = itemView.findViewById(R.id.iv_img);
            tvTitle = itemView.findViewById(R.id.tv_title);

        }
    }


}
