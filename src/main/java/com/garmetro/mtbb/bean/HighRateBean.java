package com.garmetro.mtbb.bean;

public class HighRateBean {

    private String result;
    private String resume;
    /**
     * Typed as Object, so its runtime type is whatever the producer stored. Callers must check or
     * cast it before use.
     */
    private Object data;
    private String datetime;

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

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }
}
