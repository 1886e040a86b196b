/*
 * Carries one question category: its id, number of items, display name and order text, with plain
 * getters and setters.
 */
package com.garmetro.mtbb.module.exam.bean;

import androidx.annotation.Keep;

@Keep
public class ExamSort {
    private int sortId;//分类ID
    private int sortNum;//分类数目
    private String sortName;//分类名称
    /**
     * The order is kept as a String, so compared as text "10" sorts before "9".
     */
    private String sortOrder;//分类顺序

    public int getSortId() {
        return sortId;
    }

    public String getSortName() {
        return sortName;
    }

    public int getSortNum() {
        return sortNum;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }
}
