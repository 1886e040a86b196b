/*
 * Carries one completion report entry: a category id, completed count, cumulative count, name and
 * order text, each with a getter and setter that do no checks.
 */
package com.garmetro.mtbb.module.exam.bean;

import androidx.annotation.Keep;

@Keep
public class ReportBean {
    private int sortId;
    /**
     * These primitive counts start at 0 when unset.
     */
    private int rightNum;//完成数量
    private int reportCount;//累计求做数量
    private String reportName;
    private String reportOrder;

    public int getReportCount() {
        return reportCount;
    }

    public String getReportName() {
        return reportName;
    }

    public String getReportOrder() {
        return reportOrder;
    }

    public int getRightNum() {
        return rightNum;
    }

    public int getSortId() {
        return sortId;
    }

    public void setReportCount(int reportCount) {
        this.reportCount = reportCount;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public void setReportOrder(String reportOrder) {
        this.reportOrder = reportOrder;
    }

    /**
     * Unlike the other setters, this one returns this, so it can start a chain, for example new
     * ReportBean().setRightNum(5).
     */
    public ReportBean setRightNum(int rightNum) {
        this.rightNum = rightNum;
        return this;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }
}
