/*
 * Holds two string values, msg_id and sendno, through getter and setter pairs; @Keep keeps their
 * names through code shrinking.
 */
package com.garmetro.mtbb.bean;

import androidx.annotation.Keep;

@Keep
public class SendMsgResponseBean {

    private String msg_id;
    private String sendno;

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getSendno() {
        return sendno;
    }

    public void setSendno(String sendno) {
        this.sendno = sendno;
    }
}
