/*
 * Mirrors the app configuration reply: one data block holding ad, screen, debug, SQL-script and
 * version-check settings, mostly as strings, plus small nested beans for images, links, database
 * versions and tkl entries. AppConfigUtils builds it with Gson, which matches JSON keys to these
 * field names, and then stores it and publishes it through AppConfig.APP_CONFIG. Nothing here
 * validates or converts values, so flag-like settings stay text and absent keys stay null.
 */
package com.garmetro.mtbb.config;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class AppConfigBean {

    /**
     * This is the only field, so Gson ignores every other key of the reply. AppConfigUtils relies
     * on this when it reparses a whole HttpResponse into this class.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Keep
    public static class DataBean {
        /**
         * 广告内容，Android端使用
         */
        private String examBannerAD;
        /**
         * Held as raw text; any structure inside it is left to whoever reads it.
         */
        private String yuekaoConfig;
        /**
         * 轮播次数
         */
        private List<Integer> examBannerTimes;
        private String appTester;
        private String openScreenAd;
        /**
         * Read in AppConfigUtils: a blank value or "0" does nothing, and any other value that
         * matches the local SQH, ignoring case, logs that user off.
         */
        private String userLogoff;
        private String appDeveloper;
        /**
         * URL of a SQL script. AppConfigUtils downloads it once per distinct URL and runs it
         * through execWriteSqlBatch.
         */
        private String userSql;
        private String openScreenTime;
        private String examImg;
        private String appDebug;
        /**
         * A nested object rather than a string; it is null when the reply has no openScreenImg
         * key.
         */
        private OpenScreenImgBean openScreenImg;
        private String sidebarBannerAD;
        private String appDebugSend;
        private String sqInfoStreamAD;

        private String viewAd;
        private String openScreen_canClick;
        /**
         * URL of a SQL script. AppConfigUtils also copies it to AppConfig2.shareUrl, downloads it
         * once per distinct URL, and runs it through executeSqlBatch.
         */
        private String examSql;
        /**
         * 权限 自动进入无广告版 0正常 1点击可关闭浮窗广告自动无广
         */
        private String examBannerFloat;
        private String examChatRoom;
        private String userEditionDt;
        private String jiaxiaoMyCoachOpen;//0=关控件 1=开VIP控件
        /**
         * This is the only primitive field, so an omitted key leaves it at 0 rather than null.
         */
        private int verchkTipCycle;//提示版本更新弹窗周期
        private SidebarBannerADSelfBean sidebarBannerADSelf;
        /**
         * The field is named DBV in upper case and typed DBVBean. The JSON key must be exactly DBV
         * for Gson to fill it.
         */
        private DBVBean DBV;
        /**
         * Public, unlike the other fields, so callers can reach the list without getTkl. Gson
         * fills it the same way.
         */
        public List<TklBean> tkl;

        @Keep
        public static class TklBean {
            public String btime;
            public String cnt;
            public String etime;

            /**
             * Explicit no-argument constructor, which Gson can use to create each entry.
             */
            public TklBean() {
            }

            public String getBtime() {
                return this.btime;
            }

            public void setBtime(String btime) {
                this.btime = btime;
            }

            public String getCnt() {
                return this.cnt;
            }

            public void setCnt(String cnt) {
                this.cnt = cnt;
            }

            public String getEtime() {
                return this.etime;
            }

            public void setEtime(String etime) {
                this.etime = etime;
            }
        }

        public String getExamBannerAD() {
            return examBannerAD;
        }

        public void setExamBannerAD(String examBannerAD1) {
            this.examBannerAD = examBannerAD1;
        }

        /**
         * Returns the parsed list itself, not a copy. It is null when the key is absent, and edits
         * made through it change this bean.
         */
        public List<Integer> getExamBannerTimes() {
            return examBannerTimes;
        }

        public void setExamBannerTimes(List<Integer> examBannerTimes) {
            this.examBannerTimes = examBannerTimes;
        }

        public String getAppTester() {
            return appTester;
        }

        public void setAppTester(String appTester) {
            this.appTester = appTester;
        }

        public String getOpenScreenAd() {
            return openScreenAd;
        }

        public void setOpenScreenAd(String openScreenAd) {
            this.openScreenAd = openScreenAd;
        }

        public String getUserLogoff() {
            return userLogoff;
        }

        public void setUserLogoff(String userLogoff) {
            this.userLogoff = userLogoff;
        }

        public String getAppDeveloper() {
            return appDeveloper;
        }

        public void setAppDeveloper(String appDeveloper) {
            this.appDeveloper = appDeveloper;
        }

        public String getUserSql() {
            return userSql;
        }

        public void setUserSql(String userSql) {
            this.userSql = userSql;
        }

        public String getOpenScreenTime() {
            return openScreenTime;
        }

        public void setOpenScreenTime(String openScreenTime) {
            this.openScreenTime = openScreenTime;
        }

        public String getExamImg() {
            return examImg;
        }

        public void setExamImg(String examImg) {
            this.examImg = examImg;
        }

        public String getAppDebug() {
            return appDebug;
        }

        public void setAppDebug(String appDebug) {
            this.appDebug = appDebug;
        }

        public OpenScreenImgBean getOpenScreenImg() {
            return openScreenImg;
        }

        public void setOpenScreenImg(OpenScreenImgBean openScreenImg) {
            this.openScreenImg = openScreenImg;
        }

        public String getSidebarBannerAD() {
            return sidebarBannerAD;
        }

        public void setSidebarBannerAD(String sidebarBannerAD) {
            this.sidebarBannerAD = sidebarBannerAD;
        }

        public String getAppDebugSend() {
            return appDebugSend;
        }

        public void setAppDebugSend(String appDebugSend) {
            this.appDebugSend = appDebugSend;
        }

        public String getSqInfoStreamAD() {
            return sqInfoStreamAD;
        }

        public void setSqInfoStreamAD(String sqInfoStreamAD) {
            this.sqInfoStreamAD = sqInfoStreamAD;
        }

        public String getViewAd() {
            return viewAd;
        }

        public void setViewAd(String viewAd) {
            this.viewAd = viewAd;
        }

        public String getOpenScreen_canClick() {
            return openScreen_canClick;
        }

        public void setOpenScreen_canClick(String openScreen_canClick) {
            this.openScreen_canClick = openScreen_canClick;
        }

        public String getExamSql() {
            return examSql;
        }

        public void setExamSql(String examSql) {
            this.examSql = examSql;
        }

        public String getExamBannerFloat() {
            return examBannerFloat;
        }

        public void setExamBannerFloat(String examBannerFloat) {
            this.examBannerFloat = examBannerFloat;
        }

        public String getExamChatRoom() {
            return examChatRoom;
        }

        public void setExamChatRoom(String examChatRoom) {
            this.examChatRoom = examChatRoom;
        }

        public String getUserEditionDt() {
            return userEditionDt;
        }

        public void setUserEditionDt(String userEditionDt) {
            this.userEditionDt = userEditionDt;
        }

        public String getYuekaoConfig() {
            return yuekaoConfig;
        }

        public void setYuekaoConfig(String yuekaoConfig) {
            this.yuekaoConfig = yuekaoConfig;
        }

        /**
         * Returns 0 when the reply omits verchkTipCycle, so 0 cannot be told apart from an omitted
         * value.
         */
        public int getVerchkTipCycle() {
            return verchkTipCycle;
        }

        public void setVerchkTipCycle(int verchkTipCycle) {
            this.verchkTipCycle = verchkTipCycle;
        }

        public String getJiaxiaoMyCoachOpen() {
            return jiaxiaoMyCoachOpen;
        }

        public void setJiaxiaoMyCoachOpen(String jiaxiaoMyCoachOpen) {
            this.jiaxiaoMyCoachOpen = jiaxiaoMyCoachOpen;
        }

        public SidebarBannerADSelfBean getSidebarBannerADSelf() {
            return sidebarBannerADSelf;
        }

        public void setSidebarBannerADSelf(SidebarBannerADSelfBean sidebarBannerADSelf) {
            this.sidebarBannerADSelf = sidebarBannerADSelf;
        }

        public DBVBean getDBV() {
            return DBV;
        }

        public void setDBV(DBVBean DBV) {
            this.DBV = DBV;
        }


        /**
         * Returns the same list object as the public tkl field.
         */
        public List<TklBean> getTkl() {
            return this.tkl;
        }

        public void setTkl(List<TklBean> tkl) {
            this.tkl = tkl;
        }

        @Keep
        public static class OpenScreenImgBean {
            private String pic;
            private String url;

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        @Keep
        public static class SidebarBannerADSelfBean {
            private String pic;
            private String url;

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        @Keep
        public static class DBVBean {

            private String DBV;
            private String tiku;
            private String info;

            public String getDBV() {
                return DBV;
            }

            public void setDBV(String DBV) {
                this.DBV = DBV;
            }

            public String getTiku() {
                return tiku;
            }

            public void setTiku(String tiku) {
                this.tiku = tiku;
            }

            public String getInfo() {
                return info;
            }

            public void setInfo(String info) {
                this.info = info;
            }
        }
    }
}
