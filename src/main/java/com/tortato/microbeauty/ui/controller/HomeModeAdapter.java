/*
 * Renders the home page's mode cards from JSON entries. Each card's background and icon are chosen
 * by matching target_link against three local links. The VIP card can also show a tag image, but
 * only for one channel name and only when CommonDatasRepository.getDouyinTime() is true. The title
 * field packs a heading and a subtitle split on '|' into two text views. Every tap passes the
 * entry and the row view to OnClick.onDes.
 */
package com.tortato.microbeauty.ui.controller;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortato.microbeauty.BeautyAppContext;
import com.tortato.microbeauty.R;
import com.tortato.microbeauty.repository.CommonDatasRepository;
import com.tortato.microbeauty.util.LogUtil;

import java.util.Collections;
import java.util.List;

import thirdparty.json.JsonObjectAgent;

/**
 * home mode list adapter
 */
public class HomeModeAdapter extends RecyclerView.Adapter<HomeModeAdapter.NewsItemViewHolder> {

    /**
     * Empty by default, so no cards show until setDatas is called.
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
        JsonObjectAgent data = datas.get(position);

        // For a target_link other than these three, or a missing one, both images are left
        // untouched, so a recycled holder keeps the previous card's artwork.
        switch(data.optString("target_link", "")){
            case "local://beautyAgent/system/wechat.html":
                holder.ivBg.setImageResource(R.mipmap.home_wx_mode);
                holder.ivImg.setImageResource(R.mipmap.hone_ic_wx);
                break;
            case "local://beautyAgent/user/vip.html":
                holder.ivBg.setImageResource(R.mipmap.home_vip_mode);
                holder.ivImg.setImageResource(R.mipmap.home_ic_vip);
                // ivTag visibility is set only for this link and this channel name; in every other
                // case it keeps its layout default or the state a recycled holder last had.
                String channelName = BeautyAppContext.getChannelName(holder.ivImg.getContext());
                if (TextUtils.equals("DOUYIN", channelName)) {
                    holder.ivTag.setVisibility(CommonDatasRepository.getDouyinTime() ? View.VISIBLE : View.GONE);
                }
                break;
            case "local://beautyAgent/system/setting.html":
                holder.ivBg.setImageResource(R.mipmap.home_ys_mode);
                holder.ivImg.setImageResource(R.mipmap.home_ic_ys);
                break;
        }

        // title is "title|content"
        try{
            // "Beauty|Make up" gives title "Beauty" and content "Make up", and "Beauty|" gives
            // empty content. Without '|', indexOf returns -1 and substring(0, -1) throws. The
            // catch then shows the whole title with empty content.
            holder.tvTitle.setText(data.optString("title", "").substring(0, data.optString("title", "").indexOf("|")));
            holder.tvContent.setText(data.optString("title", "").substring(data.optString("title", "").indexOf("|")+1));
        }catch (Exception ex){
            // Only the message is logged; the fallback below is what the user sees.
            LogUtil.e(ex.getMessage());
            holder.tvTitle.setText(data.optString("title", ""));
            holder.tvContent.setText("");
        }

        // The listener captures this bind's data, so a recycled row reports the entry it now
        // shows.
        holder.itemView.setOnClickListener(v -> onClick.onDes(data, holder.itemView));
    }


    @NonNull
    @Override
    public NewsItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.item_home_mode, parent, false);
        return new NewsItemViewHolder(view, this);
    }

    public static class NewsItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * ivTag is present in every card's layout, but only the VIP case changes its visibility.
         */
        public ImageView ivBg, ivImg, ivTag;
        public TextView tvTitle, tvContent;

        private HomeModeAdapter adapter;

        public NewsItemViewHolder(@NonNull View itemView, HomeModeAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            ivBg = itemView.findViewById(R.id.iv_bg);
            ivImg = itemView.findViewById(R.id.iv_img);
            ivTag = itemView.findViewById(R.id.iv_tag);

            tvTitle = itemView.findViewById(R.id.tv_title_mode);
            tvContent = itemView.findViewById(R.id.tv_content_mode);
        }
    }

    public interface OnClick{
        public void onDes(JsonObjectAgent data, View view);
    }
}
