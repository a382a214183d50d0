/*
 * Builds and drives a full-screen promotional overlay around a looping video. onCreateView
 * inflates the layout, binds its views and fills a four-cell tag grid. It also copies the bundled
 * video from assets into app file storage if it is not there yet and plays it in a loop. Once the
 * video is prepared, a CountDownTimer polls the playback position every second and, per
 * four-second band, highlights one tag and swaps the background and headline so they follow the
 * video. show and dismiss run a 300 ms scale-and-fade animation guarded by the shared animating
 * flag, and dismiss also stops the video callbacks and the timer. onCreateView must run before
 * show, dismiss or startPlay, since they use the views it assigns.
 */
package com.tortato.microbeauty.ui.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortato.microbeauty.R;
import com.tortato.microbeauty.javabean.WxHelpBean;
import com.tortato.microbeauty.ui.controller.ViewInflater;
import com.youth.banner.Banner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class HomePayToastDialogUI {
    public VideoView videoView;
    public TextView btnVip;
    public TextView tvExpAuth;
    public TextView tvVipExp;
    public ImageView close;
    public ImageView ivBk;
    public TextView tvGoodsSubtitle;
    private View contentV;
    private View rootLayout;
    private View llContent;
    private RecyclerView recyclerView;
    private Banner banner;
    private TextView tabTitle;
    private TagAdapter tagAdapter;
    /**
     * Set when show or dismiss starts an animation; only show's delayed reset clears it, so after
     * a dismiss later show calls return at once.
     */
    private boolean animating;
    public boolean cancelOnTouchOutside = true;
    private int itemALL = 0;
    /**
     * id is the image shown when the tag is not highlighted and idy the one shown when it is, as
     * read in onBindViewHolder.
     */
    private WxHelpBean addBean(int id, int idy, String info) {
        WxHelpBean bean = new WxHelpBean();
        bean.imgId = id;
        bean.text = info;
        bean.imgIdY = idy;
        return bean;
    }

    /**
     * The order of these four entries fixes their positions 0 to 3, which are the indexes the
     * playback timer passes to setItem and setIvBk.
     */
    private void setRecyclerView() {
        tagAdapter = new TagAdapter();
        tagAdapter.list.add(addBean(R.drawable.dialog_home_pay_tag1n, R.drawable.dialog_home_pay_tag1y, "微信美颜"));
        tagAdapter.list.add(addBean(R.drawable.dialog_home_pay_tag2n, R.drawable.dialog_home_pay_tag2y, "定制妆容"));
        tagAdapter.list.add(addBean(R.drawable.dialog_home_pay_tag3n, R.drawable.dialog_home_pay_tag3y, "风格滤镜"));
        tagAdapter.list.add(addBean(R.drawable.dialog_home_pay_tag4n, R.drawable.dialog_home_pay_tag4y, "减龄秘籍"));
        recyclerView.setAdapter(tagAdapter);
    }


    public View onCreateView(Context context, Activity activity) {
        // Inflated with no parent; the caller gets this root back from the method and places it.
        rootLayout = LayoutInflater.from(context).inflate(R.layout.dialog_home_pay_toast_black, null);
        contentV = rootLayout.findViewById(R.id.layout_content);
        llContent = rootLayout.findViewById(R.id.ll_content);
        recyclerView = rootLayout.findViewById(R.id.rv_type);
        banner = rootLayout.findViewById(R.id.banner);
        btnVip = rootLayout.findViewById(R.id.btn_vip);
        tvExpAuth = rootLayout.findViewById(R.id.tv_exp_auth);
        tvVipExp = rootLayout.findViewById(R.id.tv_vip_exp);
        ivBk = rootLayout.findViewById(R.id.iv_bk);
        close = rootLayout.findViewById(R.id.close);
        tabTitle = rootLayout.findViewById(R.id.tab_title);
        tvGoodsSubtitle = rootLayout.findViewById(R.id.tv_goods_subtitle);
        videoView = rootLayout.findViewById(R.id.video);
        // Four columns, so the four tags sit in one row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        setRecyclerView();
        // Consume clicks on the content area so they don't reach the layout behind it
        llContent.setOnClickListener(v -> {
        });
        // The asset is copied only on the first call; later calls find the file and reuse it.
        String path = context.getFilesDir() + "video";
        copyAssetIfAbsent(path, "beauty.mp4", context);
        String fileNames = path + "/beauty.mp4";
        videoView.setVideoPath(fileNames);
        videoView.start();
        // Setting the path again and restarting on completion makes the video loop.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.setVideoPath(fileNames);
                videoView.start();
            }
        });

        // Runs again each time the looping restart prepares the video, so any running timer is
        // cancelled first and only one timer polls at a time.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Lasts 28 s with one tick per second.
                countDownTimer = new CountDownTimer(28 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Example: at 9500 ms the position falls in the band above 8000 up to
                        // 12000, so tag 2 and background 2 are chosen. Anything up to 4000 ms maps
                        // to 0. The getItem check skips updates when the band has not changed,
                        // avoiding a rebind every tick.
                        int position = videoView.getCurrentPosition();
                        if(position>4*1000&&position<=8*1000){
                            if(tagAdapter.getItem()!=1){
                                tagAdapter.setItem(1);
                                setIvBk(1);
                            }
                        } else if(position>8*1000&&position<=12*1000){
                            if(tagAdapter.getItem()!=2){
                                setIvBk(2);
                                tagAdapter.setItem(2);
                            }
                        }else if(position>12*1000){
                            if(tagAdapter.getItem()!=3){
                                setIvBk(3);
                                tagAdapter.setItem(3);
                            }
                        }else {
                            if(tagAdapter.getItem()!=0){
                                setIvBk(0);
                                tagAdapter.setItem(0);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                }.start();
            }
        });

        return rootLayout;
    }

    /**
     * Returns true when the file already exists or was copied, and false after an IOException,
     * which deletes the partial copy.
     */
    public Boolean copyAssetIfAbsent(String path, String fileName, Context context) {
        File file = new File(path + "/" + fileName);
        boolean have = file.exists();
        if (have) {
            return true;
        } else {
            try {
                InputStream inputStream = context.getAssets().open(fileName);
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                FileOutputStream out = new FileOutputStream(path + "/" + fileName);
                // Copies in 1024-byte chunks until read reports end of stream (-1).
                byte[] buffer = new byte[1024];
                int count = 0;
                while ((count = inputStream.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
                out.flush();
                out.close();
                inputStream.close();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                file.delete();
            }
        }
        return false;
    }


    /**
     * Index 0 to 3 picks the matching background and headline; any other value leaves both
     * unchanged.
     */
    private void setIvBk(int index) {
        switch (index) {
            case 0:
                ivBk.setBackgroundResource(R.drawable.dialog_home_vip_bk1);
                tabTitle.setText("视频通话实时美颜 · 告别微信“丑”聊");
                break;
            case 1:
                ivBk.setBackgroundResource(R.drawable.dialog_home_vip_bk2);
                tabTitle.setText("美颜美妆效果丰富，一键实现精致变妆");
                break;
            case 2:
                ivBk.setBackgroundResource(R.drawable.dialog_home_vip_bk3);
                tabTitle.setText("超多风格滤镜供你选择，秒变氛围感女神");
                break;
            case 3:
                ivBk.setBackgroundResource(R.drawable.dialog_home_vip_bk4);
                tabTitle.setText("素颜无惧视频通话，还你精致状态");
                break;
        }
    }

    /**
     * Empty here.
     */
    public void confirm() {
    }

    /**
     * Empty here; dismiss calls it 350 ms after starting its 300 ms exit animation, so any work
     * placed here runs after the fade.
     */
    public void close() {
    }

    /**
     * Starts from 80% scale and full transparency, then grows and fades in over 300 ms. The
     * delayed block at 400 ms forces the final values and clears the flag, so the end state holds
     * even if the animator did not reach it.
     */
    public void show() {
        if (animating) return;
        animating = true;
        contentV.setScaleX(0.8f);
        contentV.setScaleY(0.8f);
        rootLayout.setAlpha(0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(contentV, View.SCALE_X, contentV.getScaleX(), 1).setDuration(300),
                ObjectAnimator.ofFloat(contentV, View.SCALE_Y, contentV.getScaleY(), 1).setDuration(300),
                ObjectAnimator.ofFloat(rootLayout, View.ALPHA, rootLayout.getAlpha(), 1).setDuration(300)
        );
        animatorSet.start();
        rootLayout.postDelayed(() -> {
            contentV.setScaleX(1);
            contentV.setScaleY(1);
            rootLayout.setAlpha(1);
            animating = false;
        }, 400);
    }

    /**
     * Shared between the onPrepared callback, which replaces it, and dismiss, which cancels it.
     */
    private CountDownTimer countDownTimer = null;

    /**
     * Returns false and does nothing when animation is false; otherwise returns true, and a repeat
     * call while animating does no work. Suspending the video and removing both listeners first
     * stops a completion restart or a new timer during the fade.
     */
    public boolean dismiss(boolean animation) {
        if (!animation) {
            return false;
        }
        if (animating) {
            return true;
        }
        animating = true;
       videoView.suspend();
       videoView.setOnPreparedListener(null);
       videoView.setOnCompletionListener(null);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(contentV, View.SCALE_X, 1, 0.8f).setDuration(300),
                ObjectAnimator.ofFloat(contentV, View.SCALE_Y, 1, 0.8f).setDuration(300),
                ObjectAnimator.ofFloat(rootLayout, View.ALPHA, 1, 0).setDuration(300)
        );
        animatorSet.start();
        rootLayout.postDelayed(() -> close(), 350);
        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        } catch (Exception e) {

        }
        return true;
    }

    /**
     * Repeats the copy-and-play steps of onCreateView without registering listeners, so after
     * dismiss has removed them the video plays once with no loop or tag timer.
     */
    public void startPlay(Context context) {
        String path = context.getFilesDir() + "video";
        copyAssetIfAbsent(path, "beauty.mp4", context);
        String fileNames = path + "/beauty.mp4";
        videoView.setVideoPath(fileNames);
        videoView.start();
    }



    /**
     * Keeps the highlighted position in item, starting at 0.
     */
    public class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagViewHolder> {

        public List<WxHelpBean> list = new ArrayList<>();

        private int item = 0;

        public int getItem() {
            return item;
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Notifies both the old and the new position so each rebinds; for example, going from 1 to
         * 2 redraws cell 1 plain and cell 2 highlighted.
         */
        public void setItem(int index) {
            notifyItemChanged(item);
            item = index;
            notifyItemChanged(item);
        }

        public class TagViewHolder extends RecyclerView.ViewHolder {
            private ImageView imageView;
            private TextView textView;

            public TagViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.image);
                textView = itemView.findViewById(R.id.text);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull TagViewHolder holder, int position) {
            // The highlighted cell uses the selected image with white text; the others use the
            // plain image with translucent grey text (alpha 0x99).
            if(item==position){
                holder.imageView.setImageResource(list.get(position).imgIdY);
                holder.textView.setTextColor(Color.parseColor("#FFFFFF"));
            }else {
                holder.imageView.setImageResource(list.get(position).imgId);
                holder.textView.setTextColor(Color.parseColor("#99525558"));
            }
            holder.textView.setText(list.get(position).text);

        }

        @NonNull
        @Override
        public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = ViewInflater.inflate(parent, R.layout.item_dialog_vip_tag, parent, false);
            return new TagViewHolder(v);
        }
    }
}
