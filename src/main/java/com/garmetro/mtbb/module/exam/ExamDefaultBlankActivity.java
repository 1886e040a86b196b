/*
 * Placeholder page with only a back button. The BaseActivity hooks for intent extras and data are
 * left empty. initView sets the status bar colour, and initListeners makes the back button close
 * the page. The view binding comes from getBinding() in BaseActivity.
 */
package com.garmetro.mtbb.module.exam;

import android.os.Bundle;
import android.view.View;

import app.util.StatusBarUtils;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.base.BaseActivity;
import com.garmetro.mtbb.databinding.ActivityExamDefaultBlankBinding;

/**
 * 空白占位页
 */
public class ExamDefaultBlankActivity extends BaseActivity<ActivityExamDefaultBlankBinding> {

    @Override
    public void handleIntentExtras(Bundle bundle) {

    }

    @Override
    public void initListeners() {
        // Back closes only this page and passes nothing back to the caller.
        getBinding().ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        StatusBarUtils.setStatusBarColor(this, R.color.app_bg_register, true);
    }

    @Override
    public void initData() {
    }

}
