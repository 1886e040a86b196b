/*
 * Pairs a car-model string, cx, with the name of the VIP product it belongs to. Both are plain
 * strings with no checks.
 */
package com.garmetro.mtbb.bean;

import androidx.annotation.Keep;

@Keep
public class VipProductModelInfoBean {
    private String cx;//VIP 专享 权益车型
    private String name;//  对应车型所属 VIP 产品

    public String getCx() {
        return cx;
    }

    public String getName() {
        return name;
    }

    public void setCx(String cx) {
        this.cx = cx;
    }

    public void setName(String name) {
        this.name = name;
    }
}
