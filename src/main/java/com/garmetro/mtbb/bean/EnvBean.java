package com.garmetro.mtbb.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class EnvBean {
    /**
     * Starts empty rather than null, but setList can replace it with null.
     */
    public ArrayList<EnvItem> list = new ArrayList<>();


    public ArrayList<EnvItem> getList() {
        return list;
    }

    public EnvBean setList(ArrayList<EnvItem> list) {
        this.list = list;
        return this;
    }

    @Keep
    public static class EnvItem {
        /**
         * Both default to "". The two-argument constructor stores its arguments as given,
         * including null.
         */
        private String t = "";
        private String s = "";

        public EnvItem() {
        }

        public EnvItem(String t, String s) {
            this.t = t;
            this.s = s;
        }

        public String getS() {
            return s;
        }

        public String getT() {
            return t;
        }

        /**
         * Setters return the item so calls can be chained.
         */
        public EnvItem setS(String s) {
            this.s = s;
            return this;
        }

        public EnvItem setT(String t) {
            this.t = t;
            return this;
        }
    }
}
