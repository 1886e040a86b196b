/*
 * Holds one string, xgt2022, read and written through a getter and setter with no checks.
 */
package com.garmetro.mtbb.config;

import androidx.annotation.Keep;

@Keep
public class XgtBean {

    private String xgt2022;

    public String getXgt2022() {
        return xgt2022;
    }

    public void setXgt2022(String xgt2022) {
        this.xgt2022 = xgt2022;
    }
}
