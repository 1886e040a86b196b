/*
 * Holds two int values and three string values, named w, h, n, s and e, plus an isMeasure flag,
 * all read and written through plain getters and setters; @Keep stops code shrinking from removing
 * or renaming the class and its members.
 */
package com.garmetro.mtbb.bean;

import androidx.annotation.Keep;

@Keep
public class ImgsBean {

    private int w;
    private int h;
    private String n;
    private String s;
    private String e;
    private boolean isMeasure;

    /**
     * Sets isMeasure to false, which is also a boolean field's default.
     */
    public ImgsBean() {
        this.isMeasure = false;
    }

    public String getE() {
        return e;
    }

    public void setE(String e) {
        this.e = e;
    }

    public int getW() {
        return w;
    }

    public boolean isMeasure() {
        return isMeasure;
    }

    public void setMeasure(boolean measure) {
        isMeasure = measure;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }
}
