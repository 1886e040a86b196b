package com.garmetro.mtbb.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class BannerBean {

    /**
     * No defaults are filled in here. The strings, extData and data stay null, and bh and bw stay
     * 0, until set.
     */
    private String result;
    private String resume;
    private String datetime;
    private ExtDataBean extData;
    private int bh;
    private int bw;
    private List<DataBean> data;

    public int getBh() {
        return bh;
    }

    public int getBw() {
        return bw;
    }

    public void setBh(int bh) {
        this.bh = bh;
    }

    public void setBw(int bw) {
        this.bw = bw;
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

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public ExtDataBean getExtData() {
        return extData;
    }

    public void setExtData(ExtDataBean extData) {
        this.extData = extData;
    }


    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Holds only scale, which is 0.0 when not set.
     */
    @Keep
    public static class ExtDataBean {
        private double scale;

        public double getScale() {
            return scale;
        }

        public void setScale(double scale) {
            this.scale = scale;
        }
    }

    /**
     * One entry of data. Its ints default to 0 and its strings and lists to null.
     */
    @Keep
    public static class DataBean {

        private int taxi;
        private String title;
        private String url;
        private String ext1;
        private String ext2;
        private String ext3;
        private String ext4;
        private String ext5;
        private String pic;
        private int btime;
        private int etime;
        private String adType;
        /**
         * The field is named isExposured, but its accessors are isExposured() and setExposured().
         * Field-based mapping therefore sees "isExposured", while accessor-based mapping sees
         * "exposured".
         */
        private boolean isExposured;
        /**
         * Each of these holds several URLs and may be null or empty.
         */
        private List<String> clickfollowUrl;
        private List<String> showfollowUrl;
        private String mtitle;
        private String channel;
        private int status;

        public int getTaxi() {
            return taxi;
        }

        public void setTaxi(int taxi) {
            this.taxi = taxi;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getExt1() {
            return ext1;
        }

        public void setExt1(String ext1) {
            this.ext1 = ext1;
        }

        public String getExt2() {
            return ext2;
        }

        public void setExt2(String ext2) {
            this.ext2 = ext2;
        }

        public String getExt3() {
            return ext3;
        }

        public void setExt3(String ext3) {
            this.ext3 = ext3;
        }

        public String getExt4() {
            return ext4;
        }

        public void setExt4(String ext4) {
            this.ext4 = ext4;
        }

        public String getExt5() {
            return ext5;
        }

        public void setExt5(String ext5) {
            this.ext5 = ext5;
        }

        public String getMtitle() {
            return mtitle;
        }

        public void setMtitle(String mtitle) {
            this.mtitle = mtitle;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public int getBtime() {
            return btime;
        }

        public void setBtime(int btime) {
            this.btime = btime;
        }

        public int getEtime() {
            return etime;
        }

        public void setEtime(int etime) {
            this.etime = etime;
        }

        public String getAdType() {
            return adType;
        }

        public void setAdType(String adType) {
            this.adType = adType;
        }

        public boolean isExposured() {
            return isExposured;
        }

        public void setExposured(boolean exposured) {
            isExposured = exposured;
        }

        public List<String> getClickfollowUrl() {
            return clickfollowUrl;
        }

        public void setClickfollowUrl(List<String> clickfollowUrl) {
            this.clickfollowUrl = clickfollowUrl;
        }

        public List<String> getShowfollowUrl() {
            return showfollowUrl;
        }

        public void setShowfollowUrl(List<String> showfollowUrl) {
            this.showfollowUrl = showfollowUrl;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
