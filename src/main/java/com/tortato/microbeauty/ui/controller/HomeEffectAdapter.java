/*
 * Binds JSON effect entries to cards that show a cover image and a title. Each row tap goes to one
 * of two OnClick callbacks, chosen by the entry's type field. Glide loads cover_img with no
 * transform or animation and falls back to a drawable on error. setDatas replaces the list and
 * redraws every row, and setOnClick must be set before rows are tapped.
 */
package com.tortato.microbeauty.ui.controller;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tortato.microbeauty.R;

import java.util.Collections;
import java.util.List;

import thirdparty.json.JsonObjectAgent;

/**
 * home effect list adapter
 */
public class HomeEffectAdapter extends RecyclerView.Adapter<HomeEffectAdapter.NewsItemViewHolder> {

    /**
     * Empty by default, so no rows show until setDatas is called.
     */
    private List<JsonObjectAgent> datas = Collections.emptyList();

    private OnClick onClick;

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setDatas(List<JsonObjectAgent> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void setOnClick(OnClick onClick){
        this.onClick = onClick;
    }

    @Override
    public void onBindViewHolder(@NonNull NewsItemViewHolder holder, int position) {
        holder.itemView.setClickable(false);
        JsonObjectAgent data = datas.get(position);
        // A missing cover_img is passed as an empty string; whenever the load fails, home_act is
        // shown instead.
        Glide.with(holder.itemView.getContext())
                .load(data.optString("cover_img", ""))
                .error(R.drawable.home_act)
                .dontTransform()
                .dontAnimate()
                .into(holder.cardIV);

        holder.tvTitle.setText(data.optString("title", ""));

        // An entry of type 3 goes to onDes, and any other type, for example 1 or 2, goes to
        // execFunction. The result of getIntOrNull is unboxed, so every entry is expected to carry
        // a type value.
        holder.itemView.setOnClickListener(v -> {
            if (data.getIntOrNull("type").intValue() != 3){
                onClick.execFunction(data, holder.itemView);
            }else{
                onClick.onDes(data, holder.itemView);
            }
        });

    }

    @NonNull
    @Override
    public NewsItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.item_stickers_data, parent, false);
        return new NewsItemViewHolder(view, this);
    }

    public static class NewsItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView cardIV;
        public TextView tvTitle;

        private HomeEffectAdapter adapter;

        public NewsItemViewHolder(@NonNull View itemView, HomeEffectAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            cardIV = itemView.findViewById(R.id.iv_bg);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

    public interface OnClick{
        /**
         * Called for entries whose type is not 3, with the tapped row view.
         */
        public void execFunction(JsonObjectAgent data, View view);

        /**
         * Called only for entries whose type is 3, with the tapped row view.
         */
        public void onDes(JsonObjectAgent data, View view);
    }
}
