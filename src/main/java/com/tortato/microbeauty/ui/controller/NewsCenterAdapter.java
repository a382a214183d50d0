/*
 * Lists messages from JSON objects in a RecyclerView, showing each message's title and content. A
 * red dot marks unread messages, based on the is_read field. Tapping a row passes its JSON object
 * to the registered OnClick and hides the dot on screen.
 */
package com.tortato.microbeauty.ui.controller;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortato.microbeauty.R;

import java.util.Collections;
import java.util.List;

import thirdparty.json.JsonObjectAgent;

public class NewsCenterAdapter extends RecyclerView.Adapter<NewsCenterAdapter.NewsItemViewHolder> {

    /**
     * An empty list until setDatas supplies one, so the list starts with zero rows.
     */
    private List<JsonObjectAgent> datas = Collections.emptyList();

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setDatas(List<JsonObjectAgent> datas) {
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
        JsonObjectAgent newsEntity = datas.get(position);

        holder.titleTv.setText(newsEntity.optString("title", ""));
        holder.textTv.setText(newsEntity.optString("content", ""));
        // A missing is_read defaults to 0, so such messages count as unread and show the dot.
        // INVISIBLE rather than GONE keeps the row layout the same whether or not the dot shows.
        holder.redDot.setVisibility(newsEntity.optInt("is_read", 0) == 0 ? View.VISIBLE : View.INVISIBLE);
        // onClick is called without a null check, so setOnClick must be called before any row is
        // tapped. Hiding the dot does not change newsEntity, so a later rebind shows the dot again
        // according to is_read.
        holder.rlnews.setOnClickListener(view -> {
            onClick.onDes(newsEntity);
            holder.redDot.setVisibility(View.INVISIBLE);
        });
    }

    @NonNull
    @Override
    public NewsItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View newsItem = ViewInflater.inflate(parent, R.layout.item_recycle_msg_list, parent, false);
        return new NewsItemViewHolder(newsItem, this);
    }

    public interface OnClick {
        void onDes(JsonObjectAgent newsEntity);
    }

    /**
     * Caches the row's title, content, container and read-state views once per created holder.
     */
    public static class NewsItemViewHolder extends RecyclerView.ViewHolder {

        private TextView titleTv;
        private TextView textTv;
        private RelativeLayout rlnews;
        private View redDot;
        private NewsCenterAdapter adapter;

        public NewsItemViewHolder(@NonNull View itemView, NewsCenterAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            titleTv = itemView.findViewById(R.id.tv_msg_title);
            textTv = itemView.findViewById(R.id.tv_msg_text);
            rlnews = itemView.findViewById(R.id.rl_news);
            redDot = itemView.findViewById(R.id.v_read_state);
        }
    }
}
