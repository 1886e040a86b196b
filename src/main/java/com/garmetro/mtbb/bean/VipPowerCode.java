/*
 * Holds the string codes that name VIP powers and modules as constants, so callers compare against
 * one spelling instead of scattered literals. The class has no state or methods. Each code is
 * lowercase, so String.equals would not match a differently cased code.
 */
package com.garmetro.mtbb.bean;

import androidx.annotation.Keep;

@Keep
public class VipPowerCode {
    public static final String VIP = "vip";
    public static final String LRTT = "lrtt";
    /**
     * VIP_500 and VIP are distinct keys, "vip500" and "vip", so a check for one does not cover the
     * other.
     */
    public static final String VIP_500 = "vip500";
    public static final String VIP2HOUR = "vip2hour";
    public static final String NTGK = "ntgk";
    public static final String BGTQ = "bgtq";
    public static final String KQMJ = "kqmj";
    public static final String STTX = "sttx";
    public static final String DGMN = "dgmn";
    public static final String FZKS = "fzks";
    public static final String ZSKF = "zskf";
    public static final String KCMS = "kcms";
    public static final String QJST = "qjst";
    public static final String LKXL = "lkxl";
    public static final String JKXT = "jkxt";            //接口调用次数限制
    public static final String MFJY = "mfjy";
    public static final String FREEAD = "freead";        //免广告权益
    public static final String XBDY = "xbdy";            //VIP500:限时每天体验10小时
    public static final String YCSP = "ycsp";            //VIP500 异车视频 每天浏览10次
    public static final String ZJKC = "zjkc";            //VIP500 专家课程观看 每天观看3次；能通过分享解锁
    public static final String JXYCT = "jxyct";            //VIP500 精选一车通（每日答题限制）
    public static final String ZTXX = "ztxx";            //VIP500 每日只推消息3次
    public static final String JCCZ = "jccz";
    public static final String QHLX = "qhlx";            //VIP500 VIP 新增权益（自由切换练习模式，每日10次）
    public static final String DTJQ = "dtjq";            //VIP500 全网搜题 单题详情 一车通VIP 全网搜题 点击后会搜索播放 VIP 专属视频教程 部分内容需要用户为 VIP500 开通后才能观看完整视频
}
