/*
 * Serializable response model for a video list. A wrapper holds result, datetime and resume
 * strings around a list of Data entries, each describing one video. Every Data field is a string,
 * including numeric-looking ones such as playcount and passrate. getIntro and getUrl do not hand
 * back a blank stored value. When the field is blank by HtmlUtils.isBlank, each builds a
 * fixed-host address from the video code.
 */
package com.garmetro.mtbb.module.exampage.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

import app.util.HtmlUtils;

/**
 * Description：
 * 视频教学
 * VideoBean
 */
@Keep
public class VideoBean implements Serializable {

    /**
     * The entries the list screen shows. getData and setData pass this list by reference, not as a
     * copy.
     */
    private ArrayList<Data> data;
    private String datetime;
    private String result;
    private String resume;

    public ArrayList<Data> getData() {
        return data;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getResult() {
        return result;
    }

    public String getResume() {
        return resume;
    }

    public void setData(ArrayList<Data> arrayList) {
        data = arrayList;
    }

    public void setDatetime(String str) {
        datetime = str;
    }

    public void setResult(String str) {
        result = str;
    }

    public void setResume(String str) {
        resume = str;
    }

    /**
     * Data must be Serializable because VideoItemAdapter puts the whole list into an Intent extra.
     */
    @Keep
    public static class Data implements Serializable {
        /**
         * basetime, increase and playcount are the raw strings that CommonUtils.calcScore combines
         * into the displayed view count.
         */
        private String basetime;
        private String code;
        private String commentId;
        private String img;
        private String increase;
        private String intro;
        private String limg;
        private String passrate;
        private String playcount;
        private String size;
        private String subtitle;
        private String time;
        private String title;
        private String url;

        public String getBasetime() {
            return basetime;
        }

        public String getCode() {
            return code;
        }

        public String getCommentId() {
            return commentId;
        }

        public String getImg() {
            return img;
        }

        public String getIncrease() {
            return increase;
        }

        public String getIntro() {
            // A blank or null intro falls back to a page named after the code. For example, code
            // "abc" gives a path ending "/intro/abc.html", and a null code gives "null.html"
            // through string concatenation.
            if (HtmlUtils.isBlank(intro)) {
                return "https://hd.exam-app.example/app_static/introduce/xcsp/intro/" + getCode() + ".html";
            } else {
                return intro;
            }
        }

        public String getLimg() {
            return limg;
        }

        public String getPassrate() {
            return passrate;
        }

        public String getPlaycount() {
            return playcount;
        }

        public String getSize() {
            return size;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            // A blank or null url falls back to a player address with the code as the dcode query
            // value, e.g. code "abc" ends in "dcode=abc". The fallback is computed on every call,
            // so a later setCode changes the result.
            if (HtmlUtils.isBlank(url)) {
                return "https://ac.exam-app.example/vod_v1.php?dcode=" + getCode();
            } else {
                return url;
            }
        }

        /**
         * Setters store values as given; the fallbacks for intro and url are applied only in their
         * getters.
         */
        public void setBasetime(String str) {
            this.basetime = str;
        }

        public void setCode(String str) {
            this.code = str;
        }

        public void setCommentId(String str) {
            this.commentId = str;
        }

        public void setImg(String str) {
            this.img = str;
        }

        public void setIncrease(String str) {
            this.increase = str;
        }

        public void setIntro(String str) {
            this.intro = str;
        }

        public void setLimg(String str) {
            this.limg = str;
        }

        public void setPassrate(String str) {
            this.passrate = str;
        }

        public void setPlaycount(String str) {
            this.playcount = str;
        }

        public void setSize(String str) {
            this.size = str;
        }

        public void setSubtitle(String str) {
            this.subtitle = str;
        }

        public void setTime(String str) {
            this.time = str;
        }

        public void setTitle(String str) {
            this.title = str;
        }

        public void setUrl(String str) {
            this.url = str;
        }

    }
}
