package com.garmetro.mtbb.module.login.bean;

import androidx.annotation.Keep;

/**
 * 微信 oauth2/access_token 返回
 */
@Keep
public class WeChatResultBean {
    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
