/*
 * Lists purchasable VIP plans held as JSON records and keeps one selected row, highlighting it and
 * reporting taps to an OnClick listener. Binding styles each row by whether its position equals
 * the selection index and whether its "type" is 7 or 8, shows a per-month price from "sale_price"
 * and "vip_days", and fills the subtitle with either "goods_subtitle" or a live countdown. The
 * countdowns come from user info cached in CommonDatasRepository: a discount deadline runs on one
 * CountDownTimer and a lower-price deadline on a second, and either calls endTime when it expires.
 * The row layout depends on the plan count passed to setDatas. setOnClick must be called before a
 * row is tapped or a countdown ends, because both paths call the listener directly.
 */
package com.tortato.microbeauty.ui.controller;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortato.microbeauty.R;
import com.tortato.microbeauty.repository.CommonDatasRepository;
import com.tortato.microbeauty.util.LogUtil;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import thirdparty.json.JsonObjectAgent;

public class VipDYItemModeAdapter extends RecyclerView.Adapter<VipDYItemModeAdapter.NewsItemViewHolder> {
    private List<JsonObjectAgent> datas = Collections.emptyList();
    private OnClick onClick;
    private int wxAdd = 0;
    /**
     * Index of the selected row; it starts at 1, so the second row is highlighted until setType or
     * a tap changes it.
     */
    private int type = 1;
    /**
     * countDownTimer drives the discount deadline (time) and countDownTimer1 the lower-price
     * deadline (time1); each is cancelled and replaced when a new countdown of its kind starts.
     */
    private CountDownTimer countDownTimer, countDownTimer1;
    /**
     * Plan count given to setDatas; at 3 or more, onCreateViewHolder inflates item_vip_data,
     * otherwise item_vip_dy_data.
     */
    private int paymentSize;

    /**
     * Reports the tapped record to the listener, then makes the row's position (passed in as type)
     * the selection index and rebinds every row, so both the old and the new highlight are
     * redrawn.
     */
    private void onItemClick(JsonObjectAgent article, NewsItemViewHolder holder, int type, View view) {
        onClick.onDes(article, holder.itemView);
        this.type = type;
        notifyDataSetChanged();

    }

