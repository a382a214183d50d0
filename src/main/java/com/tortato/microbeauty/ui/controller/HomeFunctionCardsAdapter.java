/*
 * Abstract adapter for home-screen function cards. Each row shows a cover image, and a tap passes
 * that row's JSON entry to execFunction, which subclasses implement. One click listener, built
 * once in the constructor, is shared by all rows. It finds the entry through a view tag set during
 * binding rather than capturing it, so rebinding a recycled view only has to update the tag.
 */
package com.tortato.microbeauty.ui.controller;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tortato.microbeauty.R;
import com.tortato.microbeauty.util.FastClickCheck;

import java.util.Collections;
import java.util.List;

import thirdparty.json.JsonObjectAgent;

/** 首页功能卡片 */
public abstract class HomeFunctionCardsAdapter
        extends RecyclerView.Adapter<HomeFunctionCardsAdapter.CardViewHolder> {

    /**
     * Empty by default, so no cards show until setDatas is called.
     */
    private List<JsonObjectAgent> datas = Collections.emptyList();
    private View.OnClickListener onItemClick;

    public HomeFunctionCardsAdapter() {
        onItemClick =
                v -> {
                    FastClickCheck.check(v);
                    Object obj = v.getTag(R.id.item_tag_data);
                    // The instanceof check also rejects a null tag, so a tap on a view that has
                    // not been bound does nothing.
                    if (obj instanceof JsonObjectAgent) {
                        execFunction((JsonObjectAgent) obj);
                    }
                };
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setDatas(List<JsonObjectAgent> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
        JsonObjectAgent data = datas.get(position);
        // home_botton_de shows while the image loads and stays if the load fails.
        Glide.with(holder.itemView.getContext())
                .load(data.optString("cover_img", ""))
                .placeholder(R.mipmap.home_botton_de)
                .error(R.mipmap.home_botton_de)
                .dontTransform()
                .dontAnimate()
                .into(holder.cardIV);
        // The tag is reset on every bind, so the shared listener always reads the entry now shown
        // in this view.
        holder.cardIV.setTag(R.id.item_tag_data, data);
        holder.cardIV.setOnClickListener(onItemClick);
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.item_home_label, parent, false);
        return new CardViewHolder(view, this);
    }

    public static class CardViewHolder extends RecyclerView.ViewHolder {
        public ImageView cardIV;

        public CardViewHolder(@NonNull View itemView, HomeFunctionCardsAdapter adapter) {
            super(itemView);
            cardIV = itemView.findViewById(R.id.iv_label);
        }
    }

    /**
     * Called on the main thread with the tapped card's entry.
     */
    public abstract void execFunction(JsonObjectAgent functionData);
}
