/*
 * Shows permission entries in a RecyclerView, each row with an icon, title, content text and two
 * tap targets. One target reports the entry's type to the OnClick listener, the other opens the
 * set-help screen for that type through UserUtil. Only the last row shows the tv_startup view.
 */
package com.tortato.microbeauty.ui.controller;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortato.microbeauty.R;
import com.tortato.microbeauty.javabean.PermissionBean;
import com.tortato.microbeauty.util.UserUtil;

import java.util.Collections;
import java.util.List;

public class PermissionAdapter extends RecyclerView.Adapter<PermissionAdapter.NewsItemViewHolder> {
    private OnClick onClick;
    /**
     * Starts empty, so getItemCount is 0 until setDatas is called.
     */
    private List<PermissionBean> datas = Collections.emptyList();

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setDatas(List<PermissionBean> datas) {
        // Keeps the caller's list itself, so later changes the caller makes to it show up only
        // after another notify.
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    public interface OnClick {
        /**
         * Receives the type of the row whose tv_open text was tapped.
         */
        void onDes(int type);
    }

    @Override
    public void onBindViewHolder(@NonNull NewsItemViewHolder holder, int position) {
        holder.itemView.setClickable(false);
        PermissionBean data = datas.get(position);
        holder.titleTv.setText(data.title);
        holder.contentTv.setText(data.content);
        holder.ivTagImg.setImageResource(data.icImg);
        holder.textTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, so setOnClick must have been called
                // before any row is tapped.
                onClick.onDes(data.type);
            }
        });
        holder.llSetHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserUtil.goSetHelp(holder.llSetHelp.getContext(), data.type);
            }
        });
        // Both branches set visibility because holders are reused; without the else, a recycled
        // row could keep the last row's tv_startup visible.
        if (position == datas.size() - 1) {
            holder.tvStartUp.setVisibility(View.VISIBLE);
        } else {
            holder.tvStartUp.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public NewsItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = ViewInflater.inflate(parent, R.layout.item_permission, parent, false);
        return new NewsItemViewHolder(itemView, this);
    }

    public static class NewsItemViewHolder extends RecyclerView.ViewHolder {

        private TextView titleTv, textTv, contentTv, tvStartUp;
        private ImageView ivTagImg;
        private PermissionAdapter adapter;
        private LinearLayout llSetHelp;

        public NewsItemViewHolder(@NonNull View itemView, PermissionAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            titleTv = itemView.findViewById(R.id.tv_title);
            textTv = itemView.findViewById(R.id.tv_open);
            contentTv = itemView.findViewById(R.id.tv_content);
            llSetHelp = itemView.findViewById(R.id.ll_set_help);
            ivTagImg = itemView.findViewById(R.id.iv_tag_img);
            tvStartUp = itemView.findViewById(R.id.tv_startup);
        }
    }
}
