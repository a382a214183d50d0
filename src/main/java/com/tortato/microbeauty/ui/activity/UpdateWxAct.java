/*
 * Shows a confirmation screen whose wording depends on the stored flag from
 * CommonDatasRepository.isNewestWeChat(): when it is set the screen offers a rollback, and when it
 * is clear it offers an update. Confirming flips that stored flag, stops every app in VirtualCore,
 * removes the VAUtil.PKG_WX package from it, logs an analytics event and closes. Declining just
 * closes.
 */
package com.tortato.microbeauty.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.core.utils.Logger;
import com.tortato.microbeauty.BeautyBaseActivity;
import com.tortato.microbeauty.R;
import com.tortato.microbeauty.repository.CommonDatasRepository;
import com.tortato.microbeauty.util.VAUtil;
import com.lody.virtual.client.core.VirtualCore;

import androidx.annotation.NonNull;

import thirdparty.Analytics2;

public class UpdateWxAct extends BeautyBaseActivity {
    private TextView tvText, explainDesc, tvUpdate, tvNoUpdate;

    @Override
    public void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wx_new_explain);

        tvText = findViewById(R.id.tv_wx_text);
        explainDesc = findViewById(R.id.explain_desc);
        tvUpdate = findViewById(R.id.tv_update);
        tvNoUpdate = findViewById(R.id.tv_no_update);

        // The flag is read once and both click handlers capture this value, so the state written
        // on confirm is always the opposite of what the screen showed.
        boolean newestVersion = CommonDatasRepository.isNewestWeChat();

        explainDesc.setText(newestVersion ? "回滚旧版本须知" : "参与新版微信内测须知");
        tvUpdate.setText(newestVersion ? "我已知道，确定回滚" : "我已知道，确定更新");
        tvNoUpdate.setText(newestVersion ? "太麻烦，暂不回滚" : "太麻烦，暂不更新");

        tvText.setText(newestVersion ? "1、回滚将卸载内置最新微信，无法保留聊天记录，如需要保留聊天记录请先自主备份！"
                : "1、由于Android手机类型极多，为了向大家提供更好的服务故此发布此内测邀请；\n\n" +
                "2、最新内测微信版本为8.0.1版本；\n\n" +
                "3、参与内测需要更新飞颜内置微信，更新后将无法保留聊天记录，如需要保留聊天记录请先自主备份；\n\n" +
                "4、确定更新后，请先退出飞颜并清理后台，重启飞颜使用即可！\n" +
                "5、确定更新后，请先退出飞颜并清理后台，重启飞颜使用即可！\n" +
                "6、确定更新后，请先退出飞颜并清理后台，重启飞颜使用即可！");

        findViewById(R.id.tv_no_update).setOnClickListener(v -> {
            finish();
        });
        findViewById(R.id.tv_update).setOnClickListener(v -> {
            CommonDatasRepository.setWeChatNewestVersionState(!newestVersion);
            // Virtual apps are stopped and the package is removed only when VAUtil reports it
            // installed, and stopping comes first so nothing is running while it is uninstalled.
            if (VAUtil.isInstall()) {
                VirtualCore.get().killAllApps();
                VirtualCore.get().uninstallPackage(VAUtil.PKG_WX);
            }
            // The event value is the flag as text: "true" when a rollback was confirmed and
            // "false" when an update was confirmed.
            Analytics2.instance.onEvent("update_wx_click", newestVersion + "");
            finish();
        });
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        Logger.INSTANCE.i();
    }
}
