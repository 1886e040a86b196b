/*
 * Settings screen that shows cache and video cache sizes, clears each after confirmation, toggles
 * a push preference, shows whether system notifications are on, and opens web pages and other
 * screens. In onCreate a background thread runs measureCacheSizes to fill cacheSize and
 * videoCacheSize, then sends message 1 to uiHandler, which reads both fields through the static
 * getters and shows them formatted on the main thread. The push switch state is read from
 * SharedPrefs "push_enable" (default true) once at creation, while the notification status text is
 * refreshed in every onResume.
 */
package com.garmetro.mtbb.module.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.base.BaseActivityNoBinding;
import com.garmetro.mtbb.module.common.NetworkDiagnosisActivity;
import com.garmetro.mtbb.module.common.SecretSettingActivity;
import com.garmetro.mtbb.module.web.ui.activity.LinkWebActivity;
import com.garmetro.mtbb.widget.SwitchView;
import com.garmetro.ybalert.AlertView;

import app.util.ToastHelper;

import app.player.MediaPlayerView;

import java.io.File;

import app.util.SharedPrefs;
import app.util.StatusBarUtils;
import util.FileUtils;
import util.DirectorySizeUtils;
import app.util.CommonUtils;

import app.config.AppConfig2;

import alert.AlertHelper;

public class SettingActivity extends BaseActivityNoBinding implements View.OnClickListener {

    /** 返回按钮 */
    public ImageView backButton;

    /** 清除缓存布局容器 */
    public LinearLayout cacheClearLayout;

    /** 清除视频缓存布局容器 */
    public LinearLayout videoCacheClearLayout;

    /** 缓存大小文本控件 */
    public TextView cacheSizeText;

    /** 视频缓存大小文本控件 */
    public TextView videoCacheSizeText;

    /** 关于应用布局容器 */
    public LinearLayout aboutLayout;

    /** 网络诊断布局容器 */
    public LinearLayout networkDiagnosisLayout;

    /** 通知开启状态文本控件 */
    public TextView pushStatusText;

    /** 推送开关控件 */
    public SwitchView pushSwitch;

    /** 通知设置入口布局容器 */
    public LinearLayout logoutLayout;

    /** 个人信息说明布局容器 */
    public LinearLayout privacyLayout;

    /** 第三方合作布局容器 */
    public LinearLayout thirdPartyLayout;

    /** 秘密设置布局容器 */
    public LinearLayout secretSettingLayout;

    /** 缓存文件总大小 */
    public long cacheSize = 0;

