package util;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.bumptech.glide.Glide;
import com.garmetro.ybphotopickerkit.utils.PhotoDirectoryLoader;

import java.util.ArrayList;
import java.util.List;

import entity.PhotoFolder;

/**
 * Image loading for the player's end panel and the gallery photos for the photo picker.
 */
public class ActivityUtils {

    public interface FolderCallback {
        void onFoldersLoaded(List<PhotoFolder> photoFolders);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Loads the gallery photos, newest first, in the background and hands them over as one folder
     * holding all of them.
     */
    public static void loadFolders(final FragmentActivity activity, final FolderCallback callback) {
        LoaderManager.getInstance(activity).initLoader(0, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @NonNull
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                return new PhotoDirectoryLoader(activity);
            }

            @Override
            public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
                PhotoFolder all = new PhotoFolder();
                if (cursor != null) {
                    int pathIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    cursor.moveToPosition(-1);
                    while (cursor.moveToNext()) {
                        all.addPhoto(cursor.getString(pathIndex));
                    }
                }
                List<PhotoFolder> folders = new ArrayList<>();
                folders.add(all);
                callback.onFoldersLoaded(folders);
            }

            @Override
            public void onLoaderReset(@NonNull Loader<Cursor> loader) {
            }
        });
    }
}
