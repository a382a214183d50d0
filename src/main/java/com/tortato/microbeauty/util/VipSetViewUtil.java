/*
 * Helpers for the VIP screens. reportSls turns a short source key into a display label and sends
 * it, with the user id, under a fixed event id. The other two methods fill RecyclerViews with a
 * fixed list of privilege icons and a fixed list of user comments, building a new adapter on each
 * call.
 */
package com.tortato.microbeauty.util;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import cn.nt.lib.analytics.NTAnalytics;
import cn.nt.lib.analytics.ResponseCallBack;

import com.tortato.microbeauty.R;
import com.tortato.microbeauty.javabean.CommentVipBean;
import com.tortato.microbeauty.javabean.TaskData;
import com.tortato.microbeauty.repository.UserInfoRepository;
import com.tortato.microbeauty.ui.controller.VipCommentAdapter;
import com.tortato.microbeauty.ui.controller.VipImgAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VipSetViewUtil {
    //上报入口
    public static void reportSls(Context context,String fromPath){
        LogUtil.e("reportSls="+fromPath);
        // A new analytics object is created on every call, so the event id and user id are set
        // fresh each time.
        NTAnalytics analytics = new NTAnalytics();
        //设置 EventId 方法一：直接设置 项目EventId
        analytics.setEventId("100001");

        analytics.setUID(UserInfoRepository.getUserId());

        Map<String, Object> map = new HashMap<>();
        String from_path;
        // fromPath must not be null, because a switch on a null String throws
        // NullPointerException. Paired keys share one label; for example, repeat_outside and
        // repeat_inside both map to the old-user popup label. Any unknown key is sent with an
        // empty label rather than rejected.
        switch (fromPath) {
            case "float_time_view":
                from_path = "常驻_微信内浮窗_到期提醒";
                break;
            case "permanent_debug_openwx":
                from_path = "常驻_调试_进入微信";
                break;
            case "permanent_home_vip":
                from_path = "常驻_首页_我的会员";
                break;
            case "repeat_outside":
            case "repeat_inside":
                from_path = "常驻_首页_老用户弹窗";
                break;
            case "newuser_outside":
            case "newuser_inside":
                from_path = "常驻_首页_新用户弹窗";
                break;
            case "permanent_mine_vipcenter":
                from_path = "常驻_我的_我的会员";
                break;
            case "activity_home_banner":
                from_path = "活动_首页_banner";
                break;
            case "permanent_order_sub":
                from_path = "常驻_下单页面_管理自动订阅";
                break;
            case "permanent_home_openwx":
                from_path = "常驻_首页_进入微信";
                break;
            case "permanent_home_payvipdialog":
                from_path = "常驻_首页_新用户VIP弹窗";
                break;
            case "home_vip_shortcut":
                from_path = "常驻-首页-卸载弹窗";
                break;
            case "permanent_home_icon":
                from_path = "常驻_首页_特惠icon";
                break;
            default: {
                from_path = "";
            }
            break;
        }
        // The label is the only entry in the reported map, under the key from_path.
        map.put("from_path",from_path);

        LogUtil.e("reportSls="+map.toString());
        // Both outcomes are only logged, so the caller never learns whether the report arrived.
        analytics.reportSls(context, map, new ResponseCallBack() {
            @Override
            public void onError(String s) {
                LogUtil.e("reportSls="+s);
            }

            @Override
            public void onSucess(String s) {
                LogUtil.e("reportSls="+s);
            }
        });
    }

    //vip特权图片列表
    public static void setVipPrivilege(RecyclerView recvPrivilege) {
        VipImgAdapter vipImgAdapter = new VipImgAdapter();
        // The adapter is attached first and filled afterwards through setDatas.
        recvPrivilege.setAdapter(vipImgAdapter);
        // Seven privilege entries, each an icon and a label, shown in this fixed order.
        List<TaskData> mDatas = new ArrayList<>();
        mDatas.add(new TaskData(R.mipmap.ic_vip_beauty_vide,"视频美颜"));
        mDatas.add(new TaskData(R.mipmap.ic_vip_wuguan,"精修五官"));
        mDatas.add(new TaskData(R.mipmap.ic_vip_beauty,"气质滤镜"));
        mDatas.add(new TaskData(R.mipmap.ic_vip_meizhuang,"实时美妆"));
        mDatas.add(new TaskData(R.mipmap.ic_vip_noad,"免广告"));
        mDatas.add(new TaskData(R.mipmap.ic_vip_kuai,"稳定流畅"));
        mDatas.add(new TaskData(R.mipmap.ic_vip_kefu,"客服优先"));
        vipImgAdapter.setDatas(mDatas);
    }

    //vip用户评论
    public static void setVipComment(RecyclerView recvComment) {
        // Four fixed comments, each holding a name, an age and role line, the comment text and an
        // avatar drawable.
        List<CommentVipBean> mData = new ArrayList<>();
        mData.add(new CommentVipBean("小鹿儿", "19岁 在校大学书", "太方便了！在寝室卸了妆也不怕男朋友打视频电话过来了！", R.drawable.vip_user_comment_head1));
        mData.add(new CommentVipBean("木木兮", "23岁 兼职主播", "可以用在微信直播里，在和粉丝视频通话的时候也能美颜美妆，很实用。", R.drawable.vip_user_comment_head2));
        mData.add(new CommentVipBean("康康妈妈", "35岁 家庭主妇", "和老同学打视频电话，她们都惊讶为什么我看着还是这么年轻！", R.drawable.vip_user_comment_head3));
        mData.add(new CommentVipBean("上进的甜甜", "29岁 职场女性", "微信见客户和线上会议都不需要花时间化妆，可以随时参加视频会议了。", R.drawable.vip_user_comment_head4));

        VipCommentAdapter vipCommentAdapter = new VipCommentAdapter();
        // Here the data is set before the adapter is attached, the reverse of the order in
        // setVipPrivilege.
        vipCommentAdapter.setDatas(mData);
        recvComment.setAdapter(vipCommentAdapter);
    }
}
