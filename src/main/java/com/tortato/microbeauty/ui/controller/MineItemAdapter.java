/*
 * Fills a RecyclerView of profile-menu rows from MineItemBean objects. Each row shows a title and
 * an icon, plus an optional subtitle and button text. The bean's style decides which of the
 * button, subtitle and arrow are visible. Taps go to the single OnClick listener, which is read at
 * tap time.
 */
package com.tortato.microbeauty.ui.controller;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortato.microbeauty.R;
import com.tortato.microbeauty.javabean.MineItemBean;

import java.util.Collections;
import java.util.List;

public class MineItemAdapter extends RecyclerView.Adapter<MineItemAdapter.NewsItemViewHolder> {

    /**
     * An empty list until setDatas is called, so getItemCount returns 0 rather than failing on a
     * null list.
     */
    private List<MineItemBean> datas = Collections.emptyList();

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setDatas(List<MineItemBean> datas) {
        // The caller's list is kept by reference, not copied. notifyDataSetChanged then rebinds
        // every visible row, since no finer change information is tracked.
        this.datas = datas;
        notifyDataSetChanged();
    }

    private OnClick onClick;

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    @Override
    public void onBindViewHolder(@NonNull NewsItemViewHolder holder, int position) {
        holder.itemView.setClickable(false);
        MineItemBean itemBean = datas.get(position);
        holder.titleTv.setText(itemBean.text);
        holder.ivImg.setImageResource(itemBean.imgId);
        // The lambda captures this row's bean and looks up onClick only when tapped. A listener
        // set after binding is therefore still used, and a null listener makes the tap do nothing.
        holder.itemView.setOnClickListener(v -> {
            if (onClick != null) {
                onClick.onItem(itemBean);
            }

        });
        // Subtitle and button text are assigned only when non-empty. With an empty value, a reused
        // view keeps whatever text it last showed; visibility below decides whether that text is
        // seen.
        if (!TextUtils.isEmpty(itemBean.subText)) {
            holder.tvSub.setText(itemBean.subText);
        }
        if (!TextUtils.isEmpty(itemBean.btnText)) {
            holder.open.setText(itemBean.btnText);
        }
        // STYLE1 shows only the arrow and STYLE2 only the button. STYLE3 shows the button and
        // STYLE4 the arrow, each adding the subtitle when subText is non-empty. Any other style
        // value leaves the three views as a reused holder last set them.
        switch (itemBean.style) {
            case MineItemBean.STYLE1: {
                holder.open.setVisibility(View.GONE);
                holder.tvSub.setVisibility(View.GONE);
                holder.next.setVisibility(View.VISIBLE);
                break;
            }
            case MineItemBean.STYLE2: {
                holder.open.setVisibility(View.VISIBLE);
                holder.tvSub.setVisibility(View.GONE);
                holder.next.setVisibility(View.GONE);
                break;
            }
            case MineItemBean.STYLE3: {
                holder.open.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(itemBean.subText)) {
                    holder.tvSub.setVisibility(View.VISIBLE);
                } else {
                    holder.tvSub.setVisibility(View.GONE);
                }
                holder.next.setVisibility(View.GONE);
                break;
            }
            case MineItemBean.STYLE4: {
                holder.open.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(itemBean.subText)) {
                    holder.tvSub.setVisibility(View.VISIBLE);
                } else {
                    holder.tvSub.setVisibility(View.GONE);
                }
                holder.next.setVisibility(View.VISIBLE);
                break;
            }

        }
    }

    @NonNull
    @Override
    public NewsItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View newsItem = ViewInflater.inflate(parent, R.layout.item_mine, parent, false);
        return new NewsItemViewHolder(newsItem, this);
    }

    public interface OnClick {
        void onItem(MineItemBean item);
    }

    /**
     * Looks up the row's child views once at creation so binding does not search the view tree on
     * every scroll.
     */
    public static class NewsItemViewHolder extends RecyclerView.ViewHolder {

        private TextView titleTv;
        private TextView tvSub;
        private TextView open;
        private ImageView next;
        private ImageView ivImg;
        private MineItemAdapter adapter;

        public NewsItemViewHolder(@NonNull View itemView, MineItemAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            titleTv = itemView.findViewById(R.id.text);
            ivImg = itemView.findViewById(R.id.icon);
            tvSub = itemView.findViewById(R.id.sub_text);
            open = itemView.findViewById(R.id.btn_open);
            next = itemView.findViewById(R.id.next_icon);
        }
    }
}
