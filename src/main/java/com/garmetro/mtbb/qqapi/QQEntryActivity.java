package com.garmetro.mtbb.qqapi;

import android.content.Intent;
import android.os.Bundle;

import app.config.AppConfig2;
import util.JsonUtils;
import app.util.LoginUtils;

import c7.a;

import com.garmetro.mtbb.base.BaseActivityNoBinding;
import com.garmetro.mtbb.module.login.bean.QQResultBean;

import p7.c_2;
import p7.d_2;
import p7.e_2;

/**
 * QQ 登录控制类
 */
public class QQEntryActivity extends BaseActivityNoBinding {


    private d_2 mTencent;

    /**
     * 登录获取用户信息listener
     */
    private c_2 iUiListener;

    /**
     * 登录
     */
    public void onLogin() {
        // The client and listener are rebuilt on each call, so onActivityResult hands results to
        // the listener from the latest login.
        mTencent = d_2.e(AppConfig2.qqAppId, this);
        iUiListener = new c_2() {

            @Override
            public void onError(e_2 uiError) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onWarning(int i) {
            }

            @Override
            public void onComplete(Object response) {
                // A null response ends the callback, and a response that does not parse into
                // QQResultBean is ignored too.
                if (null == response) {
                    return;
                }
                QQResultBean jsonResponse = JsonUtils.fromJson(response.toString(), QQResultBean.class);
                if (null != jsonResponse) {
                    mTencent.t(jsonResponse.getOpenid());
                    mTencent.q(jsonResponse.getAccess_token(), jsonResponse.getExpires_in());
                    // The flag is cleared before the fetch, so each time it is set it leads to at
                    // most one user-info fetch.
                    if (AppConfig2.isUpdating) {//如果是升级账号
                        AppConfig2.isUpdating = false;
                        a userInfo = new a(QQEntryActivity.this, mTencent.j());
                        LoginUtils.INSTANCE.fetchQqUserInfo(QQEntryActivity.this, userInfo, mTencent.i());
                    }
                }

            }
        };
        if (!mTencent.m()) {
            mTencent.n(this, "all", iUiListener);
        } else {
            mTencent.o(this);
            mTencent.n(this, "all", iUiListener);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onLogin();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 登录请求码
        if (requestCode == 11101) {
            // Only this request code passes the result to the listener, but the activity closes
            // after any result.
            d_2.k(data, iUiListener);
        }
        finish();
    }
}
