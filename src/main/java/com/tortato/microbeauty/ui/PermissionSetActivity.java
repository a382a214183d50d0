/*
 * Lists four permission rows and, when a row's open action fires, sends the user to the matching
 * system settings screen. The adapter passes back the tapped row's type, and openSetting picks the
 * settings action from that number. If the chosen screen cannot be opened, it falls back to this
 * app's details screen, and if that also fails, to a toast asking for manual setup.
 */
package com.tortato.microbeauty.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.thirdlib.ToastUtil;

import com.tortato.microbeauty.BeautyBaseActivity;
import com.tortato.microbeauty.R;
import com.tortato.microbeauty.javabean.PermissionBean;
import com.tortato.microbeauty.ui.activity.MsgSetAct;
import com.tortato.microbeauty.ui.controller.PermissionAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Permission guide: the settings that keep the beauty service working (floating window, message
 * notifications, battery optimisation, self-start). "Open" goes to the system page of that
 * setting; the help row opens the brand's help article (UserUtil.goSetHelp, same type numbers).
 */
public class PermissionSetActivity extends BeautyBaseActivity {

    /**
     * openSetting has explicit cases for 1 to 3. TYPE_STARTUP and any unknown number take the
     * default app details screen.
     */
    public static final int TYPE_FLOAT = 1;
    public static final int TYPE_NOTIFY = 2;
    public static final int TYPE_BATTERY = 3;
    public static final int TYPE_STARTUP = 4;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_set);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_msg_set).setOnClickListener(v -> startActivity(new Intent(this, MsgSetAct.class)));

        RecyclerView list = findViewById(R.id.rv_permission);
        list.setLayoutManager(new LinearLayoutManager(this));
        PermissionAdapter adapter = new PermissionAdapter();
        adapter.setOnClick(this::openSetting);
        list.setAdapter(adapter);

        // The add order is the display order.
        List<PermissionBean> beans = new ArrayList<>();
        beans.add(bean(TYPE_FLOAT, R.drawable.permission_ic_float, "悬浮窗权限", "开启后才能在微信中显示美颜浮窗"));
        beans.add(bean(TYPE_NOTIFY, R.drawable.permission_ic_notify, "消息通知", "开启后微信消息能及时提醒"));
        beans.add(bean(TYPE_BATTERY, R.drawable.permission_ic_battery, "电池优化", "关闭电池优化，防止后台被清理"));
        beans.add(bean(TYPE_STARTUP, R.drawable.permission_ic_startup, "自启动", "允许自启动，后台消息不延迟"));
        adapter.setDatas(beans);
    }

    private static PermissionBean bean(int type, int icon, String title, String content) {
        PermissionBean bean = new PermissionBean();
        bean.type = type;
        bean.icImg = icon;
        bean.title = title;
        bean.content = content;
        return bean;
    }

    /**
     * Opens the system page of the given setting; the app's details page where that page does not
     * exist.
     */
    void openSetting(int type) {
        // The "package:" URI points the overlay and details screens at this app rather than at a
        // list of all apps.
        Uri pkg = Uri.parse("package:" + getPackageName());
        Intent intent;
        switch (type) {
            case TYPE_FLOAT:
                intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, pkg);
                break;
            case TYPE_NOTIFY:
                // This screen takes the package as an extra, not in the URI. Where the system has
                // no such screen, the fallback below applies.
                intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                break;
            case TYPE_BATTERY:
                // This action opens the system-wide battery optimisation list, not a page for this
                // app, so the user must find the app in it.
                intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                break;
            default:
                // Android has no standard settings action for self-start, so TYPE_STARTUP lands on
                // the app details screen.
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, pkg);
                break;
        }
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, pkg));
            } catch (ActivityNotFoundException e2) {
                ToastUtil.show("请在系统设置中手动开启");
            }
        }
    }
}
