/*
 * Plain data holder for a verification result: a description, one main code/url Item and a list of
 * detail Items, each starting as an empty string, list or Item rather than null.
 */
package com.garmetro.ybverifykit.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class YBVerifyModel {
    public String desc;
    public ArrayList<Item> detail;
    public Item main;

    public YBVerifyModel() {
        desc = "";
        detail = new ArrayList<>();
        main = new Item();
    }

    @Keep
    public static class Item {
        public String code;
        public String url;

        public Item() {
            code = "";
            url = "";
        }
    }
}
