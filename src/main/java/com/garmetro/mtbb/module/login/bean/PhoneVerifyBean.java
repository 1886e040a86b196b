/*
 * Plain holder for a MobileTel value and a MobileTelKEY value, exposed through getters and setters
 * with no checks and marked @Keep so code shrinking leaves it intact.
 */
package com.garmetro.mtbb.module.login.bean;

import androidx.annotation.Keep;

@Keep
public class PhoneVerifyBean {
    private String MobileTel;
    private String MobileTelKEY;

    public String getMobileTel() {
        return MobileTel;
    }

    public void setMobileTel(String mobileTel) {
        MobileTel = mobileTel;
    }

    public String getMobileTelKEY() {
        return MobileTelKEY;
    }

    public void setMobileTelKEY(String mobileTelKEY) {
        MobileTelKEY = mobileTelKEY;
    }

}
