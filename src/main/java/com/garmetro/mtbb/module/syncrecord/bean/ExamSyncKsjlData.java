/*
 * Holds eight string values named bdt, eda, edt, eid, point, sid, tag and uda, with one getter and
 * one setter for each. It implements Serializable so Java serialization can write and read it.
 */
package com.garmetro.mtbb.module.syncrecord.bean;

import java.io.Serializable;

public class ExamSyncKsjlData implements Serializable {

    /**
     * Each getter returns null for any field whose setter has not been called.
     */
    private String bdt;
    private String eda;
    private String edt;
    private String eid;
    /**
     * point is kept as a String and nothing here parses it, so a caller that needs a number must
     * handle null or non-numeric text.
     */
    private String point;
    private String sid;
    private String tag;
    private String uda;

    public String getBdt() {
        return bdt;
    }

    public String getEda() {
        return eda;
    }

    public String getEdt() {
        return edt;
    }

    public String getEid() {
        return eid;
    }

    public String getPoint() {
        return point;
    }

    public String getSid() {
        return sid;
    }

    public String getTag() {
        return tag;
    }

    public String getUda() {
        return uda;
    }

    public void setBdt(String bdt) {
        this.bdt = bdt;
    }

    public void setEda(String eda) {
        this.eda = eda;
    }

    public void setEdt(String edt) {
        this.edt = edt;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUda(String uda) {
        this.uda = uda;
    }
}
