/*
 * Renders the package list and keeps the selected index in type, which both row taps and setType
 * change. For each row it finds a matching coupon, shows the discounted price, and switches the
 * subtitle and tag to coupon wording when a discount applies. Prices are read as whole fen and
 * formatted as yuan. Every selection change is reported through OnClick and repaints all rows.
 */
package com.tortato.microbeauty.ui.controller;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortato.microbeauty.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import thirdparty.json.JsonArrayAgent;
import thirdparty.json.JsonObjectAgent;

/**
 * VIP packages as cards (title, subtitle, tag, price in fen), one of them selected. A coupon
 * whose goods_ids name a package takes its amount (fen) off that package's price.
 * showType 1 is the compact grid of the month upsell.
 */
public class VipInfoItemAdapter extends RecyclerView.Adapter<VipInfoItemAdapter.NewsItemViewHolder> {
    /**
     * Package JSON objects; binding draws nothing until setDatas supplies them.
     */
    private List<JsonObjectAgent> datas = Collections.emptyList();
    /**
     * Coupons checked against each package; one coupon may list several goods ids.
     */
    private List<JsonObjectAgent> couponList = new ArrayList<>();
    private OnClick onClick;
    /**
     * Index of the selected package; it is 0 by default, so the first row is highlighted before
     * any tap.
     */
    private int type = 0;
    /**
     * Read only in onCreateViewHolder, so it has to be set before rows are created; holders that
     * already exist keep the layout they were inflated with.
     */
    private int showType = 0;

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setDatas(List<JsonObjectAgent> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void setCouponList(List<JsonObjectAgent> couponList) {
        this.couponList = couponList;
        notifyDataSetChanged();
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    /** Selects the package at this index and reports it. */
    public void setType(int type) {
        // Precondition: type must be a valid index whenever onClick is set, because
        // datas.get(type) is called below.
        this.type = type;
        if (onClick != null) {
            // The view argument is null because this selection did not come from a tap.
            onClick.onDes(datas.get(type), null);
        }
        notifyDataSetChanged();
    }

    /** Selects the given package, if it is in the list. */
    public void setJsonObject(JsonObjectAgent data) {
        // indexOf compares with equals; a package that is not in the list leaves the selection
        // unchanged.
        int index = datas.indexOf(data);
        if (index >= 0) {
            setType(index);
        }
    }

    /** The selected package, or null when nothing is selected. */
    public JsonObjectAgent getItemData() {
        // The range check makes an empty list or an out-of-range index return null instead of
        // throwing.
        if (type >= 0 && type < datas.size()) {
            return datas.get(type);
        }
        return null;
    }

    /**
     * Returns the amount of the first coupon whose goods_ids contain this package's id. Ids are
     * compared as strings, so id 12 matches the goods_ids 12 and "12" alike. A package without an
     * id, or with no matching coupon, gets 0, and the amounts of several coupons are never added
     * together.
     */
    private int couponAmount(JsonObjectAgent goods) {
        Integer id = goods.getIntOrNull("id");
        if (id == null) return 0;
        for (JsonObjectAgent coupon : couponList) {
            JsonArrayAgent goodsIds = coupon.getJsonArray("goods_ids");
            if (goodsIds == null) continue;
            for (int j = 0; j < goodsIds.size(); j++) {
                if (TextUtils.equals(id.toString(), String.valueOf(goodsIds.get(j)))) {
                    // A coupon with no amount counts as 0, which the binder treats the same as
                    // having no coupon.
                    return coupon.optInt("amount", 0);
                }
            }
        }
        return 0;
    }

    /**
     * Whole yuan print without decimals and everything else prints with two: 1900 fen gives "19",
     * and 1990 fen gives "19.90".
     */
    private static String yuan(int fen) {
        return fen % 100 == 0 ? String.valueOf(fen / 100) : String.format("%.2f", fen / 100.0);
    }

    @Override
    public void onBindViewHolder(@NonNull NewsItemViewHolder holder, int position) {
        JsonObjectAgent news = datas.get(position);
        int amount = couponAmount(news);
        holder.tvGoodsTitle.setText(news.optString("goods_title", ""));
        // setFlags replaces the paint's flags with strike-through alone on every bind, so the
        // subtitle line is always drawn struck through.
        holder.tvGoodsSubtitle.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // With a coupon, the subtitle shows 原价 and the undiscounted price, for example 原价19.90元
        // for 1990 fen; without a coupon it shows goods_subtitle.
        holder.tvGoodsSubtitle.setText(amount > 0 ? "原价" + yuan(news.optInt("sale_price", 0)) + "元" : news.optString("goods_subtitle", ""));
        // The price is clamped at zero, so a coupon larger than the price shows 0 rather than a
        // negative number; for example, 1990 minus 1000 fen shows 9.90.
        holder.tvPriceNum.setText(yuan(Math.max(0, news.optInt("sale_price", 0) - amount)));
        String tag = amount > 0 ? "券后价" : news.optString("goods_tag", "");
        holder.tvTag.setText(tag);
        // The tag is hidden when it is empty, so a package with no goods_tag and no coupon shows
        // no badge.
        holder.tvTag.setVisibility(TextUtils.isEmpty(tag) ? View.GONE : View.VISIBLE);
        holder.itemView.setSelected(type == position);
        // Both branches set the background on every bind; otherwise a recycled row would keep the
        // look of its previous selection.
        holder.itemView.setBackgroundResource(type == position ? R.drawable.bg_vip_item_check_y : R.drawable.bg_vip_item_check_n);
        holder.itemView.setOnClickListener(v -> {
            // position is the one captured at bind time; notifyDataSetChanged then rebinds every
            // row, which refreshes the captured positions.
            type = position;
            if (onClick != null) {
                onClick.onDes(news, v);
            }
            notifyDataSetChanged();
        });
    }

    @NonNull
    @Override
    public NewsItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View ret = ViewInflater.inflate(viewGroup, showType == 1 ? R.layout.item_vip_info_small : R.layout.item_vip_info, viewGroup, false);
        return new NewsItemViewHolder(ret);
    }

    public interface OnClick {
        void onDes(JsonObjectAgent data, View v);

        void endTime();
    }

    public static class NewsItemViewHolder extends RecyclerView.ViewHolder {
        public TextView tvPriceNum, tvGoodsTitle, tvGoodsSubtitle, tvTag;

        public NewsItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tvPriceNum = itemView.findViewById(R.id.tv_price_num);
            tvGoodsTitle = itemView.findViewById(R.id.tv_goods_title);
            tvGoodsSubtitle = itemView.findViewById(R.id.tv_goods_subtitle);
            tvTag = itemView.findViewById(R.id.tv_tag);
        }
    }
}
