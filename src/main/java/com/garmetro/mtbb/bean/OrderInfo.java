package com.garmetro.mtbb.bean;

import androidx.annotation.Keep;

/**
 * 微信支付订单（mtbb://pay?type=wx&orderinfo=…），PayUtils 交给 WXPayEntryActivity
 */
@Keep
public class OrderInfo {
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    public String sign;
}
