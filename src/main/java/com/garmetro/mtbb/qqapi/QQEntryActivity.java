/*
 * Starts a QQ login as soon as the screen is created and closes after the result comes back.
 * onCreate calls onLogin, which creates a Tencent client and the iUiListener field and opens the
 * QQ login. onActivityResult passes the returned data to that same listener. On success the
 * listener stores the openid and access token on the client. When AppConfig2.isUpdating is set, it
 * also clears the flag and asks LoginUtils to fetch the QQ user profile.
 */
package com.garmetro.mtbb.qqapi;

import android.content.Intent;
import android.os.Bundle;

import app.config.AppConfig2;
import util.JsonUtils;
import app.util.LoginUtils;

import com.tencent.connect.UserInfo;

import com.garmetro.mtbb.base.BaseActivityNoBinding;
import com.garmetro.mtbb.module.login.bean.QQResultBean;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * QQ 登录控制类
 */
public class QQEntryActivity extends BaseActivityNoBinding {


    private Tencent mTencent;

    /**
     * 登录获取用户信息listener
     */
    private IUiListener iUiListener;

    /**
     * 登录
     */
    public void onLogin() {
        mTencent = Tencent.createInstance(AppConfig2.qqAppId, this);
        iUiListener = new IUiListener() {

            // Errors, cancellation and warnings are ignored here; the screen still closes in
            // onActivityResult.
            @Override
            public void onError(UiError uiError) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onWarning(int i) {
            }

            @Override
            public void onComplete(Object response) {
                if (null == response) {
                    return;
                }
                QQResultBean jsonResponse = JsonUtils.fromJson(response.toString(), QQResultBean.class);
                if (null != jsonResponse) {
                    mTencent.setOpenId(jsonResponse.getOpenid());
                    mTencent.setAccessToken(jsonResponse.getAccess_token(), jsonResponse.getExpires_in());
                    if (AppConfig2.isUpdating) {//如果是升级账号
                        // The flag is cleared before the fetch, so a later login fetches the
                        // profile again only if the flag is set anew.
                        AppConfig2.isUpdating = false;
                        UserInfo userInfo = new UserInfo(QQEntryActivity.this, mTencent.getQQToken());
                        LoginUtils.INSTANCE.fetchQqUserInfo(QQEntryActivity.this, userInfo, mTencent.getOpenId());
                    }
                }

            }
        };
        // When a session is still valid the client logs out first, so both branches end in a fresh
        // login prompt.
        if (!mTencent.isSessionValid()) {
            mTencent.login(this, "all", iUiListener);
        } else {
            mTencent.logout(this);
            mTencent.login(this, "all", iUiListener);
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
            Tencent.handleResultData(data, iUiListener);
        }
        // Runs for every request code, so the screen closes even when the result is not the login
        // one.
        finish();
    }
}
