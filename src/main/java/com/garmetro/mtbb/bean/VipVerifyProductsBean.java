/*
 * Models a reply that carries a list of VipProductInfoBean records next to ecode, result, resume
 * and datetime. The setter requires the concrete ArrayList type and returns this for chaining,
 * unlike the other setters. Unset fields stay null, and ecode stays 0.
 */
package com.garmetro.mtbb.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class VipVerifyProductsBean {

    private String datetime;
    private int ecode;
    private String result;
    private String resume;

    private ArrayList<VipProductInfoBean> data;

    public ArrayList<VipProductInfoBean> getData() {
        return data;
    }

    public String getDatetime() {
        return datetime;
    }

    public int getEcode() {
        return ecode;
    }

    public String getResult() {
        return result;
    }

    public String getResume() {
        return resume;
    }

    public VipVerifyProductsBean setData(ArrayList<VipProductInfoBean> data) {
        this.data = data;
        return this;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setEcode(int ecode) {
        this.ecode = ecode;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }
}