    /** 视频缓存总大小 */
    public long videoCacheSize = 0;

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 创建页面，初始化视图控件并计算各类缓存大小。
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        StatusBarUtils.setStatusBarColor(this, R.color.statusBar, true);
        bindViews();
        bindListeners();
        startBackgroundMeasure();
    }

    /**
     * 根据系统通知是否开启刷新状态文本。
     */
    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so coming back from the system notification settings opened by
        // push_layout shows the current state.
        if(CommonUtils.areNotificationsEnabled2(this)) {
            pushStatusText.setText("已开启");
        }else {
            pushStatusText.setText("立即开启");
        }
    }

    /**
     * 处理点击事件，根据不同控件执行对应的业务逻辑。
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            // The push_layout view is held in the field logoutLayout; tapping it opens the system
            // notification settings.
            case R.id.push_layout:
                CommonUtils.openNotificationSettings(SettingActivity.this);
                break;
            case R.id.ll_thirdparty: {
                // Both document pages open in LinkWebActivity with its title bar and more menu
                // turned off.
                Intent intent = new Intent(this, LinkWebActivity.class);
                intent.putExtra("EXTRA_URL", "https://hd.exam-portal.example/doc/thirdcooperation?_ait=appCode,appVersion,appName,os,channelName");
                intent.putExtra("EXTRA_SHOW_TITLE", false);
                intent.putExtra("EXTRA_SHOW_MORE", false);
                startActivity(intent);
                break;
            }
            case R.id.ll_info_collect: {
                Intent intent = new Intent(this, LinkWebActivity.class);
                intent.putExtra("EXTRA_URL", "https://hd.exam-portal.example/doc/personalinfo?_ait=appCode,appVersion,appName,os,channelName");
                intent.putExtra("EXTRA_SHOW_TITLE", false);
                intent.putExtra("EXTRA_SHOW_MORE", false);
                startActivity(intent);
                break;
            }
            case R.id.ll_cacheClear: {
                AlertHelper.Builder builder = new AlertHelper.Builder();
                builder.setListener(new AlertHelper.DialogClickListener() {
                    @Override
                    public void onCancel(AlertView alertView) {
                        alertView.dismiss();
                    }

                    @Override
                    public void onConfirm(AlertView alertView) {
                        alertView.dismiss();
                        // The text is set straight to "0.0M" rather than re-measured, and the
                        // cacheSize field keeps its earlier value.
                        clearCacheFiles();
                        cacheSizeText.setText("0.0M");
                        ToastHelper.with(com.garmetro.mtbb.module.mine.SettingActivity.this).showMessage("已清除缓存");
                    }
                });
                builder.build(this, "温馨提示", "您是否想要清除当前应用缓存?", "取消", "确定").show();
                break;
            }
            case R.id.ll_videoCacheClear: {
                AlertHelper.Builder builder = new AlertHelper.Builder();
                builder.setListener(new AlertHelper.DialogClickListener() {
                    @Override
                    public void onCancel(AlertView alertView) {
                        alertView.dismiss();
                    }

                    @Override
                    public void onConfirm(AlertView alertView) {
                        alertView.dismiss();
                        // The video size text is likewise set directly, and videoCacheSize is left
                        // unchanged.
                        clearVideoCacheFiles();
                        videoCacheSizeText.setText("0.0M");
                        ToastHelper.with(com.garmetro.mtbb.module.mine.SettingActivity.this).showMessage("已清除视频缓存");
                    }
                });
                builder.build(this, "温馨提示", "您是否想要清除视频缓存?", "取消", "确定").show();
                break;
            }
            case R.id.ll_networkDiagnosis:
                startActivity(new Intent(this, NetworkDiagnosisActivity.class));
                break;

            case R.id.ll_about:
                //关于我们
                startActivity(new Intent(this, AboutActivity.class));
                break;

            case R.id.ll_secret_setting:
                Intent intent = new Intent(this, SecretSettingActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 绑定控件引用，通过 findViewById 初始化。
     */
    public void bindViews() {
        backButton = (ImageView) findViewById(R.id.back);
        cacheClearLayout = (LinearLayout) findViewById(R.id.ll_cacheClear);
        videoCacheClearLayout = (LinearLayout) findViewById(R.id.ll_videoCacheClear);
        cacheSizeText = (TextView) findViewById(R.id.tv_cachesize);
        videoCacheSizeText = (TextView) findViewById(R.id.tv_video_cachesize);
        aboutLayout = (LinearLayout) findViewById(R.id.ll_about);
        networkDiagnosisLayout = (LinearLayout) findViewById(R.id.ll_networkDiagnosis);
        logoutLayout = (LinearLayout) findViewById(R.id.push_layout);
        pushStatusText = findViewById(R.id.tv_push_status);
        secretSettingLayout = findViewById(R.id.ll_secret_setting);
        privacyLayout = findViewById(R.id.ll_info_collect);
        thirdPartyLayout = findViewById(R.id.ll_thirdparty);
        pushSwitch = findViewById(R.id.view_switch);
    }

    /**
     * 为各控件设置点击事件监听器。
     */
    public void bindListeners() {
        cacheClearLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        networkDiagnosisLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        videoCacheClearLayout.setOnClickListener(this);
        secretSettingLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
        thirdPartyLayout.setOnClickListener(this);
        // Each toggle saves push_enable and applies it at once through setPushEnabled; the saved
        // value is read back in startBackgroundMeasure when the page is next created.
        pushSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

            @Override
            public void onTurnedOn(View v) {
                SharedPrefs.INSTANCE.putBoolean(SettingActivity.this, "push_enable", true);
                CommonUtils.setPushEnabled(true);
            }

            @Override
            public void onTurnedOff(View v) {
                SharedPrefs.INSTANCE.putBoolean(SettingActivity.this, "push_enable", false);
                CommonUtils.setPushEnabled(false);
            }
        });
    }

    /**
     * 在后台线程中异步计算各类缓存大小并更新到 UI。
     */
    public void startBackgroundMeasure() {
        // The directory walk runs off the main thread; the size fields are written before message
        // 1 is sent, so uiHandler reads them only after they are set.
        new Thread(new Runnable() {
            @Override
            public void run() {
                refreshCacheSizes(com.garmetro.mtbb.module.mine.SettingActivity.this);
                Message obtain = new Message();
                obtain.what = 1;
                getUiHandler(com.garmetro.mtbb.module.mine.SettingActivity.this).sendMessage(obtain);
            }
        }).start();
        // This runs on the main thread right away and does not wait for the measuring thread.
        boolean enable = SharedPrefs.INSTANCE.getBoolean2(this, "push_enable", true);
        pushSwitch.setState(enable);
    }

    public static TextView getCacheSizeText(SettingActivity host) {
        return host.cacheSizeText;
    }

    public static TextView getVideoCacheSizeText(SettingActivity host) {
        return host.videoCacheSizeText;
    }

    /**
     * Built with no Looper argument, so it binds to the Looper of the thread that constructs it,
     * which is the main thread during activity creation; on what 1 it shows both sizes through
     * formatSize with 2 as the second argument.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 1) {
                getCacheSizeText(com.garmetro.mtbb.module.mine.SettingActivity.this).setText(FileUtils.formatSize(getCacheSize(com.garmetro.mtbb.module.mine.SettingActivity.this), 2));
                getVideoCacheSizeText(com.garmetro.mtbb.module.mine.SettingActivity.this).setText(FileUtils.formatSize(getVideoCacheSize(com.garmetro.mtbb.module.mine.SettingActivity.this), 2));
            }
            super.handleMessage(message);
        }
    };

    public static long getCacheSize(SettingActivity host) {
        return host.cacheSize;
    }

    public static long getVideoCacheSize(SettingActivity host) {
        return host.videoCacheSize;
    }

    /**
     * These static forwarders let the anonymous thread, handler and dialog listeners reach
     * instance members.
     */
    public static void refreshCacheSizes(SettingActivity host) {
        host.measureCacheSizes();
    }

    public static Handler getUiHandler(SettingActivity host) {
        return host.uiHandler;
    }

    public static void clearCacheFiles(SettingActivity host) {
        host.clearCacheFiles();
    }

    public static void clearVideoCacheFiles(SettingActivity host) {
        host.clearVideoCacheFiles();
    }

    public final void clearCacheFiles() {
        // The directory path comes from AppConfig2.audioPath, the same path that measureCacheSizes
        // sizes. It is passed to FileUtils.deleteContents.
        File cacheDir = new File(AppConfig2.audioPath);
        FileUtils.deleteContents(cacheDir);
    }

    public final void clearVideoCacheFiles() {
        // Video cache clearing, like its measurement, is handed to MediaPlayerView.
        MediaPlayerView.clearVideoCache(this);
    }

    public final void measureCacheSizes() {
        try {
            // cacheSize is added to, not replaced; it starts at 0 and this runs once per onCreate,
            // so it ends up equal to the audioPath directory size, e.g. three 1 MB files give
            // about 3 MB. An exception skips the rest of the block, so any size not yet measured
            // stays 0 and is shown as zero.
            cacheSize += DirectorySizeUtils.calculateSize(new File(AppConfig2.audioPath));
            videoCacheSize = MediaPlayerView.getVideoCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
