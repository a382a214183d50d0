/*
 * Shows a list of WxHelpBean items as text rows, each with an icon. The text comes from each bean,
 * but the icon is chosen by row position from five fixed mipmap images rather than from the data.
 * setDatas swaps in a new list and redraws all rows. The adapter sets no click handling.
 */
package com.tortato.microbeauty.ui.controller;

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

/**
 * text item list adapter
 */
public class ActivityTextAdapter extends RecyclerView.Adapter<ActivityTextAdapter.NewsItemViewHolder> {

    /**
     * Empty until setDatas is called, so the list shows zero rows by default.
     */
    private List<WxHelpBean> datas = Collections.emptyList();

    @Override
    public int getItemCount() {
        return datas.size();
    }
    public void setDatas(List<WxHelpBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull NewsItemViewHolder holder, int position) {
        // Leaves the row unclickable, since this adapter offers no tap callback.
        holder.itemView.setClickable(false);
        WxHelpBean bean = datas.get(position);
        holder.titleTv.setText(bean.text);

        // Positions 0 to 4 map in order to ic_item_1 through ic_item_5. At position 5 or later no
        // case matches, so the image stays as it was: the layout default for a new holder, or
        // whatever a recycled holder last showed.
        switch (position){
            case 0:
                holder.ivImg.setImageResource(R.mipmap.ic_item_1);
                break;
            case 1:
                holder.ivImg.setImageResource(R.mipmap.ic_item_2);
                break;
            case 2:
                holder.ivImg.setImageResource(R.mipmap.ic_item_3);
                break;
            case 3:
                holder.ivImg.setImageResource(R.mipmap.ic_item_4);
                break;
            case 4:
                holder.ivImg.setImageResource(R.mipmap.ic_item_5);
                break;
        }

    }


    @NonNull
    @Override
    public NewsItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.item_text_38, parent, false);
        return new NewsItemViewHolder(view, this);
    }

    public static class NewsItemViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTv;
        private ImageView ivImg;
        private ActivityTextAdapter adapter;

        public NewsItemViewHolder(@NonNull View itemView, ActivityTextAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            titleTv = itemView.findViewById(R.id.tv_text);
            ivImg = itemView.findViewById(R.id.iv_img);
        }
    }

}
