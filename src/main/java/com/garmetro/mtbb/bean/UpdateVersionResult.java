/*
 * Holds update details as seven strings and one int, with a getter and setter for each and no
 * checks or parsing of any value. @Keep keeps the class and member names through code shrinking.
 */
package com.garmetro.mtbb.bean;

import androidx.annotation.Keep;

@Keep
public class UpdateVersionResult {

    /**
     * tipCycle, tipLevel and tipMethod accept any string; no set of allowed values is enforced
     * here.
     */
    private String tipCycle;
    private String tipLevel;
    private String tipMethod;
    /**
     * updateDT is stored as raw text; nothing here parses it as a date.
     */
    private String updateDT;
    /**
     * versionCode is the only primitive field, so it reads 0 when never set, whereas every string
     * field reads null.
     */
    private int versionCode;
    private String versionName;
    private String updateInfo;
    private String url;

    public String getTipCycle() {
        return tipCycle;
    }

    public void setTipCycle(String tipCycle) {
        this.tipCycle = tipCycle;
    }

    public String getTipLevel() {
        return tipLevel;
    }

    public void setTipLevel(String tipLevel) {
        this.tipLevel = tipLevel;
    }

    public String getTipMethod() {
        return tipMethod;
    }

    public void setTipMethod(String tipMethod) {
        this.tipMethod = tipMethod;
    }

    public String getUpdateDT() {
        return updateDT;
    }

    public void setUpdateDT(String updateDT) {
        this.updateDT = updateDT;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
