/*
 * A FrameLayout that inflates function_service_layout into itself and routes taps on its entries.
 * Feedback, remind and setting open their activities, the account entry opens market rating, and
 * share shows a YBShareDialog. rl_layout_called starts a HotUpdateManager update check, and the
 * sync entry opens SyncRecordActivity. Construction runs init, which inflates the layout, finds
 * the views, attaches this as the click listener and sets the badge from HotUpdateManager.
 */
package com.garmetro.mtbb.module.mine.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config.AppConfig2;
import app.share.ShareConfig;
import app.util.MarketRatingUtils;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.module.mine.FeedBackActivity;
import com.garmetro.mtbb.module.mine.SettingActivity;
import com.garmetro.mtbb.module.remind.ui.activity.RemindActivity;
import com.garmetro.mtbb.module.syncrecord.ui.activity.SyncRecordActivity;
import com.garmetro.ybshare.dialog.YBShareDialog;

import hotupdate.HotUpdateManager;

import share.platform.BasicShareHandler;

public class WidgetFunctionServiceLayout extends FrameLayout implements View.OnClickListener {

    /**
     * Set in init, and left null when rendering in a layout editor.
     */
    public Context context;
    public TextView feedbackButton;
    public TextView remindButton;
    public TextView settingButton;
    public TextView accountButton;
    public RelativeLayout vipLayout;
    public TextView shareButton;
    public ImageView badgeView;

    public WidgetFunctionServiceLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WidgetFunctionServiceLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Both constructors end here, so init runs once per instance after the superclass is set
        // up.
        super(context, attrs, defStyleAttr);

        init(context);
    }

    public final void init(Context context) {
        // Inflation must come first so findViews can resolve the children that this layout now
        // contains.
        inflate(context, R.layout.function_service_layout, this);

        // In the layout editor only the inflated layout is drawn; views, listeners and
        // HotUpdateManager are not touched.
        if (this.isInEditMode()) {
            return;
        }

        this.context = context;

        findViews();

        // Depends on findViews having run; otherwise the setOnClickListener calls hit null fields.
        setListeners();

        updateBadge();
    }

    /**
     * 点击事件
     */
    public final void setListeners() {
        feedbackButton.setOnClickListener(this);
        remindButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        accountButton.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        // The sync entry is not held in a field and has its own listener instead of going through
        // onClick.
        findViewById(R.id.ll_sync).setOnClickListener(v ->
                SyncRecordActivity.Companion.start(context, AppConfig2.getDefaultCarType()));
    }

    public final void findViews() {
        feedbackButton = (TextView) findViewById(R.id.function_text_feedback);
        remindButton = (TextView) findViewById(R.id.function_text_remind);
        settingButton = (TextView) findViewById(R.id.function_text_setting);
        accountButton = (TextView) findViewById(R.id.function_text_account);
        vipLayout = (RelativeLayout) findViewById(R.id.rl_layout_called);
        shareButton = (TextView) findViewById(R.id.function_text_share);

        badgeView = findViewById(R.id.more_badge);
    }

    /**
     * Can be called after construction to refresh the badge, which is visible only while
     * HotUpdateManager reports updating. The null check covers a layout without more_badge.
     */
    public void updateBadge() {
        if (badgeView != null) {
            if (HotUpdateManager.INSTANCE.getUpdating()) {
                badgeView.setVisibility(View.VISIBLE);
            } else {
                badgeView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.function_text_feedback:
                intent = new Intent(context, FeedBackActivity.class);
                context.startActivity(intent);
                break;
            case R.id.function_text_remind:
                intent = new Intent(context, RemindActivity.class);
                context.startActivity(intent);
                break;
            case R.id.function_text_setting:
                intent = new Intent(context, SettingActivity.class);
                context.startActivity(intent);
                break;
            case R.id.function_text_account:
                // The cast needs this view to live in an Activity context.
                MarketRatingUtils.openMarketRating((Activity) context);
                break;
            case R.id.function_text_share:  //分享
                // The share texts and link are fixed. The image URL is AppConfig2.imagePath
                // followed by shareImageName, Weibo is enabled and the banner is hidden.
                ShareConfig config = new ShareConfig();

                String shareContent = "介绍“摩托本本”给好友";
                String shareTitle = "本本在手，摩考不愁";
                String shareText = "驾考真题在线模拟，考试流程全面解读，快速拿证认准摩托本本！";
                String shareUrl = "https://share.example/chba";
                config.shareText = shareContent;
                config.titleSlogan = shareTitle;
                config.subtitle = shareText;
                config.shareUrl = shareUrl;
                config.useWeibo = true;
                config.showBanner = false;
                config.imageUrl = AppConfig2.imagePath + AppConfig2.shareImageName;
                YBShareDialog jdShareDialog = new YBShareDialog(context, BasicShareHandler.getInstance(),
                        config, null);
                jdShareDialog.show();
                break;
            case R.id.rl_layout_called:
                HotUpdateManager.INSTANCE.checkUpdate(false, context);
                break;
        }
    }
}
