/*
 * Shows sign-in days as a list of cells, each labelled with the bonus from its trial_duration.
 * Each cell's style depends on whether its position falls below the continuous sign-in count.
 * setDatas copies the given days into the adapter's own list and stores both counts before
 * redrawing.
 */
package com.tortato.microbeauty.ui.controller;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortato.microbeauty.R;

import java.util.ArrayList;
import java.util.List;

import thirdparty.json.JsonObjectAgent;

public class SignInDayAdapter extends RecyclerView.Adapter<SignInDayAdapter.NewsItemViewHolder> {
    /**
     * The adapter's own list: setDatas copies into it, so the removal there does not change the
     * caller's list.
     */
    private List<JsonObjectAgent> datas = new ArrayList<>();
    private int continueNum = 0, isSignin = 0;

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setDatas(List<JsonObjectAgent> datas, int continueNum, int isSignin) {
        // Replaces the old days, then drops index 6 (the seventh) of the new list.
        // Fewer than seven items throws IndexOutOfBoundsException.
        this.datas.clear();
        this.datas.addAll(datas);
        this.datas.remove(6);

        this.continueNum = continueNum;
        this.isSignin = isSignin;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull NewsItemViewHolder holder, int position) {
        holder.itemView.setClickable(false);
        JsonObjectAgent data = datas.get(position);

        // trial_duration is divided by 60 in integer math, so 180 shows "+3" and 90 shows "+1".
        holder.tvDayAdd.setText("+" + (data.getIntOrNull("trial_duration").intValue() / 60));

        // Cells before continueNum get the white text and sign_in_n style; with continueNum 3,
        // positions 0 to 2 are drawn that way. Each branch sets all three views, so recycled cells
        // do not keep old styling.
        if (position < continueNum) {
            holder.tvDayAdd.setTextColor(Color.parseColor("#ffffff"));
            holder.ivDayImg.setImageResource(R.drawable.sign_in_n);
            holder.rootAll.setBackgroundResource(R.drawable.bg_ff9a00_7);
        } else {
            holder.tvDayAdd.setTextColor(Color.parseColor("#FF7200"));
            holder.ivDayImg.setImageResource(R.drawable.sign_in_y);
            holder.rootAll.setBackgroundResource(R.drawable.bg_ffefca_7);
        }
    }

    @NonNull
    @Override
    public NewsItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = ViewInflater.inflate(parent, R.layout.item_sign_in_day, parent, false);
        return new NewsItemViewHolder(itemView, this);
    }

    public static class NewsItemViewHolder extends RecyclerView.ViewHolder {

        private TextView tvDayAdd;
        private ImageView ivDayImg;
        private RelativeLayout rootAll;
        private SignInDayAdapter adapter;

        public NewsItemViewHolder(@NonNull View itemView, SignInDayAdapter adapter) {
            super(itemView);
            this.adapter = adapter;

            tvDayAdd = itemView.findViewById(R.id.tv_day_add);
            ivDayImg = itemView.findViewById(R.id.iv_day_img);
            rootAll = itemView.findViewById(R.id.root_vi_ll);
        }
    }
}
