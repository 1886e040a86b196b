/*
 * Plain data holder for a hot-update description; every string starts empty and both image lists
 * start empty, and @Keep stops code shrinking from removing or renaming it.
 */
package com.garmetro.mtbb.module.hotupdate.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class HotUpdateData {

    public String version = ""; // 版本号
    public String note = ""; // 升级信息
    public String type = "";
    public String sql = "";
    public String upgrade = "";
    public String operate = "";
    public ArrayList<ImageBean> img = new ArrayList<>();
    public ArrayList<ImageBean> updateimg = new ArrayList<>();

    /**
     * Image entry whose three strings also start empty.
     */
    @Keep
    public static class ImageBean {

        public String tp = "";
        public String url = "";
        public String hdurl = "";

    }
}
