package com.garmetro.ybphotopickerkit;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * 启动照片选择页；选中的路径以 "SELECTED_PHOTOS" 在请求码 233 的结果中返回。
 */
public class YBPhotoPicker {

    private static final int REQUEST_CODE = 233;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final Intent intent = new Intent();

        /** 最多可选张数（不大于 0 时为 9） */
        public Builder setMaxCount(int maxCount) {
            intent.putExtra("MAX_COUNT", maxCount);
            return this;
        }

        /** 1：单选，不显示底栏 */
        public Builder setMode(int mode) {
            intent.putExtra("MODE", mode);
            return this;
        }

        /** 已选的照片 */
        public Builder setOriginalPhotos(ArrayList<String> photos) {
            intent.putStringArrayListExtra("ORIGINAL_PHOTOS", photos);
            return this;
        }

        public void start(Activity activity) {
            intent.setClass(activity, YBPhotoPickerActivity.class);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
