/*
 * Plain data holder for one string key and value, three Date fields and a Long id, with no logic
 * beyond constructors, getters and setters. Every value, null included, passes through unchanged.
 * @Keep stops the Android shrinker from removing or renaming the class or its members.
 */
package com.garmetro.mtbb.db;

import androidx.annotation.Keep;

import java.util.Date;

@Keep
public class AppKv {

    private Long id;
    private String appKey;
    private String appVal;
    private Date appExp;
    private Date appCdt;
    private Date appUdt;

    public AppKv() {
    }

    public Date getAppCdt() {
        return appCdt;
    }

    public Date getAppExp() {
        return appExp;
    }

    public String getAppKey() {
        return appKey;
    }

    public Date getAppUdt() {
        return appUdt;
    }

    public String getAppVal() {
        return appVal;
    }

    public Long getId() {
        return id;
    }

    public void setAppCdt(Date appCdt) {
        this.appCdt = appCdt;
    }

    public void setAppExp(Date appExp) {
        this.appExp = appExp;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppUdt(Date appUdt) {
        this.appUdt = appUdt;
    }

    public void setAppVal(String appVal) {
        this.appVal = appVal;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Sets only id; the key, value and all three dates stay null until their setters run.
     */
    public AppKv(Long id) {
        this.id = id;
    }

    /**
     * Assigns all six fields in parameter order without null checks; the Date references are
     * stored as given, so later changes to a passed Date show through the getters.
     */
    public AppKv(Long id, String appKey, String appVal, Date appExp, Date appCdt, Date appUdt) {
        this.id = id;
        this.appKey = appKey;
        this.appVal = appVal;
        this.appExp = appExp;
        this.appCdt = appCdt;
        this.appUdt = appUdt;
    }

}
