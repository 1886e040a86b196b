package com.garmetro.mtbb.module.login.bean;

import androidx.annotation.Keep;

/**
 * QQ 登录授权返回
 */
@Keep
public class QQResultBean {
    private String openid;
    private String access_token;
    private String expires_in;

    public String getOpenid() {
        return openid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }
}
