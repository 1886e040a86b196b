/*
 * Holds one string key, its string value and a Date, with no behaviour beyond constructors,
 * getters and setters. @Keep keeps the class and its members from being stripped or renamed when
 * the code is shrunk.
 */
package com.garmetro.mtbb.db;

import androidx.annotation.Keep;

import java.util.Date;

/**
 * 基础键值对存储实体类
 */
@Keep
public class BaseAppKv {

    private String strKey;
    private String strVal;
    private Date udt;

    public BaseAppKv() {
    }

    public String getStrKey() {
        return strKey;
    }

    public String getStrVal() {
        return strVal;
    }

    public Date getUdt() {
        return udt;
    }

    public void setStrKey(String strKey) {
        this.strKey = strKey;
    }

    public void setStrVal(String strVal) {
        this.strVal = strVal;
    }

    public void setUdt(Date udt) {
        this.udt = udt;
    }

    /**
     * Sets only the key; strVal and udt remain null.
     */
    public BaseAppKv(String strKey) {
        this.strKey = strKey;
    }

    public BaseAppKv(String strKey, String strVal, Date udt) {
        this.strKey = strKey;
        this.strVal = strVal;
        this.udt = udt;
    }

}
