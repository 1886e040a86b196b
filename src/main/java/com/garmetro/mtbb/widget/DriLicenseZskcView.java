/*
 * Entry tile that inflates its own layout into this FrameLayout and, once XML inflation finishes,
 * opens an in-app exam link through CommonUtils.openLink when tapped.
 */
package com.garmetro.mtbb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.bean.SubjectType;

import app.util.CommonUtils;

/**
 * DriLicenseZskcView 点击后打开考试页面的入口视图
 *
 */

public class DriLicenseZskcView extends FrameLayout {

    public Context context;
    public ImageView iconView;

    /**
     * Only the XML constructor exists, so the view comes from layout inflation, which calls
     * onFinishInflate and so attaches the click handler.
     */
    public DriLicenseZskcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        FrameLayout.inflate(context, R.layout.layout_dri_license_zskc, this);
        iconView = findViewById(R.id.iv_icon);
    }

    public void setupClickListener() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转页面
                CommonUtils.openLink(context, "mtbb://exam/?mk=kcms");
            }
        });
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        setupClickListener();
    }

    public void setSubjectType(SubjectType type) {
        // The same icon is set whatever subject type is passed in.
        iconView.setImageResource(R.drawable.zskc_course_icon);
    }

}
