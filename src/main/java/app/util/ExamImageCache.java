/*
 * Keeps every HD exam image record from the database in a static map keyed by its tp value, loaded
 * on the first getInstance and then read by key. The map is static and the instance is a fixed
 * singleton, so a reload through loadCache replaces it for all callers.
 */
package app.util;

import android.text.TextUtils;

import com.garmetro.mtbb.bean.ExamHDImageBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.config.AppConfig2;
import app.exam.db.ExamDatabase;

/**
 * 功能 :map缓存所有的题目高清图片bean
 */
public class ExamImageCache {

    public static Map<String, ExamHDImageBean> imageMap;

    public static final ExamImageCache instance = new ExamImageCache();

    public static ExamImageCache getInstance() {
        if (imageMap == null) {
            // The map is built only while it is still null, so later database changes appear only
            // after loadCache runs again.
            instance.loadCache();
        }
        return instance;
    }

    public ExamHDImageBean getBean(String key) {
        if (containsValid(key)) {
            return imageMap.get(key);
        }
        return null;
    }

    public boolean hasLocalFile(String name) {
        return new File(AppConfig2.hdImagePath, name).exists();
    }

    public final void loadCache() {
        imageMap = new HashMap<>();
        ArrayList<ExamHDImageBean> imageBeans = ExamDatabase.Companion.getInstance().queryExamImages();
        if (imageBeans != null) {
            for (ExamHDImageBean e : imageBeans) {
                if (e != null) {
                    // A record with the same tp as an earlier one overwrites it; null records are
                    // skipped.
                    imageMap.put(e.getTp(), e);
                }
            }
        }
        File file = new File(AppConfig2.hdImagePath);
        if (!file.exists()) file.mkdirs();
    }

    public boolean containsValid(String key) {
        return !TextUtils.isEmpty(key) && imageMap.containsKey(key) && imageMap.get(key) != null;
    }
}
