/*
 * Builds a screen that lists the app's runtime permissions from a bundled JSON resource and shows
 * whether each row's permissions are currently granted. populatePermissions reads and parses the
 * resource and inflates one row per entry. It keeps each row's status TextView in statusViews,
 * tagged with that entry's comma-separated permission string. onResume walks the same list to
 * recompute the labels, so changes made on the system settings page that every row opens show up
 * on return. A privacy link opens the parsed URL in the in-app web view, and the back icon closes
 * the screen.
 */
package com.garmetro.mtbb.module.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.base.BaseActivityNoBinding;
import com.garmetro.mtbb.module.common.bean.PermissionBean;
import com.garmetro.mtbb.module.web.ui.activity.LinkWebActivity;

import java.util.ArrayList;
import java.util.List;

import util.FileUtils;
import app.util.HtmlUtils;
import util.JsonUtils;
import app.util.PermissionHelper;
import app.util.StatusBarUtils;

public class PermissionSettingActivity extends BaseActivityNoBinding {
    /**
     * Set to this in onCreate before populatePermissions runs, because that method needs it to
     * read the resource and inflate rows.
     */
    public Context context;

    public TextView descText, privacyView;
    public LinearLayout permissionContainer;
    /**
     * Holds one status view per inflated row, in row order, and each view's tag carries the
     * permission string its label comes from. It starts empty, so onResume changes nothing if
     * parsing yields no bean.
     */
    public List<TextView> statusViews = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_setting);
        context = this;
        StatusBarUtils.setStatusBar(this, R.color.white, true);
        // bindViews has to run before populatePermissions, which writes into descText,
        // permissionContainer and privacyView.
        bindViews();
        populatePermissions();
        setupBackButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refresh the status labels, the user may have changed permissions in the system settings
        if (statusViews != null && statusViews.size() > 0) {
            for (int i = 0; i < statusViews.size(); i++) {
                String permission = (String) statusViews.get(i).getTag();
                if (!HtmlUtils.isBlank(permission)) {
                    // The tag is split on commas and the whole array is checked in one call, so an
                    // entry naming several permissions still gets a single label.
                    if (PermissionHelper.hasPermissions(permission.split(","))) {
                        statusViews.get(i).setText("权限管理");
                        statusViews.get(i).setTextColor(Color.parseColor("#999999"));
                    } else {
                        statusViews.get(i).setText("去设置");
                        statusViews.get(i).setTextColor(getResources().getColor(R.color.color_00E4D2));
                    }
                } else {
                    statusViews.get(i).setText("去设置");
                    statusViews.get(i).setTextColor(getResources().getColor(R.color.color_00E4D2));
                }
            }
        }
    }

    public void bindViews() {
        descText = findViewById(R.id.txt_desc);
        privacyView = findViewById(R.id.txt_privacy);
        permissionContainer = findViewById(R.id.ll_permission_container);
    }

    public void populatePermissions() {
        String jsonStr = FileUtils.readRawResource(context, R.raw.permission, "utf-8");
        // Four casings of the app-name placeholder are replaced with the app's display name before
        // parsing. For example, "{appName} needs storage" becomes that name followed by " needs
        // storage". Any other casing stays in the text literally.
        jsonStr = jsonStr.replace("{AppName}", getResources().getString(R.string.app_name));
        jsonStr = jsonStr.replace("{appname}", getResources().getString(R.string.app_name));
        jsonStr = jsonStr.replace("{appName}", getResources().getString(R.string.app_name));
        jsonStr = jsonStr.replace("{Appname}", getResources().getString(R.string.app_name));
        PermissionBean bean = (PermissionBean) JsonUtils.fromJson(jsonStr, PermissionBean.class);
        if (bean != null) {
            descText.setText(bean.getDesc());
            // Clearing the container and replacing the list keep the rows and statusViews in step
            // if this method runs again.
            permissionContainer.removeAllViews();
            statusViews = new ArrayList<>();
            if (bean.getPower() != null && bean.getPower().size() > 0) {
                for (int i = 0; i < bean.getPower().size(); i++) {
                    final PermissionBean.Permission permission = (PermissionBean.Permission) bean.getPower().get(i);
                    // Null entries are skipped, so there may be fewer rows than power entries, but
                    // statusViews still matches the added rows one to one.
                    if (permission != null) {
                        View view = LayoutInflater.from(context).inflate(R.layout.item_permission, null);
                        // The row is inflated without a parent, so its layout params are set here:
                        // full width, wrapping height.
                        view.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                        TextView titleView = view.findViewById(R.id.txt_name);
                        TextView subtitleView = view.findViewById(R.id.txt_subtitle);
                        TextView statusView = view.findViewById(R.id.txt_status);
                        titleView.setText(permission.getTitle());
                        subtitleView.setText(permission.getSubtitle());
                        // Every row opens the same page, this app's details screen in system
                        // settings, rather than requesting the permission directly.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Open this app's page in the system settings
                                Intent localIntent = new Intent();
                                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                localIntent.addCategory("android.intent.category.DEFAULT");
                                localIntent.setData(Uri.parse("package:" + getPackageName()));
                                localIntent.addFlags(268435456);
                                localIntent.addFlags(1073741824);
                                localIntent.addFlags(8388608);
                                startActivity(localIntent);
                            }
                        });
                        if (!HtmlUtils.isBlank(permission.getPermission())) {
                            if (PermissionHelper.hasPermissions(permission.getPermission().split(","))) {
                                statusView.setText("权限管理");
                                statusView.setTextColor(Color.parseColor("#999999"));
                            } else {
                                statusView.setText("去设置");
                                statusView.setTextColor(getResources().getColor(R.color.color_00E4D2));
                            }
                        } else {
                            statusView.setText("去设置");
                            statusView.setTextColor(getResources().getColor(R.color.color_00E4D2));
                        }
                        // onResume reads this tag back. It is set even when blank, and onResume
                        // then shows the settings label.
                        statusView.setTag(permission.getPermission());
                        statusViews.add(statusView);
                        permissionContainer.addView(view);
                    }
                }
            }
            privacyView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // A blank privacy URL makes the link do nothing. The listener is attached only
                    // when parsing produced a bean.
                    if (!HtmlUtils.isBlank(bean.getPrivacy())) {
                        Intent intent = new Intent(PermissionSettingActivity.this.context, LinkWebActivity.class);
                        intent.putExtra("EXTRA_URL", bean.getPrivacy());
                        intent.putExtra("EXTRA_SHOW_TITLE", false);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    public void setupBackButton() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
