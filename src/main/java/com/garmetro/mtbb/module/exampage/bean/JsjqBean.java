/*
 * One row's asset icon file, label text and HTML page name.
 */
package com.garmetro.mtbb.module.exampage.bean;

/**
 * Description：
 * 驾驶技巧
 * JsjqBean
 */

public class JsjqBean {
    public String icon;
    public String text;
    public String url;
}
