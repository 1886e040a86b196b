/*
 * Shows a settings menu whose rows open the privacy policy or the user agreement in the in-app web
 * view, or open the permission list screen, and whose back icon leaves the screen. The activity
 * itself is the click listener for all four views and dispatches on view id in onClick.
 */
package com.garmetro.mtbb.module.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.base.BaseActivityNoBinding;
import com.garmetro.mtbb.module.web.ui.activity.LinkWebActivity;

import app.util.StatusBarUtils;

public class SecretSettingActivity extends BaseActivityNoBinding implements View.OnClickListener {
    public ImageView backButton;
    public LinearLayout secretLayout, agreementLayout, permissionLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_setting);
        StatusBarUtils.setStatusBar(this, R.color.white, true);
        // Views must be bound before setClickListeners, which dereferences each of the four
        // fields.
        bindViews();
        setClickListeners();
        initData();
    }

    public void setClickListeners() {
        this.secretLayout.setOnClickListener(this);
        this.agreementLayout.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.permissionLayout.setOnClickListener(this);
    }

    public void bindViews() {
        this.backButton = findViewById(R.id.iv_back);
        this.secretLayout = findViewById(R.id.ll_secret);
        this.agreementLayout = findViewById(R.id.ll_agreement);
        this.permissionLayout = findViewById(R.id.ll_permission);
    }

    public void initData() {
    }

    public void finish() {
        super.finish();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // The back icon is handled like the system back key.
                onBackPressed();
                return;
            case R.id.ll_secret:
                Intent intent = new Intent(this, LinkWebActivity.class);
                intent.putExtra("EXTRA_URL", "https://docs.example/doc/secret?_ait=appCode,appVersion,channelName,appName,os");
                intent.putExtra("EXTRA_SHOW_TITLE", false);
                startActivity(intent);
                return;
            case R.id.ll_agreement:
                // Reuses the intent variable declared in the previous case, because it is in scope
                // for the whole switch block.
                intent = new Intent(this, LinkWebActivity.class);
                intent.putExtra("EXTRA_URL", "https://docs.example/doc/agreement?_ait=appCode,appVersion,channelName,appName,os");
                intent.putExtra("EXTRA_SHOW_TITLE", false);
                startActivity(intent);
                return;
            case R.id.ll_permission:
                // The permission screen needs no extras, since it builds its list from its own
                // bundled resource.
                startActivity(new Intent(this, PermissionSettingActivity.class));
                return;
            // Clicks from any other view id are ignored.
            default:
                return;
        }
    }
}
