/*
 * Carries one VIP product record: a pid, two code strings, an expiry and a product name, all plain
 * strings with no parsing or checks.
 */
package com.garmetro.mtbb.bean;

import androidx.annotation.Keep;

@Keep
public class VipProductInfoBean {
    private String pid;
    private String cod1;
    private String cod2;
    private String expire;//到期日期
    private String name;//当前所属产品

    public String getPid() {
        return pid;
    }

    public String getCod1() {
        return cod1;
    }

    public String getCod2() {
        return cod2;
    }

    public String getExpire() {
        return expire;
    }

    public String getName() {
        return name;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * Unlike the other setters, setCod1 and setCod2 return this, so both codes can be set in one
     * chained call.
     */
    public VipProductInfoBean setCod1(String cod1) {
        this.cod1 = cod1;
        return this;
    }

    public VipProductInfoBean setCod2(String cod2) {
        this.cod2 = cod2;
        return this;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public void setName(String name) {
        this.name = name;
    }
}