    /**
     * Counts down on timeCount to an absolute epoch-millisecond deadline. The remaining time is
     * the deadline minus now; if it is zero or less, no timer starts and the view keeps its
     * current text.
     */
    private void time(TextView timeCount, long time) {
        long currentTime = System.currentTimeMillis();
        LogUtil.e("========time");

        long remainTime = time - currentTime;

        // setFlags replaces the paint's flags with SUBPIXEL_TEXT_FLAG rather than adding it to
        // them.
        timeCount.getPaint().setFlags(Paint.SUBPIXEL_TEXT_FLAG);
        if (remainTime > 0) {
            // Cancelling the previous timer keeps only one discount countdown running, since each
            // rebind of a matching row would otherwise start another.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }

            // Ticks once per second for remainTime milliseconds, then calls onFinish.
            countDownTimer = new CountDownTimer(remainTime, 1000) {
                @Override
                public void onFinish() {
                    onClick.endTime();

                    countDownTimer.cancel();

                }

                @Override
                public void onTick(long millisUntilFinished) {

                    // Splits the remaining milliseconds into whole days, hours, minutes and
                    // seconds by subtracting each larger unit before dividing by the next.
                    // Example: 3,725,000 ms gives 0 days, 1 hour, 2 minutes, 5 seconds. The int
                    // constants fit, because a day is 86,400,000 ms.
                    if (timeCount.getContext() != null) {
                        long day = millisUntilFinished / (1000 * 60 * 60 * 24);
                        long hour = (millisUntilFinished - day * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                        long min = (millisUntilFinished - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60)) / (1000 * 60);
                        long s = (millisUntilFinished - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60) - min * (1000 * 60)) / 1000;

                        // The day count is shown only when at least one full day remains.
                        if (day > 0) {
                            timeCount.setText(day + "" + hour + "" + min + "" + s + "");
                        } else {
                            timeCount.setText(hour + "" + min + "" + s + "");
                        }
                    }
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Same countdown as time but kept in countDownTimer1, so a lower-price countdown runs
     * independently of a discount countdown.
     */
    private void time1(TextView timeCount, long time) {
        long currentTime = System.currentTimeMillis();
        LogUtil.e("========time");

        long remainTime = time - currentTime;

        timeCount.getPaint().setFlags(Paint.SUBPIXEL_TEXT_FLAG);
        if (remainTime > 0) {
            if (countDownTimer1 != null) {
                countDownTimer1.cancel();
            }

            countDownTimer1 = new CountDownTimer(remainTime, 1000) {
                @Override
                public void onFinish() {
                    onClick.endTime();

                    countDownTimer1.cancel();

                }

                @Override
                public void onTick(long millisUntilFinished) {

                    if (timeCount.getContext() != null) {
                        long day = millisUntilFinished / (1000 * 60 * 60 * 24);
                        long hour = (millisUntilFinished - day * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                        long min = (millisUntilFinished - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60)) / (1000 * 60);
                        long s = (millisUntilFinished - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60) - min * (1000 * 60)) / 1000;

                        if (day > 0) {
                            timeCount.setText(day + "" + hour + "" + min + "" + s + "");
                        } else {
                            timeCount.setText(hour + "" + min + "" + s + "");
                        }
                    }
                }
            };
            countDownTimer1.start();
        }
    }

    /**
     * Stops the discount countdown started by time; calling it before any countdown exists does
     * nothing.
     */
    public void cancelCountDownTimer() {
        if(countDownTimer!=null)
            countDownTimer.cancel();
    }

    /**
     * Returns null instead of throwing for a position outside the list.
     */
    public JsonObjectAgent getData(int pos) {
        try {
            return datas.get(pos);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * paymentSizes is read when rows are created (see onCreateViewHolder), so it decides which
     * layout new rows inflate.
     */
    public void setDatas(List<JsonObjectAgent> datas, int paymentSizes) {
        this.datas = datas;
        this.paymentSize = paymentSizes;
        notifyDataSetChanged();
    }

    public void setWxAdd(int wxAdd) {
        this.wxAdd = wxAdd;
        notifyDataSetChanged();
    }

    /**
     * Moves the highlight to row index type without calling the listener, unlike a tap.
     */
    public void setType(int type) {
        this.type = type;
        LogUtil.e("TYPE="+type);
        notifyDataSetChanged();
    }

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    @Override
    public void onBindViewHolder(@NonNull NewsItemViewHolder holder,
                                 int position) {
        JsonObjectAgent news = datas.get(position);
        LogUtil.e("=================================1===" + news.toString() + position);
        // The handler captures this bind's position, which becomes the new selection index when
        // the row is tapped.
        holder.itemView.setOnClickListener(v -> onItemClick(news, holder, position, v));
        if (position == type) {
            holder.llLeft.setBackgroundResource(R.drawable.bg_vip_item_check_y);
        } else {
            holder.llLeft.setBackgroundResource(R.drawable.bg_vip_item_check_n);
        }
        if (type == position) {
            // Records with type 7 or 8 use the week tag image and, when selected, the
            // bg_vip_item_check_yes background; other selected records use the standard tag and
            // bg_vip_item_check_y.
            if (news.getIntOrNull("type") == 7 || news.getIntOrNull("type") == 8) {
                holder.tvTag.setBackgroundResource(R.mipmap.img_vip_tag_week);
                holder.llLeft.setBackgroundResource(R.drawable.bg_vip_item_check_yes);
                holder.tvGoodsSubtitle.setTextColor(Color.parseColor(""));
                holder.tvPriceImg.setTextColor(Color.parseColor(""));
                holder.tvPriceNum.setTextColor(Color.parseColor(""));
            } else {
                holder.tvTag.setBackgroundResource(R.mipmap.img_vip_tag);
                holder.llLeft.setBackgroundResource(R.drawable.bg_vip_item_check_y);
                holder.tvGoodsSubtitle.setTextColor(Color.parseColor(""));
                holder.tvPriceNum.setTextColor(Color.parseColor(""));
                holder.tvPriceImg.setTextColor(Color.parseColor(""));
            }


        } else {
            // Unselected rows use bg_vip_item_check for type 7 or 8 and bg_vip_item_check_n for
            // all other types.
            if (news.getIntOrNull("type") == 7 || news.getIntOrNull("type") == 8) {
                holder.tvTag.setBackgroundResource(R.mipmap.img_vip_tag_week);
                holder.llLeft.setBackgroundResource(R.drawable.bg_vip_item_check);
            } else {
                holder.tvTag.setBackgroundResource(R.mipmap.img_vip_tag);
                holder.llLeft.setBackgroundResource(R.drawable.bg_vip_item_check_n);
            }
            holder.tvGoodsSubtitle.setTextColor(Color.parseColor(""));
            holder.tvPriceImg.setTextColor(Color.parseColor(""));
            holder.tvPriceNum.setTextColor(Color.parseColor(""));
        }

        // vip_days is divided by 30 with integer division and raised to at least one month, then
        // sale_price, in hundredths, is divided by 100 and by the months. Example: 9900 over 90
        // days gives 3 months and 33.0 per month; 7 days gives 0 months, raised to 1, so 99.0.
        int vipDays = news.getIntOrNull("vip_days");
        int months = vipDays / 30;
        if (months <= 0) {
            months = 1;
        }
        double number = news.optInt("sale_price", 0) / 100.0 / months;
        holder.tvPriceNum.setText(String.format("", number) + "");
        holder.tvPriceImg.setVisibility(View.GONE);
        // The subtitle shows a discount countdown when the cached user info has a "discount"
        // object whose goods_id matches a value read from this record and whose timedown is
        // positive. Otherwise it shows a lower-price countdown when that deadline is still ahead
        // and the record matches the lower-price id, and otherwise the plain goods_subtitle.
        try {
            if (!TextUtils.isEmpty(CommonDatasRepository.getUserInfoData())) {
                JsonObjectAgent obj = new JsonObjectAgent(CommonDatasRepository.getUserInfoData());
                if (obj.hasKey("discount")) {
                    JsonObjectAgent dis = obj.getJsonObject("discount");
                    if (dis.hasKey("goods_id") && Objects.equals(dis.getIntOrNull("goods_id"), news.getIntOrNull("")) && dis.getIntOrNull("timedown") > 0) {
                        // timedown is taken as seconds and scaled by a long 1000, so the product
                        // cannot overflow int before time treats it as an epoch-millisecond
                        // deadline.
                        time(holder.tvGoodsSubtitle, dis.getIntOrNull("timedown") * 1000L);

                    } else {
                        if (CommonDatasRepository.getLowerPriceTime() - System.currentTimeMillis() > 0
                                && news.getIntOrNull("").intValue() == CommonDatasRepository.getLowerPriceId()) {
                            time1(holder.tvGoodsSubtitle, CommonDatasRepository.getLowerPriceTime());

                        } else {
                            holder.tvGoodsSubtitle.setText(news.getString("goods_subtitle"));
                        }
                    }
                } else {

                    holder.tvGoodsSubtitle.setText(news.getString("goods_subtitle"));

                }
            } else {

                holder.tvGoodsSubtitle.setText(news.getString("goods_subtitle"));


            }
        } catch (Exception e) {
            LogUtil.e("=================================5");
            holder.tvGoodsSubtitle.setText(news.getString("goods_subtitle"));

        }
        holder.tvGoodsTitle.setText(news.getString("goods_title"));

        // The tag is shown only when goods_tag is non-empty.
        if (!TextUtils.isEmpty(news.getString("goods_tag"))) {
            holder.tvTag.setVisibility(View.VISIBLE);
            holder.tvTag.setText(news.getString("goods_tag"));
        } else {
            holder.tvTag.setVisibility(View.GONE);
        }

    }


    @NonNull
    @Override
    public NewsItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup,
                                                 int viewType) {
        LogUtil.e("datas.size()=" + paymentSize);
        // The plan count picks the layout: 3 or more plans inflate item_vip_data, fewer inflate
        // item_vip_dy_data.
        View ret = LayoutInflater.from(viewGroup.getContext()).inflate(paymentSize >=3 ? R.layout.item_vip_data : R.layout.item_vip_dy_data,
                viewGroup, false);

        return new NewsItemViewHolder(ret, this);
    }

    /**
     * Using the position as the view type gives each position its own type, so RecyclerView only
     * reuses a holder for the same position it was created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * onDes receives the tapped record and its row view; endTime is called when either countdown
     * finishes.
     */
    public interface OnClick {
        void onDes(JsonObjectAgent article, View view);

        void endTime();
    }

    public static class NewsItemViewHolder extends RecyclerView.ViewHolder {
        public TextView tvPriceImg, tvPriceNum, tvGoodsTitle, tvGoodsSubtitle, tvTag;
        public LinearLayout llLeft;
        private VipDYItemModeAdapter adapter;

        /**
         * Views are looked up once here and reused on every bind.
         */
        public NewsItemViewHolder(@NonNull View itemView, VipDYItemModeAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            tvPriceImg = itemView.findViewById(R.id.tv_price_img);
            tvPriceNum = itemView.findViewById(R.id.tv_price_num);
            tvGoodsTitle = itemView.findViewById(R.id.tv_goods_title);
            tvGoodsSubtitle = itemView.findViewById(R.id.tv_goods_subtitle);
            tvTag = itemView.findViewById(R.id.tv_tag);
            llLeft = itemView.findViewById(R.id.ll_left);
        }
    }


}
