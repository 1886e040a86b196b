package com.garmetro.mtbb.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Java-serializable with String fields only. No serialVersionUID is declared, so adding or
 * removing a field changes the computed one and older serialized copies no longer read.
 */
@Keep
public class ExamHDImageBean implements Serializable {

    private String tp;
    private String url;
    private String hdurl;

    public ExamHDImageBean(String tp, String url, String hdurl) {
        this.tp = tp;
        this.url = url;
        this.hdurl = hdurl;
    }

    public String getHdurl() {
        return hdurl;
    }

    public String getTp() {
        return tp;
    }

    public String getUrl() {
        return url;
    }

    public ExamHDImageBean setHdurl(String hdurl) {
        this.hdurl = hdurl;
        return this;
    }

    public ExamHDImageBean setTp(String tp) {
        this.tp = tp;
        return this;
    }

    public ExamHDImageBean setUrl(String url) {
        this.url = url;
        return this;
    }
}
