package com.garmetro.mtbb.module.exam.bean;

/**
 * 功能入口
 */
public class CommonFunBean {

    /**
     * One menu entry: icon resource, name and the link it opens.
     */
    public static class MoreBean {
        private final int resId;
        private final String name;
        private final String url;

        public MoreBean(int resId, String name, String url) {
            this.resId = resId;
            this.name = name;
            this.url = url;
        }

        public int getResId() {
            return resId;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
