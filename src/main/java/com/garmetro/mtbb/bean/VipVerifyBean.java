/*
 * Models a VIP verification reply: a numeric ecode, result, resume and datetime strings, and a
 * data block listing product codes, device entries and a device-limit status. All members are
 * plain accessors with no validation. Unset objects stay null, and ecode falls to 0 when it is
 * never set.
 */
package com.garmetro.mtbb.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class VipVerifyBean {

    /**
     * Because this is an int, a reply without ecode reads as 0 rather than null, and a missing
     * code cannot be told apart from a real 0.
     */
    private int ecode;
    private String result;
    private String resume;
    private String datetime;
    private DataBean data;

    public DataBean getData() {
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

    public void setData(DataBean data) {
        this.data = data;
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

    @Keep
    public static class DataBean {
        /**
         * Product entries arrive as bare strings. The list is null, not empty, when it is never
         * set.
         */
        private List<String> product;
        private List<String> deviceList;
        private DeviceLimit deviceLimit;

        public DeviceLimit getDeviceLimit() {
            return deviceLimit;
        }

        public List<String> getDeviceList() {
            return deviceList;
        }

        public List<String> getProduct() {
            return product;
        }

        public void setDeviceLimit(DeviceLimit deviceLimit) {
            this.deviceLimit = deviceLimit;
        }

        public void setDeviceList(List<String> deviceList) {
            this.deviceList = deviceList;
        }

        public void setProduct(List<String> product) {
            this.product = product;
        }

    }

    @Keep
    public static class DeviceLimit {
        private String resume;
        private String status;

        public String getResume() {
            return resume;
        }

        public String getStatus() {
            return status;
        }

        public void setResume(String resume) {
            this.resume = resume;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
