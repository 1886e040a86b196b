/*
 * Request holder with a free-form bizParam map, account, sign and a nullable boxed timestamp.
 */
package com.garmetro.mtbb.bean;

import androidx.annotation.Keep;

import java.util.Map;

@Keep
public class VivoUpdateVersionInfo {
    public  Map<String,Object> bizParam;
    public String account;
    public String sign;
    public Long timestamp;

}
