package com.garmetro.mtbb.module.login.bean;

import androidx.annotation.Keep;

/**
 * QQ 用户信息
 */
@Keep
public class QQUserInfo {
    private String nickname;
    private String gender;
    private String figureurl_2;

    public String getNickname() {
        return nickname;
    }

    public String getGender() {
        return gender;
    }

    public String getFigureurl_2() {
        return figureurl_2;
    }
}
