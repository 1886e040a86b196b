/*
 * Models a control reply: result, resume and datetime strings around a data block that holds a
 * gray config with an imei and an sqh, the online version string for each platform, and a video
 * extend icon value. All values are plain strings set through accessors, with no parsing or
 * checks.
 */
package com.garmetro.mtbb.config;

import androidx.annotation.Keep;

@Keep
public class AppControlBeanNew {

    private String result;
    private DataBean data;
    private String resume;
    private String datetime;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getResume() {
        return resume;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public static class DataBean {
        /**
         * ExamNew is reached through GrayConfigBean.exam_New, so both levels can be null before
         * imei or sqh is read.
         */
        private GrayConfigBean grayConfig;
        private OnlineVersion onlineVersion;
        private String videoExtendIcon;//视频扩展漫灰标识
        public static class GrayConfigBean {
            private ExamNew exam_New;

            public ExamNew getExam_New() {
                return exam_New;
            }

            public void setExam_New(ExamNew exam_New) {
                this.exam_New = exam_New;
            }
        }

        /**
         * Holds an imei string and an sqh string, both null when unset.
         */
        public static class ExamNew {
            private String imei;
            private String sqh;

            public String getImei() {
                return imei;
            }

            public void setImei(String imei) {
                this.imei = imei;
            }

            public String getSqh() {
                return sqh;
            }

            public void setSqh(String sqh) {
                this.sqh = sqh;
            }
        }

        public static class OnlineVersion {
            /**
             * Public fields that also have getters, so either route reads the same value. Each
             * version is a string and is not compared or parsed here.
             */
            public String ios;
            public String android;

            public String getIos() {
                return ios;
            }

            public void setIos(String ios) {
                this.ios = ios;
            }

            public String getAndroid() {
                return android;
            }

            public void setAndroid(String android) {
                this.android = android;
            }
        }

        public GrayConfigBean getGrayConfig() {
            return grayConfig;
        }

        public void setGrayConfig(GrayConfigBean grayConfig) {
            this.grayConfig = grayConfig;
        }

        public OnlineVersion getOnlineVersion() {
            return onlineVersion;
        }

        public void setOnlineVersion(OnlineVersion onlineVersion) {
            this.onlineVersion = onlineVersion;
        }

        /**
         * Returns this for chaining, unlike the other setters in this file.
         */
        public DataBean setVideoExtendIcon(String videoExtendIcon) {
            this.videoExtendIcon = videoExtendIcon;
            return this;
        }

        public String getVideoExtendIcon() {
            return videoExtendIcon;
        }
    }
}
