/*
 * Holds three string values named add, baseIds and del behind plain getters and setters.
 * Implementing Serializable lets Java serialization write and read it whole.
 */
package com.garmetro.mtbb.module.syncrecord.bean;

import java.io.Serializable;

public class ExamSyncData implements Serializable {

    /**
     * Every field starts as null and stays null until its setter is called.
     */
    private String add;
    private String baseIds;
    private String del;

    public String getAdd() {
        return add;
    }

    public String getBaseIds() {
        return baseIds;
    }

    public String getDel() {
        return del;
    }

    public void setAdd(String add) {
        this.add = add;
    }

    public void setBaseIds(String baseIds) {
        this.baseIds = baseIds;
    }

    public void setDel(String del) {
        this.del = del;
    }
}
