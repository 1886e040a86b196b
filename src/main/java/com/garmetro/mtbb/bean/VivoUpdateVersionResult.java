/*
 * Reply holder with an int code, a msg, and a nested Data that carries versionCode as a string.
 */
package com.garmetro.mtbb.bean;

import androidx.annotation.Keep;

@Keep
public class VivoUpdateVersionResult {
    public Data data;
    public int code;
    public String msg;

    public static class Data {
        public String versionCode;
    }
}
