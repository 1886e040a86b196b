package com.garmetro.mtbb.bean;

import androidx.annotation.Keep;

@Keep
public class UserInfoBean {

    private static final long serialVersionUID = -6391291195350150574L;
    private String result;
    /**
     * ecode is an int and reads 0 when absent, unlike the String ecode in SubmitResultBean.
     */
    private int ecode;
    private String resume;
    /**
     * data stays null until set, so callers must check it.
     */
    private UserInfo data;

    public UserInfo getData() {
        return this.data;
    }

    public int getEcode() {
        return this.ecode;
    }

    public String getResult() {
        return this.result;
    }

    public String getResume() {
        return this.resume;
    }

    public void setData(UserInfo data) {
        this.data = data;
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
