package analytics;

import android.app.Application;
import android.content.Context;

import app.util.CryptoUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Arrays;

import zip.ZipWriter;

/**
 * The crash log: once started, an uncaught exception is written to cacheDir/YBCrash/log/ before
 * the previous handler runs. Feedback packs the logs into a zip in cacheDir/YBCrash/, uploads it
 * and clears both.
 */
public final class AnalyticsInit {

    private AnalyticsInit() {
    }

    public static void init(Application application) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        final File logDir = getLogDir(application);
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            logDir.mkdirs();
            try (PrintWriter writer = new PrintWriter(new FileWriter(new File(logDir, System.currentTimeMillis() + ".log")))) {
                writer.println(thread.getName());
                throwable.printStackTrace(writer);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }

    public static boolean hasCrashLog(Context context) {
        File[] logs = getLogDir(context).listFiles();
        return logs != null && logs.length > 0;
    }

    /**
     * Packs the logs into cacheDir/YBCrash/&lt;md5(seconds + deviceId)&gt;.zip; returns the zip's name,
     * or "" when it could not be written.
     */
    public static String zipCrashLog(Context context, String deviceId) {
        File[] logs = getLogDir(context).listFiles();
        if (logs == null || logs.length == 0) {
            return "";
        }
        String zipName = CryptoUtils.md5(System.currentTimeMillis() / 1000 + deviceId) + ".zip";
        try {
            new ZipWriter(new File(getCrashDir(context), zipName)).write(Arrays.asList(logs));
            return zipName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void clearCrashLog(Context context) {
        deleteFiles(getLogDir(context).listFiles());
    }

    public static void clearCrashZip(Context context) {
        deleteFiles(getCrashDir(context).listFiles((dir, name) -> name.endsWith(".zip")));
    }

    private static void deleteFiles(File[] files) {
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private static File getCrashDir(Context context) {
        return new File(context.getCacheDir(), "YBCrash");
    }

    private static File getLogDir(Context context) {
        return new File(getCrashDir(context), "log");
    }
}
