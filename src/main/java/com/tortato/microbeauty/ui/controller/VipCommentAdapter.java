/*
 * Renders a list of CommentVipBean comments in a RecyclerView, one item_vip_comment row per bean.
 * Each bind has Glide load the bean's userHead image as a circle, then copies name, userType and
 * comments into three TextViews. setDatas replaces the whole list and redraws all rows, and the
 * adapter keeps no selection or click state.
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
import com.tortato.microbeauty.javabean.CommentVipBean;

import java.util.Collections;
import java.util.List;

public class VipCommentAdapter extends RecyclerView.Adapter<VipCommentAdapter.NewsItemViewHolder> {
    /**
     * Empty until setDatas is called, so the list shows no rows before data arrives.
     */
    private List<CommentVipBean> datas = Collections.emptyList();


    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setDatas(List<CommentVipBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull NewsItemViewHolder holder, int position) {
        CommentVipBean news = datas.get(position);
        // dontAnimate stops the fade-in when a recycled row receives a new avatar. dontTransform
        // clears earlier transformations, so circleCrop, which is applied after it, is the one
        // that takes effect.
        Glide.with(holder.iVImg.getContext())
                .load(news.userHead)
                .dontAnimate()
                .dontTransform()
                .circleCrop()
                .into(holder.iVImg);
        holder.name.setText(news.name);
        holder.userType.setText(news.userType);
        holder.comment.setText(news.comments);


    }


    @NonNull
    @Override
    public NewsItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View ret = ViewInflater.inflate(viewGroup, R.layout.item_vip_comment, viewGroup, false);
        return new NewsItemViewHolder(ret, this);
    }

    public static class NewsItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView iVImg;
        public TextView name, userType, comment;
        private VipCommentAdapter adapter;

        /**
         * The four views are found once by id (head, name, user_type, comment) and reused on every
         * bind.
         */
        public NewsItemViewHolder(@NonNull View itemView, VipCommentAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            iVImg = itemView.findViewById(R.id.head);
            name = itemView.findViewById(R.id.name);
            userType = itemView.findViewById(R.id.user_type);
            comment = itemView.findViewById(R.id.comment);
        }
    }

}
