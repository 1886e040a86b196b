/*
 * Holds five string values (ecode, msg, result, resume and state), each null until it is set
 * through its setter. Here ecode is a String, while UserInfoBean keeps an int ecode, so the two
 * cannot be compared without converting one of them.
 */
package com.garmetro.mtbb.bean;

public class SubmitResultBean {
    private String ecode;
    private String msg;
    private String result;
    private String resume;
    private String state;

    public String getEcode() {
        return ecode;
    }

    public void setEcode(String ecode) {
        this.ecode = ecode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResume() {
        return resume;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
