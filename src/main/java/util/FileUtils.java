package util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import app.util.DownloadCallback;
import okhttp3.ResponseBody;

/**
 * File, asset and raw resource helpers. The text readers return "" when the source cannot be
 * read; the writers create missing parent folders.
 */
public class FileUtils {

    public static String readRawResource(Context context, int rawId, String charset) {
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            return new String(readBytes(in), charset);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String readRawByName(Context context, int rawId, String charset) {
        return readRawResource(context, rawId, charset);
    }

    public static String getTextFromRaw(Context context, int rawId, String charset) {
        return readRawResource(context, rawId, charset);
    }

    public static String readAssetText(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            return new String(readBytes(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getTextFromAssets(Context context, String fileName) {
        return readAssetText(context, fileName);
    }

    public static boolean assetExists(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Whether the file path + name exists; name may be "".
     */
    public static boolean fileExists(String path, String name) {
        return new File(path + name).exists();
    }

    public static String readFileText(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return new String(readBytes(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String readFileTextByPath(String path) {
        return readFileText(new File(path));
    }

    public static void writeStringToFile(Context context, String text, File file) {
        try {
            writeStream(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the body to path; false when writing failed.
     */
    public static boolean writeResponseBody(ResponseBody body, String path) {
        try (InputStream in = body.byteStream()) {
            writeStream(in, new File(path));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes the body to dir/name. With a listener, progress is reported and a failed write goes
     * to onResult; without one, the IOException is thrown. A failed write leaves no file.
     */
    public static void downloadWithListener(ResponseBody body, String dir, String name, DownloadCallback listener) throws IOException {
        File file = new File(dir, name);
        if (listener != null) {
            listener.onStart();
        }
        long total = body.contentLength();
        try (InputStream in = body.byteStream()) {
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int last = -1;
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    done += count;
                    if (listener != null && total > 0) {
                        int progress = (int) (done * 100 / total);
                        if (progress != last) {
                            last = progress;
                            listener.onProgress(progress);
                        }
                    }
                }
            }
        } catch (IOException e) {
            file.delete();
            if (listener == null) {
                throw e;
            }
            listener.onResult(e.getMessage());
            return;
        }
        if (listener != null) {
            listener.onComplete(file.getAbsolutePath());
        }
    }

    /**
     * PNG for a ".png" path, JPEG otherwise. An existing file is kept unless overwrite is true.
     */
    public static void saveBitmap(String path, Bitmap bitmap, boolean overwrite) {
        File file = new File(path);
        if (file.exists() && !overwrite) {
            return;
        }
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        Bitmap.CompressFormat format = path.toLowerCase(Locale.ROOT).endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(format, 90, out)) {
                file.delete();
            }
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        }
    }

    public static void copyFile(File src, File dest) throws IOException {
        try (InputStream in = new FileInputStream(src)) {
            writeStream(in, dest);
        }
    }

    /**
     * Copies srcPath + srcName to destDir/destName.
     */
    public static void copyFileBuffered(String srcPath, String srcName, String destDir, String destName) throws IOException {
        copyFile(new File(srcPath + srcName), new File(destDir, destName));
    }

    public static void ensureDir(String path) {
        new File(path).mkdirs();
    }

    public static void deleteRecursive(File file) {
        deleteContents(file);
        file.delete();
    }

    public static void deleteDirectory(String path) {
        deleteRecursive(new File(path));
    }

    /**
     * Deletes everything inside dir and keeps dir itself.
     */
    public static void deleteContents(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
    }

    /**
     * The folder hot-update files are downloaded to, the same one AppSetup gives HotUpdateManager.
     */
    public static File getHotUpdateDir(Context context) {
        File dir = new File(context.getFilesDir(), "HotUpdateCache");
        dir.mkdirs();
        return dir;
    }

    public static void deleteHotUpdateDir(Context context) {
        deleteRecursive(new File(context.getFilesDir(), "HotUpdateCache"));
    }

    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    /**
     * The app's picture folder, where shared and saved images go.
     */
    public static String getImageDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static Uri getFileUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * A file path for the picked uri: a file uri gives its own path, any other uri is copied to
     * the cache folder first; "" when the copy failed.
     */
    public static String getFilePathCompat(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = new File(new File(context.getCacheDir(), "picked"), System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            writeStream(in, file);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getFilePathFromIntent(Intent data, Context context) {
        return getFilePathCompat(context, data.getData());
    }

    /**
     * The image format of the file, such as "jpeg" or "png"; "" when it is not an image.
     */
    public static String getImageType(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outMimeType == null) {
            return "";
        }
        return options.outMimeType.substring(options.outMimeType.indexOf('/') + 1);
    }

    public static boolean isGifFile(String path) {
        return "gif".equals(getImageType(path));
    }

    /**
     * The file's size in unit 1 = B, 2 = KB, 3 = MB, 4 = GB.
     */
    public static double getFileSize(String path, int unit) {
        double size = new File(path).length();
        for (int i = 1; i < unit; i++) {
            size /= 1024;
        }
        return size;
    }

    /**
     * The size in B, K, M or G with the given number of decimals, for example "1.50M".
     */
    public static String formatSize(long size, int decimals) {
        String[] units = {"B", "K", "M", "G"};
        double value = size;
        int index = 0;
        while (value >= 1024 && index < units.length - 1) {
            value /= 1024;
            index++;
        }
        return String.format(Locale.ROOT, "%." + decimals + "f", value) + units[index];
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    private static void writeStream(InputStream in, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
    }
}
