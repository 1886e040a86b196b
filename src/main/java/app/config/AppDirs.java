package app.config;

import com.garmetro.mtbb.GarmetroApplication;

import java.io.File;

/**
 * The app's own folder tree under its files folder.
 */
public class AppDirs {

    /** The network cache folder of NetCache. */
    private static final String NET_CACHE_DIR = "/yb_root/yb_cache/yb_cache_net/";

    public static void createAppDirectories() {
        new File(getAppPath(NET_CACHE_DIR)).mkdirs();
    }

    /**
     * The absolute path of subPath, which starts with '/', inside the app's files folder.
     */
    public static String getAppPath(String subPath) {
        return GarmetroApplication.Companion.getInstance().getFilesDir().getAbsolutePath() + subPath;
    }
}
