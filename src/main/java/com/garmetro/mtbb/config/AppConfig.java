/*
 * Static holders shared across the app: directory name strings and the current config beans.
 * APP_CONFIG stays null until AppConfigUtils assigns it.
 */
package com.garmetro.mtbb.config;

import androidx.annotation.Keep;

@Keep
public class AppConfig {

    public static final String TEMP_DIR = "temp";
    public static String CACHE_DIR = "cache";
    public static String DOWNLOAD_FILE_DIR = "files";
    public static String DOWNLOAD_IMAGE_DIR = "images";
    public static AppConfigBean APP_CONFIG;
    public static AppControlBeanNew APP_CONTROL_BEAN_NEW;
    /**
     * 整个应用的数据库目录
     */
    public static String DB_DIR = "db";
}
