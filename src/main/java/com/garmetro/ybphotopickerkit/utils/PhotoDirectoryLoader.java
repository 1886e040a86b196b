/*
 * Queries the MediaStore external images table for each image's id, file path and size, keeps only
 * six listed MIME types and orders rows newest-added first; the loader framework runs the query
 * and delivers the Cursor.
 */
package com.garmetro.ybphotopickerkit.utils;

import android.content.Context;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

/**
 * 相册文件夹加载器
 *
 */

public class PhotoDirectoryLoader extends CursorLoader {

    // Media.EXTERNAL_CONTENT_URI等效于"content://media/external/images/media"
    public final String[] IMAGE_PROJECTION = {
            MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE};

    public PhotoDirectoryLoader(Context context) {
        super(context);
        setProjection(IMAGE_PROJECTION);

        setUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI); // "content://media/external/images/media"

        setSortOrder(MediaStore.Images.Media.DATE_ADDED + " DESC");
        // Six placeholders joined by OR, one per entry in the argument array below; both lists
        // must stay the same length, so adding a type means adding a clause and an argument.
        setSelection(MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=?");
        setSelectionArgs(new String[]{"image/heif", "image/heic", "image/jpeg", "image/png", "image/jpg", "image/gif"});
    }

}
