package com.garmetro.mtbb.module.login.bean;

import androidx.annotation.Keep;

/**
 * 微信 sns/userinfo 返回（sex: 1 男）
 */
@Keep
public class WeChatUserInfo {
    private String openid;
    private String nickname;
    private int sex;
    private String headimgurl;
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }
}
