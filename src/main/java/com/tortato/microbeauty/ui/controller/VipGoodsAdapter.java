/*
 * Shows VIP goods as selectable cards and highlights one selected index with a checked background
 * and its own price colours. Each card shows the title, the subtitle struck through as an original
 * price, and a sale price converted from hundredths. Tapping a card or calling setType moves the
 * selection, passes the chosen record to OnClick if one is set, and redraws every card. setType
 * indexes the list directly, so setDatas must first supply a list longer than that index.
 */
package com.tortato.microbeauty.ui.controller;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortato.microbeauty.R;

import java.util.Collections;
import java.util.List;

import thirdparty.json.JsonObjectAgent;

public class VipGoodsAdapter extends RecyclerView.Adapter<VipGoodsAdapter.NewsItemViewHolder> {
    private List<JsonObjectAgent> datas = Collections.emptyList();
    private OnClick onClick;
    /**
     * Selected index; it starts at 0, so the first card is highlighted until the selection
     * changes.
     */
    private int type = 0;

    /**
     * The listener is optional here, and the selection still moves when none is set.
     */
    private void onItemClick(JsonObjectAgent article, NewsItemViewHolder holder, int type, View view) {
        if (onClick != null) {
            onClick.onDes(article, holder.itemView);
        }
        this.type = type;
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setDatas(List<JsonObjectAgent> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    /**
     * Unlike a tap, this passes null as the view, so the listener must accept a null view.
     */
    public void setType(int type) {
        this.type = type;
        if (onClick != null) {
            onClick.onDes(datas.get(type), null);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull NewsItemViewHolder holder,
                                 int position) {
        JsonObjectAgent news = datas.get(position);
        //设置划线
        holder.goodsOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        holder.tvTitle.setText(news.getString("goods_title"));
        holder.goodsOriginalPrice.setText(news.getString("goods_subtitle"));
        // Whole amounts are shown without decimals, for example a sale_price of 2900 shows 29. A
        // value such as 2950 takes the other branch and is formatted from the double 29.5. A
        // missing sale_price counts as 0.
        String price = "";
        if (news.optInt("sale_price", 0) % 100 == 0) {
            price = "" + news.optInt("sale_price", 0) / 100;
        } else {
            price = String.format("", news.optInt("sale_price", 0) / 100.0);
        }

        holder.tvPrice.setText(price);
        if (type == position) {
            holder.ivBg.setImageResource(R.drawable.vip_goods_check);
            holder.tvPrice.setTextColor(Color.parseColor(""));
            holder.tvFlag.setTextColor(Color.parseColor(""));
        } else {
            holder.ivBg.setImageResource(R.drawable.vip_goods_uncheck);
            holder.tvPrice.setTextColor(Color.parseColor(""));
            holder.tvFlag.setTextColor(Color.parseColor(""));
        }
        // The listener is set again on each bind so that it captures this row's current position
        // and record.
        holder.itemView.setOnClickListener(v -> onItemClick(news, holder, position, v));


    }


    @NonNull
    @Override
    public NewsItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup,
                                                 int viewType) {
        View ret = ViewInflater.inflate(viewGroup, R.layout.item_vip_goods, viewGroup, false);
        return new NewsItemViewHolder(ret, this);
    }

    /**
     * Returning the position as the view type keeps each holder tied to the one position it was
     * created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    public interface OnClick {
        void onDes(JsonObjectAgent article, View view);

        void endTime();
    }

    public static class NewsItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivBg;
        public TextView tvTitle, tvPrice, tvFlag, goodsOriginalPrice;
        private VipGoodsAdapter adapter;

        /**
         * Views are looked up once here and reused on every bind.
         */
        public NewsItemViewHolder(@NonNull View itemView, VipGoodsAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            ivBg = itemView.findViewById(R.id.bg);
            tvTitle = itemView.findViewById(R.id.goods_title);
            tvPrice = itemView.findViewById(R.id.goods_price);
            tvFlag = itemView.findViewById(R.id.price_type);
            goodsOriginalPrice = itemView.findViewById(R.id.goods_original_price);
        }
    }


}
