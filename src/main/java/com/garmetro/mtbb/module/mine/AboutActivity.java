/*
 * Shows an about screen. onCreate loads the layout, finds the views, wires one click handler for
 * all rows and then fills in version details. The email row copies an address to the clipboard,
 * the phone row opens the dialer, the upgrade row runs an update check and the license row opens a
 * web page. updateVersionInfo shows the installed versionName and versionCode. It also reveals a
 * dot on the upgrade row when AppConfig.APP_CONTROL_BEAN_NEW reports a newer online Android
 * version than AppConfig2.versionCode.
 */
package com.garmetro.mtbb.module.mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.base.BaseActivityNoBinding;
import com.garmetro.mtbb.config.AppConfig;
import com.garmetro.mtbb.config.AppControlBeanNew;
import com.garmetro.mtbb.module.web.ui.activity.LinkWebActivity;

import app.util.ToastHelper;

import app.util.CommonUtils;
import app.util.HtmlUtils;
import app.util.StatusBarUtils;
import app.util.UpdateChecker;
import app.config.AppConfig2;

public class AboutActivity extends BaseActivityNoBinding implements View.OnClickListener {
    public ImageView backButton;
    public TextView titleText, versionText, tipText;
    public View updateDot;
    public RelativeLayout emailLayout, phoneLayout, upgradeLayout, licenseLayout;
    /**
     * Filled from the installed PackageInfo by updateVersionInfo; the update-dot comparison uses
     * AppConfig2.versionCode instead.
     */
    public int versionCode;
    /**
     * Fetched in initViews; onClick's email case dereferences it, so initViews must run before any
     * click arrives.
     */
    public ClipboardManager clipboardManager = null;

    public void initViews() {
        backButton = ((ImageView) findViewById(R.id.image_btn_title_left));
        titleText = ((TextView) findViewById(R.id.text_title_center));
        versionText = ((TextView) findViewById(R.id.text_about_new_version));
        ImageView logoImage = (ImageView) findViewById(R.id.iv_img_logo);
        clipboardManager = ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE));
        emailLayout = ((RelativeLayout) findViewById(R.id.layout_about_email));
        phoneLayout = ((RelativeLayout) findViewById(R.id.layout_about_phone));
        upgradeLayout = ((RelativeLayout) findViewById(R.id.layout_about_software_upgrade));
        updateDot = findViewById(R.id.view_item_dot);
        tipText = (TextView) findViewById(R.id.text_about_receipt_tip);
        // The tip row starts hidden and nothing in this class shows it again.
        tipText.setVisibility(View.GONE);
        licenseLayout = ((RelativeLayout) findViewById(R.id.layout_about_license));

    }

    public void setClickListeners() {
        backButton.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        upgradeLayout.setOnClickListener(this);
        licenseLayout.setOnClickListener(this);
    }

    public void showToast(String content) {
        ToastHelper.getInstance(this).show(content);
    }

    /**
     * All rows share this handler, dispatched by view id; ids without a case are ignored.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.image_btn_title_left:
                finish();
                break;
            case R.id.layout_about_email:
                // The clip has a null label and carries only the address text; the toast confirms
                // the copy.
                clipboardManager.setPrimaryClip(ClipData.newPlainText(null, "bd@company.example"));
                showToast("内容复制成功");
                break;
            case R.id.layout_about_phone:
                // ACTION_DIAL only fills the dialer with the number, so the user still has to
                // place the call.
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:000-00000000"));
                startActivity(intent);
                break;
            case R.id.layout_about_software_upgrade:
                UpdateChecker.getInstance().checkUpdate(this, false);
                break;
            case R.id.layout_about_license:
                intent = new Intent(this, LinkWebActivity.class);
                intent.putExtra("EXTRA_SHOW_TITLE", true);
                intent.putExtra("EXTRA_URL", "https://hd.service.example/doc/licence?_ait=appCode,appVersion,appName,os,channelName");
                startActivity(intent);
                break;
        }
    }

    /**
     * Order matters: the layout must be set before findViewById, and initViews must fill the
     * fields before setClickListeners and updateVersionInfo dereference them.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_about);
        StatusBarUtils.setStatusBarColor(this, R.color.text_color_red, true);
        initViews();
        setClickListeners();
        updateVersionInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void updateVersionInfo() {

        PackageInfo localPackageInfo = CommonUtils.getPackageInfo2(this);
        versionCode = localPackageInfo.versionCode;
        titleText.setText("关于我们");
        // The version joins versionName and versionCode with a dot, e.g. name 3.2.1 and code 45
        // give 3.2.1.45.
        versionText.setText(localPackageInfo.versionName + "." + versionCode);

        AppControlBeanNew dataBean = AppConfig.APP_CONTROL_BEAN_NEW;

        // When the control bean or its online version is missing, the dot keeps whatever
        // visibility the layout gave it.
        if (dataBean != null && dataBean.getData().getOnlineVersion() != null) {

            int oversionCode = HtmlUtils.parseIntOrPrint(dataBean.getData().getOnlineVersion().android);//在线最新的版本号
            int lversionCode = HtmlUtils.parseIntOrPrint(AppConfig2.versionCode);//本地的版本号

            // Both sides go through HtmlUtils.parseIntOrPrint; e.g. online 46 against local 45
            // shows the dot, while local 45 or 46 against online 45 hides it.
            if (lversionCode < oversionCode) {
                updateDot.setVisibility(View.VISIBLE);
            } else {
                updateDot.setVisibility(View.GONE);
            }
        }
    }
}
