package com.garmetro.mtbb.module.syncrecord.bean;

import java.io.Serializable;

/**
 * One key/value row of the VIP progress store, sent as JSON in the "content" list of vip/main.
 */
public class UploadVipCommonBean implements Serializable {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
