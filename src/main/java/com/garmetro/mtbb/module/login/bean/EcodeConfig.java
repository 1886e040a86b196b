/*
 * Integer result codes kept as shared constants: 200 to 203 mark success cases, 502 and 504 tell
 * whether a username exists, 555 flags a logged-off account on phone verification, and 603 and 703
 * mark failed phone and email sends.
 */
package com.garmetro.mtbb.module.login.bean;

import androidx.annotation.Keep;

@Keep
public class EcodeConfig {
    public static final int LOGIN_SUCCESS = 200;
    public static final int FIRST_OTHER_LOGIN_SUCCESS = 201;
    public static final int EMAIL_VERIFY_SEND_SUCCESS = 203;
    public static final int PHONE_VERIFY_IS_LOGOFF = 555;//手机验证码 帐号已注销
    public static final int PHONE_VERIFY_SEND_SUCCESS = 202;//手机验证码 验证码发送成功

    public static final int USERNAME_REGISTERED = 502;//用户名已存在
    public static final int USERNAME_NOT_EXIST = 504;//用户名不存在

    public static final int EMAIL_VERIFY_SEND_FAIL = 703;
    public static final int PHONE_VERIFY_SEND_FAIL = 603;
}
