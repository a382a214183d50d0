/*
 * Shows WxHelpBean entries as icon-and-text rows and marks the beauty_camera entry with an extra
 * badge icon. Each row plays a vertical bounce animation every time it is bound, so the bounce
 * replays after setDatas or whenever a row is rebound on scrolling. Taps pass the bean to
 * OnClick.onItem, which must be set before rows are tapped.
 */
package com.tortato.microbeauty.ui.controller;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortato.microbeauty.R;
import com.tortato.microbeauty.javabean.WxHelpBean;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * home icon list adapter
 */
public class HomeIconAdapter extends RecyclerView.Adapter<HomeIconAdapter.NewsItemViewHolder> {

    private List<WxHelpBean> datas = Collections.emptyList();
    private OnClick onClick;
    /**
     * Worked example: at position 0 the keyframes are 20, 0, -20, 20, 0 over 500 ms. At position 2
     * they are 22, 0, -60, 22, 0 over 700 ms, so later rows swing higher and for longer.
     */
    private void setAninma(View iv, int position) {
        // bounce up and down, longer for later items
        ObjectAnimator animator = ObjectAnimator.ofFloat(iv, "translationY", position + 20.0F, 0.0F, -20.0F - position * 20, position + 20.0F, 0.0F);
        animator.setDuration(position*100+500);
        animator.start();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setDatas(List<WxHelpBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }
    public void setOnClick(OnClick onClick){
        this.onClick = onClick;
    }


    @Override
    public void onBindViewHolder(@NonNull NewsItemViewHolder holder, int position) {
        holder.itemView.setClickable(false);
        WxHelpBean bean = datas.get(position);
        holder.titleTv.setText(bean.text);
        // imgId is used directly as a drawable resource id; no image loading library is involved.
        holder.ivImg.setImageResource(bean.imgId);
        holder.itemView.setOnClickListener(v -> onClick.onItem(bean));
        // Objects.equals accepts a null type, which hides the badge. Both branches set the
        // visibility, so a recycled row never keeps the badge from its previous bean.
        if (Objects.equals(bean.type, "beauty_camera")) {
            holder.icon.setVisibility(View.VISIBLE);
        }else{
            holder.icon.setVisibility(View.GONE);
        }

        // Animates the whole row view, not just the icon.
        setAninma(holder.itemView, position);
    }

    @NonNull
    @Override
    public NewsItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.image_text, parent, false);
        return new NewsItemViewHolder(view, this);
    }

    public static class NewsItemViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTv;
        private ImageView ivImg;
        private ImageView icon;
        private HomeIconAdapter adapter;

        public NewsItemViewHolder(@NonNull View itemView, HomeIconAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            titleTv = itemView.findViewById(R.id.text);
            ivImg = itemView.findViewById(R.id.image);
            icon = itemView.findViewById(R.id.icon);
        }
    }

    public interface OnClick{
        public void onItem(WxHelpBean item);
    }

}
