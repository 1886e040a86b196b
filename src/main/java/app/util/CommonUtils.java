/*
 * Static helpers used across the app: finding live activities through reflection, saving
 * screenshots and registering them with the media store, signing requests with HMAC-SHA256 over a
 * sorted query string, turning push JSON into stored messages, auditing exam image names in the
 * database against bundled assets, and probing the network and MAC address. The class's own
 * mutable state is the pair of volatile fields that cache the large-screen check. Other methods
 * read global settings from AppConfig and AppConfig2 and share the ExamDatabase singleton. Many
 * short methods only forward to another one, so both names run the same code.
 */
package app.util;

import com.garmetro.mtbb.R;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.core.app.NotificationManagerCompat;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.garmetro.mtbb.GarmetroApplication;
import com.garmetro.mtbb.bean.CarType;
import com.garmetro.mtbb.bean.MessageType;
import com.garmetro.mtbb.bean.MsgBean;
import com.garmetro.mtbb.bean.SubjectType;
import com.garmetro.mtbb.bean.SubmitResultBean;
import com.garmetro.mtbb.bean.UserInfoDefault;
import com.garmetro.mtbb.config.AppConfig;
import com.garmetro.mtbb.module.cksource.ui.activity.ResCheckResultActivity;
import com.garmetro.mtbb.module.hotupdate.bean.HotUpdateData;
import com.garmetro.mtbb.module.web.ui.activity.LinkWebActivity;
import com.tencent.bugly.crashreport.CrashReport;

import app.config.AppConfig2;
import app.deeplink.UriRouter;
import app.exam.db.ExamDatabase;
import hotupdate.HotUpdateManager;
import app.http.ApiHelper;
import app.http.CommonObserver;
import retrofit2.Call;
import retrofit2.Response;
import org.greenrobot.eventbus.EventBus;
import event.ImageEvent;
import events.MessageEvent;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

import util.JsonUtils;
import util.FileUtils;
/**
 * Every member is static and the class is never instantiated here. Callers use it as a namespace,
 * and apart from the large-screen cache each call depends only on its arguments and on the
 * app-wide singletons it reads.
 */
public class CommonUtils {

    /**
     * Set to true on the first isLargeScreen call, before the value is worked out. Later calls
     * then return the cached largeScreen, including the false stored when the SDK check exits
     * early. The check and the set are not one atomic step, so two threads calling at once may
     * both compute the result; they reach the same value.
     */
    public static volatile boolean largeScreenChecked;
    /**
     * Cached result of isLargeScreen. It only means something once largeScreenChecked is true.
     */
    public static volatile boolean largeScreen;

    /**
     * 通过反射遍历 ActivityThread 中的 Activity，返回 MainActivity
     */
    public static Activity getMainActivity() {
        // Reads private framework fields. Any failure, such as a restricted hidden API or a
        // renamed field, lands in the catch and the method returns null.
        try {
            // currentActivityThread is a static method, which is why invoke receives null as its
            // target.
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            // mActivities maps activity tokens to per-activity records. Each record's activity
            // field holds the live Activity instance.
            Map<?, ?> activities = (Map<?, ?>) activitiesField.get(activityThread);
            for (Object activityRecord : activities.values()) {
                Class<?> activityRecordClass = activityRecord.getClass();
                activityRecordClass.getDeclaredField("paused").setAccessible(true);
                Field activityField = activityRecordClass.getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(activityRecord);
                // The match is on the simple class name, so a class called MainActivity in any
                // package qualifies. When several match, the first one in the map's iteration
                // order wins.
                if (activity != null && "MainActivity".equals(activity.getClass().getSimpleName())) {
                    return activity;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached both when no record matches and after a reflection failure, so null does not
        // tell the two cases apart.
        return null;
    }

    /**
     * 截取当前界面（含弹窗），保存到相册并返回文件路径
     */
    public static String takeScreenshot(Activity activity, Dialog dialog) {
        // Declared outside the try so the finally block can recycle whatever bitmap the variable
        // holds at that point, including the one returned by processScreenshot.
        Bitmap bitmap = null;
        try {
            View decorView = activity.getWindow().getDecorView();
            // Enabling and building the drawing cache renders the activity's whole window.
            // createBitmap then copies the result, so the cache can be destroyed afterwards
            // without losing the image.
            decorView.setDrawingCacheEnabled(true);
            decorView.buildDrawingCache();
            bitmap = Bitmap.createBitmap(decorView.getDrawingCache());
            // A dialog has its own window, and its decor view is not a child of the activity's
            // decor view. It therefore has to be captured separately and painted onto the activity
            // image.
            if (dialog != null && dialog.getWindow() != null) {
                View dialogView = dialog.getWindow().getDecorView();
                // Both views' on-screen positions are read so the dialog can be placed relative to
                // the activity. For example, an activity at (0,72) and a dialog at (60,500) give a
                // drawing offset of (60,428).
                int[] activityLocation = new int[2];
                decorView.getLocationOnScreen(activityLocation);
                int[] dialogLocation = new int[2];
                dialogView.getLocationOnScreen(dialogLocation);
                dialogView.setDrawingCacheEnabled(true);
                dialogView.buildDrawingCache();
                Bitmap dialogBitmap = Bitmap.createBitmap(dialogView.getDrawingCache(), 0, 0,
                        dialogView.getWidth(), dialogView.getHeight());
                Bitmap overlayBitmap = Bitmap.createBitmap(decorView.getWidth(),
                        decorView.getHeight(), Bitmap.Config.ARGB_8888);
                overlayBitmap.eraseColor(Color.parseColor(""));
                overlayBitmap.setDensity(bitmap.getDensity());
                // The canvas wraps the activity bitmap itself, so the overlay and the dialog are
                // drawn into that bitmap in place, and it becomes the image that is saved.
                Canvas canvas = new Canvas(bitmap);
                canvas.drawBitmap(overlayBitmap, 0.0f, 0.0f, new Paint());
                // 弹窗按其相对界面的屏幕位置绘制
                canvas.drawBitmap(dialogBitmap, dialogLocation[0] - activityLocation[0],
                        dialogLocation[1] - activityLocation[1], new Paint());
                // The dialog cache is released once its copy has been drawn. The activity cache is
                // released just below on both paths.
                dialogView.destroyDrawingCache();
            }
            decorView.destroyDrawingCache();
            if (bitmap == null) {
                return null;
            }
            // The processed bitmap replaces the captured one, and it is the processed image that
            // is written to disk and later recycled.
            bitmap = BitmapUtils.processScreenshot(activity, bitmap);
            // Screenshots go in a screenshot folder under AppConfig2.appPath. mkdirs also creates
            // any missing parent folders.
            File dir = new File(AppConfig2.appPath + File.separator + "screenshot");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The name is the MD5 of a millisecond timestamp. Calls in different milliseconds get
            // different files, while two calls in the same millisecond produce the same name and
            // the second overwrites the first.
            File file = new File(dir, CryptoUtils.md5("screenshot_" + System.currentTimeMillis()) + ".png");
            FileOutputStream outputStream = new FileOutputStream(file);
            // PNG is lossless, so Bitmap.compress ignores the quality value of 100 for this
            // format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            // Inserting a MediaStore row with the file path and MIME type lets gallery apps list
            // the image. The scanner broadcast below asks the system to index the same file as
            // well.
            ContentValues values = new ContentValues();
            values.put("_data", file.getPath());
            values.put("mime_type", "image/png");
            activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                    Uri.parse("file://" + file.getPath())));
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Recycling frees the pixel memory right away. This is done only after compress has
            // finished, because the returned value is a path, not the bitmap.
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Alias with the same arguments and result as takeScreenshot.
     */
    public static String captureScreenshot(Activity activity, Dialog dialog) {
        return takeScreenshot(activity, dialog);
    }

    /**
     * Prints the throwable's full trace, causes included, into an in-memory writer and returns it
     * as text. The finally block closes the writer after the return value has been computed.
     */
    public static String getStackTraceString(Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        try {
            throwable.printStackTrace(printWriter);
            return stringWriter.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            printWriter.close();
        }
    }

    /**
     * Alias for getStackTraceString.
     */
    public static String stackTraceToString(Throwable throwable) {
        return getStackTraceString(throwable);
    }

    /**
     * Each subject is matched on either of its two names, ignoring case. A null or unrecognised
     * value falls back to SubjectType.ONE, so the method never returns null.
     */
    public static SubjectType getSubjectType(String subject) {
        if (SubjectType.ONE.name.equalsIgnoreCase(subject) || SubjectType.ONE.otherName.equalsIgnoreCase(subject)) {
            return SubjectType.ONE;
        }
        if (SubjectType.FOUR.name.equalsIgnoreCase(subject) || SubjectType.FOUR.otherName.equalsIgnoreCase(subject)) {
            return SubjectType.FOUR;
        }
        return SubjectType.ONE;
    }

    /**
     * Alias for getSubjectType.
     */
    public static SubjectType findSubjectType(String subject) {
        return getSubjectType(subject);
    }

    /**
     * Asks PackageManager for a vendor-specific system feature flag. Devices without that flag,
     * and any exception, give false.
     */
    public static boolean isOplusLargeScreen(Context context) {
        boolean hasSystemFeature;
        try {
            hasSystemFeature = context.getPackageManager().hasSystemFeature("oplus.feature.largescreen");
        } catch (Exception e) {
            e.printStackTrace();
            hasSystemFeature = false;
        }
        return hasSystemFeature;
    }

    /**
     * Alias for isOplusLargeScreen.
     */
    public static boolean hasLargeScreenFeature(Context context) {
        return isOplusLargeScreen(context);
    }

    /**
     * Decodes every code found in a still bitmap, with photo mode enabled for static images.
     * Non-empty decoded texts are kept in scan order. If the decoder returns a null array, reading
     * its length throws, and the catch turns that into an empty list, so callers always get a list
     * and never null.
     */
    public static ArrayList<String> decodeQrCodes(Context context, Bitmap bitmap) {
        ArrayList<String> results = new ArrayList<>();
        try {
            HmsScan[] scans = ScanUtil.decodeWithBitmap(context, bitmap,
                    new HmsScanAnalyzerOptions.Creator().setPhotoMode(true).create());
            for (int i = 0; i < scans.length; i++) {
                if (scans != null && scans.length > 0 && scans[i] != null
                        && !TextUtils.isEmpty(scans[i].getOriginalValue())) {
                    results.add(scans[i].getOriginalValue());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * Alias for decodeQrCodes.
     */
    public static ArrayList<String> decodeQrCode(Context context, Bitmap bitmap) {
        return decodeQrCodes(context, bitmap);
    }

    /**
     * Turns the vendor push channels on or off through JPushInterface, then sets the allowed push
     * days. Enabling passes null days and disabling passes an empty day set; with hours 0 to 0, in
     * this SDK those mean no restriction and no allowed days.
     */
    public static void setPushEnabled(boolean isEnabled){
        JPushInterface.setThirdPushEnable(GarmetroApplication.Companion.getInstance(),isEnabled);
        if (isEnabled) {
            JPushInterface.setPushTime(GarmetroApplication.Companion.getInstance(), null,0,0);
        }else {
            JPushInterface.setPushTime(GarmetroApplication.Companion.getInstance(), new HashSet<>(),0,0);
        }
    }

    /**
     * Follows the Vibrator pattern API: the array holds alternating wait and vibrate durations in
     * milliseconds, and repeat is the index to loop from, or -1 to play once. The service lookup
     * is not null-checked.
     */
    public static void vibrate2(Activity activity,long[] pattern, int repeat) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(pattern, repeat);
    }

    /**
     * Alias for vibrate2.
     */
    public static void vibrate(Activity activity, long[] pattern, int repeat) {
        vibrate2(activity, pattern, repeat);
    }

    /**
     * Both the key and the data are encoded as UTF-8, and the MAC digest is returned as lowercase
     * hex from bytesToHex, always 64 characters for SHA-256. Any exception, for example a null
     * argument, returns null instead of a signature.
     */
    public static String hmacSha256(String data, String key) {
        String sign = null;
        try {
            byte[] secretByte = key.getBytes(Charset.forName("UTF-8"));
            SecretKeySpec secretKey = new SecretKeySpec(secretByte, "HmacSHA256");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(secretKey);
            byte[] digest = mac.doFinal(data.getBytes(Charset.forName("UTF-8")));
            sign = CommonUtils.bytesToHex(digest);
        } catch (Exception e) {
            return null;
        }
        return sign;
    }

    /**
     * Produces the canonical string that buildSignParams signs. Keys are sorted so the output does
     * not depend on the map's order. The sign key and null values are skipped, and bizParam is
     * serialised as JSON. For example, {timestamp=5, account=a, sign=x} gives
     * "account=a&timestamp=5".
     */
    public static String buildQueryString(Map<String, Object> params) {
        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);
        StringBuilder sbuilder = new StringBuilder();
        for (String key : keys) {
            if ("sign".equals(key)) {
                continue;
            }
            Object oval = params.get(key);
            if (oval == null) {
                continue;
            }
            sbuilder.append(key).append("=");
            String tmp = null;
            if ("bizParam".equals(key)) {
                tmp = JsonUtils.toJson(oval);
                sbuilder.append(tmp).append("&");
            } else {
                sbuilder.append(oval.toString()).append("&");
            }
        }
        // Each pair ends with '&', so the last character is always a trailing separator to drop.
        // An empty map, or one that is all skipped entries, returns an empty string.
        if (sbuilder.length() > 0) {
            sbuilder.deleteCharAt(sbuilder.length() - 1);
        }
        return sbuilder.toString();
    }

    /**
     * Reads in 4096-character blocks until read returns -1. A read of zero characters just loops
     * again. The reader is not closed here; the caller owns it.
     */
    public static String readAll(Reader rd) throws Exception {
        StringBuilder sb = new StringBuilder();
        int cp;
        char[] chars = new char[4096];
        cp = rd.read(chars);
        while (cp >= 0) {
            sb.append(chars, 0, cp);
            cp = rd.read(chars);
        }
        return sb.toString();
    }

    /**
     * FileReader uses the platform default charset. Read errors propagate to the caller as
     * exceptions.
     */
    public static String readFile(String path) throws Exception {
        FileReader rd = new FileReader(path);

        String str = readAll(rd);
        rd.close();
        return str;
    }

    /**
     * Adding 256 maps a signed byte into 0 to 255. Values below 16 get a leading zero so each byte
     * is exactly two lowercase hex digits: -1 becomes "ff" and 10 becomes "0a".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0, len = bytes.length; i < len; i++) {
            int t = bytes[i];
            while (t < 0) {
                t += 256;
            }
            if (t < 16) {
                sb.append("0");
            }
            sb.append(Integer.toString(t, 16));
        }
        return sb.toString();
    }

    /**
     * Null or empty input returns null. getMacFromInterfaces relies on that null to mean "no
     * hardware address" and moves on to the next interface.
     */
    public static String bytesToString(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("", b));
        }

        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }

    /**
     * checkCallingOrSelfPermission accepts the permission if either the IPC caller or this process
     * holds it.
     */
    public static boolean hasWifiStatePermission(Context context) {
        int perm = context.checkCallingOrSelfPermission("android.permission.ACCESS_WIFI_STATE");
        if (perm == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only values starting with IMEI_ are changed. The result is capped at 40 characters including
     * the five-character prefix, so a value of 5 plus 50 characters keeps the prefix and the next
     * 35. Blank values come back as given.
     */
    public static String normalizeImei(String value) {
        if (!HtmlUtils.isBlank(value)) {
            if (value.startsWith("IMEI_")) {
                String tmp = value.substring(5);
                tmp = tmp.replaceAll("", "");
                value = "IMEI_" + tmp;
                if (value.length() > 40) {
                    value = value.substring(0, 40);
                }
            }
        }
        return value;
    }

    /**
     * Reports a message with no cause; see reportException.
     */
    public static void reportError(String msg) {
        reportException(msg, null);
    }

    /**
     * Hot-update errors go through the same non-fatal reporting path as any other error.
     */
    public static void reportHotUpdateError(String msg) {
        reportError(msg);
    }

    /**
     * Uses the application context's ConnectivityManager. It needs an active network that reports
     * both isConnected and the CONNECTED state. Any exception is silently treated as offline.
     */
    public static boolean isNetworkConnected() {
        boolean hasNetwork = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) GarmetroApplication.Companion.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    if (info.getState() == NetworkInfo.State.CONNECTED) {
                        hasNetwork = true;
                    }
                }
            }
        } catch (Exception e) {
        }

        return hasNetwork;
    }

    /**
     * Sends one request per app version code. The version is recorded locally before the request
     * is made, and onFailure does nothing, so a failed request is not retried for that version.
     */
    public static void uploadAppVersion(final Context context) {
        try {
            // getVersionCode returns -1 when the package lookup fails, and -1 is then recorded and
            // checked like any other version.
            final int version = getVersionCode(context);
            ExamDatabase examDatabase = ExamDatabase.Companion.getInstance();
            boolean isExists = examDatabase.isVersionExists(String.valueOf(version));
            if (isExists){
                return;
            }
            examDatabase.recordVersion(String.valueOf(version));
            ApiHelper.getCategories(new retrofit2.Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        // The response body is parsed quietly as a long and stored as the server
                        // time for this version. Any database or parse error is only logged.
                        ExamDatabase.Companion.getInstance().updateVersionServerTime(String.valueOf(version), HtmlUtils.parseLongQuiet(response.body()));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A blank message is dropped, even when a cause is given. Wrapping the cause in a new
     * Exception keeps the message and the original stack trace together in the CrashReport entry.
     */
    public static void reportException(String msg, Throwable e) {
        if (HtmlUtils.isBlank(msg)) {
            return;
        }


        if (e != null) {
            Exception ex2 = new Exception(msg, e);
            CrashReport.postCatchedException(ex2);
        } else {
            CrashReport.postCatchedException(new Exception(msg));
        }
    }

    /**
     * Appending an empty string turns null into the text "null" rather than failing. The loop then
     * removes every occurrence of the first table entry found in the value and stops, so at most
     * one entry's text is stripped.
     */
    public static String stripSuffix(String value){
        value+="";
        String[] tpes = {"",
                "",
                "",
                "",
                "",
                ""};

        for (int i=0;i<tpes.length;i++){
            String tp = tpes[i];
            if (value.contains(tp)){
                value = value.replace(tp,"");
                break;
            }
        }

        return value;
    }

    /**
     * Parses a push payload into a MsgBean, stores it, and notifies the UI through EventBus.
     * Special types are handled first: one is ignored and another triggers syncHotUpdate. Every
     * failure is caught and logged, so a malformed payload just produces nothing.
     */
    public static void handlePushMessage(String msgStr,String dfTitle,String dfContent){
        try {
            if (TextUtils.isEmpty(msgStr)) {
                return;
            }

            JSONObject jsonObject = new JSONObject(msgStr);

            String tpCode = JsonUtils.getString(jsonObject,"");

            // Any non-blank value under this first key ends processing before the message fields
            // are read.
            if (!HtmlUtils.isBlank(tpCode)) {
                return;
            }
            String image = JsonUtils.getString(jsonObject,"img");
            String url = JsonUtils.getString(jsonObject,"weburl");
            String showDetail = JsonUtils.getString(jsonObject,"showDetail");
            String icon = JsonUtils.getString(jsonObject,"icon");
            String sqh = JsonUtils.getString(jsonObject,"bindUser");
            String text = JsonUtils.getString(jsonObject,"content");
            String tp = JsonUtils.getString(jsonObject,"type");
            String title = JsonUtils.getString(jsonObject,"webtitle");
            String detailUrl = JsonUtils.getString(jsonObject,"detailurl");
            String time = JsonUtils.getString(jsonObject,"pushdt");
            String timestamp = JsonUtils.getString(jsonObject,"timestamp");

            // A message without a type is dropped, because the type decides every branch below.
            if (TextUtils.isEmpty(tp)){
                return;
            }
            title = title.trim();
            text = text.trim();

            String appName = GarmetroApplication.Companion.getInstance().getString(com.garmetro.mtbb.R.string.app_name);

            // The default title is used only when the payload title is empty and the default is
            // not the app name. When the default equals the app name, the title stays empty.
            if (!TextUtils.isEmpty(title)||appName.equals(dfTitle)){
            }else {
                title = dfTitle;
            }

            if (!TextUtils.isEmpty(text)){
            }else {
                text = dfContent;
            }


            // Trimmed a second time because the fallback title and content come from the caller
            // and may carry spaces.
            title = title.trim();
            text = text.trim();

            // A type that fails to parse goes through HtmlUtils.parseIntOrPrint, and its result
            // then faces the same checks as any other number.
            int type = HtmlUtils.parseIntOrPrint(tp);

            if (type==MessageType.MessageTypeCtj.value){
                return;
            }else if (type==MessageType.MessageTypeUpdateTiku.value){
                // The payload's weburl is used as the hot-update endpoint, and no message is
                // stored for this type.
                syncHotUpdate(url);
                return;
            }

            // Only types from 0 to 100 inclusive become stored messages.
            if (type>100||type<0){
                return;
            }

            // The MD5 over the user number and the message fields works as a duplicate key: the
            // same push delivered twice gives the same code, while a different timestamp gives a
            // new one.
            int u = HtmlUtils.parseIntOrPrint(UserInfoDefault.getSQH());
            String md5 = CryptoUtils.md5(u+tp+title+
                    text+image+url+detailUrl+timestamp);
            MsgBean messageModel = new MsgBean();
            if ("".equalsIgnoreCase(sqh)) {
                messageModel.setSqh(u);
            } else {
                messageModel.setSqh(0);
            }
            // The time defaults to now. A pushdt in yyyy-MM-dd HH:mm:ss replaces it, and a value
            // that fails to parse leaves it at now.
            long x = Calendar.getInstance().getTimeInMillis();

            if (!HtmlUtils.isBlank(time)){
                try {
                    x = DateUtils.parseToMillis(time,"yyyy-MM-dd HH:mm:ss");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            messageModel.setCode(md5);
            messageModel.setTitle(title);
            messageModel.setContent(text);
            messageModel.setImage(image);
            messageModel.setUrl(url);
            messageModel.setType(HtmlUtils.parseIntOrPrint(tp));
            messageModel.setStatus(0);
            // Creation and edit times start with the same millisecond value, stored as strings.
            messageModel.setCdt(x+"");
            messageModel.setEdt(x+"");
            messageModel.setIcon(icon);
            messageModel.setShowDetail(showDetail);
            messageModel.setDetailurl(detailUrl);

            // A message with no title, no content and no image has nothing to show and is not
            // stored.
            if (TextUtils.isEmpty(messageModel.getTitle())&&TextUtils.isEmpty(messageModel.getContent())
                    &&TextUtils.isEmpty(messageModel.getImage())){
                return;
            }

            ExamDatabase examDatabase = ExamDatabase.Companion.getInstance();

            // This database call runs on the caller's thread. Image loading and event posting are
            // moved to the main thread below.
            examDatabase.markMessageRead(messageModel);

            // MessageEvent is posted as soon as this runnable runs. When there is an image,
            // ImageEvent follows only after Glide delivers the bitmap, so listeners can see the
            // message before its image size is known.
            MainHandler.runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(messageModel.getImage())) {
                        ImageLoader2.load(GarmetroApplication.Companion.getInstance(), messageModel.getImage(), new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource,
                                                        Transition<? super Bitmap> glideAnimation) {
                                // The bitmap's width and height are stored on the model and saved
                                // again, so lists can lay out the image. ImageEvent is posted even
                                // when the resource is null.
                                if (resource != null) {
                                    int w = resource.getWidth();
                                    int h = resource.getHeight();
                                    messageModel.setImageW(w);
                                    messageModel.setImageH(h);

                                    ExamDatabase examDatabase = ExamDatabase.Companion.getInstance();
                                    examDatabase.saveMessageWithImage(messageModel);
                                }

                                EventBus.getDefault().post(new ImageEvent());
                            }
                        });
                    }else {
                        EventBus.getDefault().post(new ImageEvent());
                    }

                    EventBus.getDefault().post(new MessageEvent());
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * True only when the active network is mobile. No active network gives false.
     */
    public static boolean isMobileNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) GarmetroApplication.Companion.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if ((info != null) && (info.getType() == ConnectivityManager.TYPE_MOBILE)) {
            return true;
        }
        return false;
    }

    /**
     * Compares the long side of the real display size with the short side and reports true at a
     * ratio of 1.97 or more. For example, 1080x2340 gives 2.17 and true, while 1080x1920 gives
     * 1.78 and false. The first result is cached in the two static fields.
     */
    public static boolean isLargeScreen(Context context) {
        if (largeScreenChecked) {
            return largeScreen;
        }
        largeScreenChecked = true;
        largeScreen = false;
        // Before API 21 the cached answer becomes false, and this early return makes that
        // permanent.
        if (Build.VERSION.SDK_INT < 21) {
            return false;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            int x = point.x;
            int y = point.y;
            float maxValue = x;
            float minValue = y;
            // Swaps the values so the ratio is the same in portrait and landscape.
            if (maxValue < minValue) {
                maxValue = y;
                minValue = x;
            }
            if (maxValue / minValue >= 1.97f) {
                largeScreen = true;
            }
        }
        return largeScreen;

    }

    /**
     * Requests GET_ACTIVITIES, so the result includes the app's declared activities. Any failure
     * returns null.
     */
    public static PackageInfo getPackageInfo2(Context context) {
        PackageInfo pinfo = null;
        try {

            String pkName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            pinfo = pm.getPackageInfo(pkName, PackageManager.GET_ACTIVITIES);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return pinfo;
    }

    /**
     * Returns the package's integer versionCode, or -1 if the app's own package cannot be found.
     */
    public static int getVersionCode(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            return pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return -1;
    }

    /**
     * getApplicationInfo throws NameNotFoundException for a package the system cannot see, which
     * is read as not installed.
     */
    public static boolean isPackageInstalled(Context ctx, String packageName) {
        try {
            ctx.getPackageManager()
                    .getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean hasValidPrefix(String value) {
        if (HtmlUtils.isBlank(value)) {
            return false;
        }
        if (value.startsWith("")) {
            return true;
        }
        return false;
    }

    /**
     * Exact, case-sensitive membership test against AppConfig2.historyList. A blank value, a null
     * list or an empty list gives false.
     */
    public static boolean isInAllowedList(String content) {
        if (HtmlUtils.isBlank(content)) {
            return false;
        }
        if (AppConfig2.historyList != null && AppConfig2.historyList.size() > 0) {
            if (AppConfig2.historyList.contains(content)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A missing package gives "Unknown". The manifest versionName itself may still be null.
     */
    public static String getVersionName(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            String version = info.versionName;
            return version;
        } catch (PackageManager.NameNotFoundException e) {
            return "Unknown";
        }

    }

    public static CarType getCarType(String str) {
        CarType result = null;
        result = CarType.MOTOR;
        return result;
    }

    /**
     * Audits exam images: names referenced by the database are compared with the files in the
     * images/exam assets folder, then ResCheckResultActivity shows the two difference lists and
     * the size of unused assets. Context must be an Activity because of the transition cast.
     */
    public static void checkExamResources(Context context){
        try {
            // treeMap1 maps a name without its extension to a referenced file name. treeMap2 does
            // the same for asset files. treeMap3 maps a name to the comma-separated base IDs that
            // reference it. Keying by name without extension means a.png in the database matches
            // a.webp in the assets.
            TreeMap<String,String> treeMap1 = new TreeMap<String,String>();
            TreeMap<String,String> treeMap2 = new TreeMap<String,String>();
            TreeMap<String,String> treeMap3 = new TreeMap<String,String>();
            StringBuilder resultBuider = new StringBuilder();
            StringBuilder resultBuider2 = new StringBuilder();
            StringBuilder sb3 = new StringBuilder();

            final String key = "BaseID";

            try {
                ExamDatabase db = ExamDatabase.Companion.getInstance();
                SQLiteDatabase sqLiteDatabase = db.openDatabase();
                // The first source is the image column of app_exam_base, read together with each
                // row's BaseID.
                Cursor c = sqLiteDatabase.rawQuery("select "+key+",tp from app_exam_base", null);
                if (c!=null && c.moveToFirst()){
                    do {
                        String value = c.getString(c.getColumnIndex(""));
                        String baseId = c.getString(c.getColumnIndex(key));
                        if (!HtmlUtils.isBlank(value)
                                &&!value.toLowerCase().endsWith("")){
                            treeMap1.put(removeExtension(value),value);

                            // IDs build up per image: name img1 referenced by bases 5 and then 9
                            // ends up as "5,9".
                            if (treeMap3.containsKey(removeExtension(value))){
                                String newId = treeMap3.get(removeExtension(value))+","+baseId;
                                treeMap3.put(removeExtension(value),newId);
                            }else {
                                treeMap3.put(removeExtension(value),baseId);
                            }
                        }
                    }while (c.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The lazy match runs from src= to the nearest following '>'. For <img
            // src=images/q12.png> the captured text becomes images/q12.png, and the last path
            // segment q12.png is kept.
            Pattern pattern = Pattern.compile("src=([\\s\\S]*?)>");
            try {
                // The second source is explanation HTML, restricted to rows that contain an img
                // tag.
                Cursor c2 = ExamDatabase.Companion.getInstance().openDatabase().rawQuery("SELECT content, baseId FROM app_exam_fx WHERE content like '%<img%'", null);
                if (c2!=null && c2.moveToFirst()){
                    do {
                        String content = c2.getString(c2.getColumnIndex("content"));

                        Matcher matcher = pattern.matcher(content);
                        // Collecting into a set means an image repeated within one explanation
                        // counts once for that row.
                        HashSet<String> sets = new HashSet<>();
                        while (matcher.find()) {
                            String imgTag = matcher.group();
                            imgTag = imgTag.replace("src=", "");
                            imgTag = imgTag.replace(">", "");
                            // Remote URLs and inline data URIs are not files in the app, so they
                            // are left out of the comparison.
                            if (imgTag.startsWith("http")){
                                continue;
                            }
                            if (imgTag.startsWith("data:image/")){
                                continue;
                            }

                            String[] nxx = imgTag.split("/");
                            sets.add(nxx[nxx.length-1]);
                        }

                        Iterator<String> it = sets.iterator();
                        while (it.hasNext()) {
                            String value = it.next();
                            String baseId = c2.getString(c2.getColumnIndex("baseId"));
                            if (!HtmlUtils.isBlank(value)
                                    &&!value.toLowerCase().endsWith("")) {
                                treeMap1.put(removeExtension(value),value);

                                if (treeMap3.containsKey(removeExtension(value))){
                                    String newId = treeMap3.get(removeExtension(value))+","+baseId+"";
                                    treeMap3.put(removeExtension(value),newId);
                                }else {
                                    treeMap3.put(removeExtension(value),baseId+"");
                                }
                            }
                        }

                    }while (c2.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Lists only the file names directly in images/exam; subfolders are not walked.
                String[] list = context.getAssets().list("images/exam");
                    if (list != null) {
                        for (String value : list) {
                            if (!HtmlUtils.isBlank(value)) {
                                treeMap2.put(removeExtension(value),value);
                            }
                        }
                    }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // z and xz hold the next item number, so the actual counts are z-1 and xz-1, as used
            // in the report below.
            int z = 1;
            int xz = 1;
            int v1 = 0;
            int v2 = 0;

            if (treeMap1.size()>0) {
                Iterator<String> iterator = treeMap1.keySet().iterator();
                while (iterator.hasNext()) {//遍历添加到字符串拼接器
                    String key2 = iterator.next();
                    // A name referenced by the database with no asset of the same name is reported
                    // with its file name and the IDs that use it.
                    if (!treeMap2.containsKey(key2)) {
                        v1 = -1;
                        resultBuider.append(z).append(".");
                        // The padding narrows as the number widens so the columns line up: five
                        // spaces for items 1 to 9, three for 10 to 99 and one from 100. For
                        // example: "7.     a.png   12,30".
                        if (z<10) {
                            resultBuider.append("     ");
                        }else {
                            if (z<100) {
                                resultBuider.append("   ");
                            }else {
                                resultBuider.append(" ");
                            }
                        }
                        resultBuider.append(treeMap1.get(key2)).append("   ").append(treeMap3.get(key2)).append("\n");
                        z++;
                    }
                }

                if (v1!=-1){
                    resultBuider.append("");
                }
            }else {
                resultBuider.append("");
            }


            long allSize = 0;

            if (treeMap2.size()>0) {
                Iterator<String> iterator2 = treeMap2.keySet().iterator();
                while (iterator2.hasNext()) {//遍历添加到字符串拼接器
                    String key2 = iterator2.next();
                    // An asset that nothing in the database references is reported. Its size is
                    // then added to the total.
                    if (!treeMap1.containsKey(key2)) {
                        v2 = -1;
                        resultBuider2.append(xz).append(".");
                        if (xz<10) {
                            resultBuider2.append("      ");
                        }else {
                            if (xz<100) {
                                resultBuider2.append("    ");
                            }else {
                                resultBuider2.append("  ");
                            }
                        }
                        resultBuider2.append(treeMap2.get(key2)).append("\n");
                        xz++;
                        try {
                            AssetManager assetManager = context.getResources().getAssets();
                            InputStream inputStream = assetManager.open("images/exam/"+treeMap2.get(key2));
                            // The stream's available() count is taken as the asset's size in
                            // bytes. A failure to open the asset only skips its size.
                            int size = inputStream.available();
                            allSize+=size;
                            inputStream.close();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }

                if (v2!=-1){
                    resultBuider2.append("");
                }

            }else {
                resultBuider2.append("");
            }

            // Totals under 1024 KB are shown in KB, otherwise in MB. For example, 3,145,728 bytes
            // is 3072 KB, so it is shown as 3.0 MB.
            if (allSize/1024<1024){
                sb3.append("").append(String.format("", (allSize/1024.0))+"");
            }else {
                sb3.append("").append(String.format("", (allSize/1024.0/1024.0))+"");
            }

            StringBuilder resultBuider3 = new StringBuilder();

            // The report gives the missing-asset list with its count, the unused-asset list with
            // its count and total size, and the overall number of differences z+xz-2.
            resultBuider3.append("\n存在数据库中但不存在项目中的文件(").append(z-1).append("")
                    .append(resultBuider).append("\n存在项目中但不存在数据库中的文件(").append(xz-1).append("").append(sb3+"")
                    .append(")\n").append(resultBuider2).append("").append(z+xz-2).append("个差异文件，").append("").append(sb3+"")
                    .append("\n");

            Intent accountsActivity = new Intent(context, ResCheckResultActivity.class);
            accountsActivity.putExtra("EXTRA_RESULT", resultBuider3.toString());
            context.startActivity(accountsActivity);
            ((Activity) context).overridePendingTransition(R.anim.res_check_enter, R.anim.res_check_caller_stay);
        } catch (Exception e) {
            // Any failure outside the inner catches still opens the result screen, showing the
            // exception message instead of a report.
            e.printStackTrace();
            Intent accountsActivity = new Intent(context, ResCheckResultActivity.class);
            accountsActivity.putExtra("EXTRA_RESULT", e.getMessage());
            context.startActivity(accountsActivity);
            ((Activity) context).overridePendingTransition(R.anim.res_check_enter, R.anim.res_check_caller_stay);
        }
    }

    /**
     * 去掉扩展名
     * */
    public static String removeExtension(String s) {
        // Cuts at the last dot, so a.b.png becomes a.b and .png becomes an empty string. Names
        // without a dot, empty strings and null are returned unchanged.
        if (s!=null&&s.length()>0){
            int index = s.lastIndexOf('.');
            if (index > -1 && index < s.length()) {
                s = s.substring(0, index);
            }
        }
        return s;
    }

    /**
     * Resolves a drawable name to its resource ID. Resources.getIdentifier returns 0 when no such
     * drawable exists.
     */
    public static int getDrawableId(Context context, String str) {
        return context.getResources().getIdentifier(str, "drawable", context.getPackageName());
    }


    /**
     * Unlike getSubjectType, the comparison here is exact and case-sensitive, and only the primary
     * names count.
     */
    public static boolean isMotorSubject(String subject, String carType) {
        if (!TextUtils.isEmpty(subject) && !TextUtils.isEmpty(carType)) {
            if (carType.equals(CarType.MOTOR.name) && (subject.equals(SubjectType.ONE.name) || subject.equals(SubjectType.FOUR.name))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Before the privacy-consent flag is stored in yb_privacy, this always returns false without
     * querying running processes. Afterwards, only a process whose name equals the package name
     * and that has foreground importance counts.
     */
    public static boolean isAppInForeground(Context context) {
        SharedPreferences sp = context.getSharedPreferences("yb_privacy", Context.MODE_PRIVATE);
        if(sp != null && sp.getBoolean("is_user_agree_privacy",false)){
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            String packageName = context.getPackageName();
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            if (appProcesses == null) {
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Opens the link with an empty title; see openUrl.
     */
    public static void openLink(Context context, String url) {
        openUrl(context, url, "");
    }

    /**
     * Web URLs open in the in-app LinkWebActivity. A URL matching the router prefix goes to
     * UriRouter, which needs context to be an Activity. Anything else is offered to the system as
     * an ACTION_VIEW intent, and a failure such as no matching app is only logged.
     */
    public static void openUrl(Context context, String url, String title) {
        if (HtmlUtils.isBlank(url)) {
            return;
        }
        if (url.startsWith("http://")
                || url.startsWith("https://")) {
            openWebPage(context, url, title);
        }else if (url.startsWith("")){
            UriRouter.INSTANCE.dispatch((Activity) context,Uri.parse(url));
        } else {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A missing control bean, missing data, missing online version or a blank Android version
     * falls through to false. So does a version string that fails to parse as an integer.
     */
    public static boolean needsUpdate() {
        if (AppConfig.APP_CONTROL_BEAN_NEW == null
                || AppConfig.APP_CONTROL_BEAN_NEW.getData() == null || AppConfig.APP_CONTROL_BEAN_NEW.getData().getOnlineVersion() == null
                || HtmlUtils.isBlank(AppConfig.APP_CONTROL_BEAN_NEW.getData().getOnlineVersion().android)) {
        } else {
            try {
                int versionCode = Integer.valueOf(AppConfig.APP_CONTROL_BEAN_NEW.getData().getOnlineVersion().android);
                int currentVersion = Integer.valueOf(AppConfig2.versionCode);
                if (versionCode < currentVersion) {
                    return true;
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Sends a Baidu StatService event with a count of 1. An empty event name is ignored. A channel
     * key in the caller's map is replaced in place by channelName set to AppConfig2.channel, so
     * the caller's map is changed and its channel value is discarded. Exceptions are swallowed.
     */
    public static void logEvent(Context context,String event,HashMap<String, String> map){
        try {
            if (TextUtils.isEmpty(event)){
                return;
            }

            if (map==null||map.size()==0){
                StatService.onEvent(context, event,"",1);
            }else {
                if (map.containsKey("channel")){
                    map.remove("channel");
                    map.put("channelName", AppConfig2.channel);
                }
                StatService.onEvent(context, event,"",1, map);
            }
        }catch (Exception e){
        }
    }

    /**
     * Checks only that the active network's type is Wi-Fi. The connectivity service is not
     * null-checked.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return (info != null && info.getType() == ConnectivityManager.TYPE_WIFI);
    }

    /**
     * LinkWebActivity reads the URL and title from the EXTRA_URL and EXTRA_TITLE extras.
     */
    public static void openWebPage(Context context, String url, String title) {
        Intent intent = new Intent(context, LinkWebActivity.class);
        intent.putExtra("EXTRA_URL", url);
        intent.putExtra("EXTRA_TITLE", title);
        context.startActivity(intent);
    }

    /**
     * Fetches hot-update data from the given URL with no form fields. On a valid response it runs
     * each SQL statement from the data array against the exam database, then hands the img list to
     * HotUpdateManager for caching. A failed request does nothing.
     */
    public static void syncHotUpdate (String url){
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        ApiHelper.getForm(url, map, true, new CommonObserver() {
            @Override
            public void onSuccess(JsonObject response) {
                if (JsonUtils.isValidResponse(response)) {
                    List<String> modeList = JsonUtils.fromJson(response.get("data").toString(), new TypeToken<ArrayList<String>>() {
                    });
                    if (modeList != null && modeList.size() > 0) {
                        for (String it : modeList) {
                            if (!HtmlUtils.isBlank(it)) {
                                // Each statement is run separately and its failure is ignored, so
                                // one bad statement does not stop the ones after it.
                                try {
                                    ExamDatabase examDatabase = ExamDatabase.Companion.getInstance();
                                    SQLiteDatabase sqLiteDatabase = examDatabase.openDatabase();
                                    sqLiteDatabase.execSQL(it);
                                } catch (Exception e) {
                                }
                            }
                        }
                    }

                    ArrayList<HotUpdateData.ImageBean> imageList = (ArrayList<HotUpdateData.ImageBean>) JsonUtils.fromJson(response.get("img").toString(), new TypeToken<ArrayList<HotUpdateData.ImageBean>>() {
                    });

                    if (imageList != null && imageList.size() > 0) {
                        HotUpdateManager.INSTANCE.cacheExamImages(imageList);
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {

            }
        });
    }

    /**
     * Opens the app's notification settings page. The extras carry the package name and uid under
     * both the platform keys and the plain app_package and app_uid keys. If starting that screen
     * throws, the app details settings page opens instead.
     */
    public static void openNotificationSettings(Context activity) {
        try {
            Intent localIntent = new Intent();
            localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            localIntent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
            localIntent.putExtra(Settings.EXTRA_CHANNEL_ID, activity.getApplicationInfo().uid);
            localIntent.putExtra("app_package", activity.getPackageName());
            localIntent.putExtra("app_uid", activity.getApplicationInfo().uid);
            activity.startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
        }
    }

    /**
     * Detects an 11-character phone number with its middle masked, such as 138****5678. Null or
     * any other length gives false.
     */
    public static boolean isMaskedPhone(String value) {
        if (value != null && value.length() == 11) {
            if (value.contains("****")) {
                return true;
            }
        }
        return false;
    }

    /**
     * A nickname that is still the masked phone number is the default one and not a valid choice.
     */
    public static boolean isDefaultNickName(String nickName) {
        return isMaskedPhone(nickName);
    }

    /**
     * Same test as isDefaultNickName: a nickname that is still a masked phone number is rejected.
     */
    public static boolean isInvalidNickName(String nickName) {
        return isMaskedPhone(nickName);
    }

    /**
     * Blank content, and content submitted while offline, are dropped without any notice.
     * Otherwise the content goes out through submitReport with the app channel appended.
     */
    public static void submitFeedback(String content) {
        if (HtmlUtils.isBlank(content)) {
            return;
        }
        if (!isNetworkConnected()) {
            return;
        }
        submitReport("" + content + "" + AppConfig2.channel);
    }

    public static void submitInfo(String content) {
        // Alias for submitFeedback.
        submitFeedback(content);
    }

    /**
     * Adds the rate for each day from startDate to today onto the base value, then divides by
     * 10000. For example, base 5000 with 30 days at rate 100 gives (5000+3000)/10000 = 0.8 before
     * formatting. Any parse failure leaves result at its initial value.
     */
    public static String calculateTotal(String base, String startDate, String rate) {
        String result = "";
        try {
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            double baseValue = Double.valueOf(base);
            Date start = DateUtils.parseDate(startDate);
            int rateValue = Integer.valueOf(rate);
            result = String.format("", (baseValue + DateUtils.daysBetween(start, DateUtils.parseDate(today)) * rateValue) / 10000.0);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Alias for calculateTotal.
     */
    public static String calcScore(String base, String startDate, String rate) {
        return calculateTotal(base, startDate, rate);
    }

    /**
     * Submits under fixed service and value codes. Both callback methods are empty, so the outcome
     * is neither shown nor retried.
     */
    public static void submitReport(String content) {
        submitData("900", content, "9", "", new Callback<SubmitResultBean>() {
            @Override
            public void onNext(SubmitResultBean submitResultBean) {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * Passes through to ApiHelper.submitResult with one extra fixed argument.
     */
    public static void submitData(String servieId, String title, String value, String autoCheck, Callback<SubmitResultBean> callback) {
        ApiHelper.submitResult(servieId, title, value, autoCheck, "",
                callback);
    }

    /**
     * Signs the account, the timestamp and a bizParam map through buildQueryString and hmacSha256.
     * bizParam holds a single packageName entry, so its JSON form does not depend on HashMap
     * ordering, and the signed string is repeatable for the same inputs.
     */
    public static String buildSignParams(Context context, String token, Long timestamp) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("account", token);
        params.put("timestamp", timestamp);
        Map<String, String> bizparam = new HashMap<String, String>();
        bizparam = buildBizParam(context);
        params.put("bizParam", bizparam);
        String querystr = buildQueryString(params);
        String secret = "";
        String sign = hmacSha256(querystr, secret);
        return sign;
    }

    public static Map<String, String> buildBizParam(Context context) {
        Map<String, String> bizParam = new HashMap<String, String>();
        bizParam.put("packageName", context.getPackageName());
        return bizParam;
    }

    /**
     * Gathers question IDs from the bundled vip_500 JSON. Motorcycle types use a car-type and
     * subject key. Province-specific keys are looked up for the full province code and, when the
     * code is longer than two digits, for its two-digit prefix as well. The joined IDs are then
     * reduced to those present in the exam database.
     */
    public static String getVipCodes(Context context, String carType, String subject) {
        String jsonText = FileUtils.readAssetText(context, "vip500/vip_500_data.json");
        if (TextUtils.isEmpty(jsonText)) {
            return "";
        }
        JsonObject jsonObject = (JsonObject) JsonUtils.fromJson(jsonText, JsonObject.class);
        List<String> idStringList = new ArrayList<>();
        boolean isMotor = CarType.MOTOR.name.equals(carType);
        Gson gson = new GsonBuilder().create();

        if (jsonObject != null) {
            if (isMotor) {
                String key1 = carType + "_" +subject;
                if (jsonObject.has(key1)) {
                    List<String> idList = gson.fromJson(jsonObject.getAsJsonArray(key1), new TypeToken<List<String>>() {
                    }.getType());
                    if (idList != null)
                        idStringList.addAll(idList);
                }
            }

            String province = AppConfig2.getPca().getPCA().toString();
            if (!HtmlUtils.isBlank(province)) {
                final int provinceId = HtmlUtils.parseIntOrPrint(province);
                final int provinceId2;
                // For a province code such as 320100, both 320100 and 32 are looked up, so lists
                // stored under the broader prefix are included.
                if (province.length() > 2) {
                    provinceId2 = HtmlUtils.parseIntOrPrint(province.substring(0, 2));
                } else {
                    provinceId2 = provinceId;
                }
                String key2 = "" + subject + "" + provinceId;
                if (jsonObject.has(key2)) {
                    List<String> idList = gson.fromJson(jsonObject.getAsJsonArray(key2), new TypeToken<List<String>>() {
                    }.getType());
                    if (idList != null)
                        idStringList.addAll(idList);
                }
                if (provinceId2 != provinceId) {
                    String key3 = "" + subject + "" + provinceId2;
                    if (jsonObject.has(key3)) {
                        List<String> idList = gson.fromJson(jsonObject.getAsJsonArray(key3), new TypeToken<List<String>>() {
                        }.getType());
                        if (idList != null)
                            idStringList.addAll(idList);
                    }
                }
            }
            // The result is an empty string when the asset is missing or not JSON, null when no
            // key matched, and otherwise the filtered comma-separated IDs.
            if (idStringList != null && idStringList.size() > 0) {
                String result = HtmlUtils.join(idStringList, ",");
                result = filterExistingIds(result);
                return result;
            }
            return null;
        }
        return "";
    }

    /**
     * Keeps the input order, drops empty items and IDs the database does not report as existing,
     * and keeps only the first copy of a repeated ID. For example, "3,5,3,9" with 9 missing from
     * the database gives "3,5".
     */
    public static String filterExistingIds(String input) {
        if (HtmlUtils.isBlank(input)) {
            return "";
        }
        ArrayList<String> baseIdList = new ArrayList<String>(Arrays.asList(input.split(",")));
        ExamDatabase examDatabase = ExamDatabase.Companion.getInstance();
        List<String> existingBaseIds = examDatabase.filterExistingBaseIds(baseIdList);
        String[] abc = input.split(",");

        StringBuilder sb = new StringBuilder();
        for (String item : abc) {
            boolean s = TextUtils.isEmpty(item);
            if (!s && existingBaseIds.contains(item)) {
                if (Arrays.asList(sb.toString().split(",")).contains(item)) {
                } else {
                    sb.append(item).append(",");
                }
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        String result = sb.toString();
        return result;
    }

    /**
     * Reads a string from the application's manifest meta-data. It returns null for a null
     * context, an empty key, a missing bundle or key, or any exception. A value the manifest
     * stores as a number is not a String, so Bundle.getString returns null for it too.
     */
    public static String getMetaData(Context activity, String key) {
        String value = null;
        try {
            if (activity == null || TextUtils.isEmpty(key)) {
                return value;
            }
            PackageManager pm = activity.getPackageManager();
            if (pm == null) {
                return value;
            }

            ApplicationInfo info = null;
            info = pm.getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info == null) {
                return value;
            }

            Bundle bundle = null;
            bundle = info.metaData;
            if (bundle == null) {
                return value;
            }

            value = bundle.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 通过反射返回当前未暂停的 Activity，找不到时返回 MainActivity
     */
    public static Activity getTopActivity() {
        // Returns the first activity whose record is not paused, in map iteration order.
        // MainActivity is remembered only as a fallback for when every record is paused. Only the
        // listed reflection exceptions are caught; anything else propagates to the caller.
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map<?, ?> activities = (Map<?, ?>) activitiesField.get(activityThread);
            Activity mainActivity = null;
            for (Object activityRecord : activities.values()) {
                Class<?> activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                Field activityField = activityRecordClass.getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(activityRecord);
                if (activity != null && "MainActivity".equals(activity.getClass().getSimpleName())) {
                    mainActivity = activity;
                }
                if (!pausedField.getBoolean(activityRecord)) {
                    return activity;
                }
            }
            if (mainActivity != null) {
                return mainActivity;
            }
        } catch (ClassNotFoundException | InvocationTargetException | NoSuchMethodException
                | NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Alias for getTopActivity.
     */
    public static Activity findCurrentActivity() {
        return getTopActivity();
    }

    /**
     * Chooses a MAC lookup by API level. Below M it asks WifiManager; on M it reads sysfs through
     * getWlanMac. From N on it tries the interface holding the local IPv4 address, then the first
     * interface with a hardware address, then busybox ifconfig. Each successful probe is called
     * twice, once to test it and once to return it.
     */
    public static String getMacAddress2(Context context) {
        String mac = "";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mac = getWifiMac(context);
            return mac;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mac = getWlanMac(context);
            return mac;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!TextUtils.isEmpty(getMacByInterface())) {
                return getMacByInterface();

            } else if (!TextUtils.isEmpty(getMacFromInterfaces())) {
                return getMacFromInterfaces();

            } else {
                return getMacFromIfconfig();
            }
        }
        return mac;
    }

    /**
     * Returns WIFI for Wi-Fi. For mobile, the case labels are TelephonyManager network-type codes
     * grouped so that each group maps to one label. Unknown codes return the subtype name unless
     * it matches one of the listed names. No connection, or any other network type, reaches the
     * final return.
     */
    public static String getNetworkType() {

        ConnectivityManager connectivityManager = (ConnectivityManager) GarmetroApplication.Companion.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return "WIFI";
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    String netType = "";
                    String subType = networkInfo.getSubtypeName();
                    switch (networkInfo.getSubtype()) {
                        case 1:
                        case 2:
                        case 4:
                        case 7:
                        case 11:
                            return "";
                        case 3:
                        case 5:
                        case 6:
                        case 8:
                        case 9:
                        case 10:
                        case 12:
                        case 15:
                        case 14:
                            return netType;
                        case 13:
                            return "";
                        default:
                            if (subType.equalsIgnoreCase("TD-SCDMA")
                                    || subType.equalsIgnoreCase("")
                                    || subType.equalsIgnoreCase("")) {
                                return netType;
                            } else {
                                return subType;
                            }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Reflects the app-level notification switch only, not individual channels.
     */
    public static boolean areNotificationsEnabled2(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * readCommandLine returns the first output line that contains HWaddr, or null when none does.
     * The text after HWaddr is kept with its last character dropped. A line ending "HWaddr
     * 02:00:00:00:00:00 " therefore gives " 02:00:00:00:00:00", leading space included.
     */
    public static String getMacFromIfconfig() {
        String s = readCommandLine("busybox ifconfig", "HWaddr");
        if (s == null)
            return "";
        if (s.length() > 0 && s.contains("HWaddr")) {
            s = s.substring(s.indexOf("HWaddr") + 6, s.length() - 1);
        }
        return s;
    }

    /**
     * Returns the first output line that contains watchKey, or null if the output ends without
     * one. If an exception occurs, it returns the lines read so far joined with no separator,
     * which is an empty string when exec itself fails.
     */
    public static String readCommandLine(String command, String watchKey) {
        String res = "";
        try {
            Process process = Runtime.getRuntime().exec(command);
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            BufferedReader input = new BufferedReader(ir);
            String line;
            while ((line = input.readLine()) != null) {
                if (line.contains(watchKey))
                    return line;
                res += line;
            }
            return null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return res;
    }

    /**
     * Calls WifiManager directly, without the permission check that getWifiMacFromInfo makes.
     */
    public static String getWifiMac(Context context) {
        WifiManager wifi = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getMacAddress();
    }

    /**
     * Reads the first line of the wlan0 address file through cat. If that yields nothing, it reads
     * the eth0 address file, upper-cases it and keeps the first 17 characters, the length of a
     * colon-separated MAC such as AA:BB:CC:DD:EE:FF.
     */
    public static String getWlanMac(Context context) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            String wifiMac = getWifiMacFromInfo(context);
            if (!TextUtils.isEmpty(wifiMac)) {
                return wifiMac;
            }
        }

        String strMac = "";
        try {
            String line = "";
            Process pp = null;
            pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            // line starts non-null so the loop runs at least once. The first line read, if any,
            // ends it.
            while (line != null) {
                line = input.readLine();
                if (line != null) {
                    strMac = line.trim();
                    break;
                }
            }
        } catch (Exception e) {
            strMac = "";
        }

        if (strMac == null || "".equals(strMac)) {
            try {
                strMac = readFile("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return strMac;
        } else {
            return strMac;
        }

    }

    /**
     * Returns an empty string when the Wi-Fi state permission is missing or when the lookup
     * throws.
     */
    public static String getWifiMacFromInfo(Context context) {

        String mac = "";
        boolean result = hasWifiStatePermission(context);
        if (result) {
            WifiManager wifi = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            try {
                mac = wifi.getConnectionInfo().getMacAddress();
            } catch (Exception e) {
            }
        }
        return mac;
    }

    /**
     * Returns the bytesToString form of the first interface that has a hardware address.
     * Interfaces that have none, such as loopback, give null and are skipped. It returns null when
     * enumeration fails or no interface qualifies.
     */
    public static String getMacFromInterfaces() {
        String macSerial = null;
        Enumeration<NetworkInterface> networkInterfaces = null;
        try {
            networkInterfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        if (null == networkInterfaces) {
            return null;
        }
        while (networkInterfaces.hasMoreElements()) {
            NetworkInterface networkInterface = networkInterfaces.nextElement();
            try {
                macSerial = bytesToString(networkInterface.getHardwareAddress());
            } catch (SocketException e) {
                e.printStackTrace();
                continue;
            }

            if (null != macSerial) {
                return macSerial;
            }
        }
        return macSerial;
    }

    /**
     * Finds the first non-loopback address without a colon, which means the first IPv4 address. It
     * returns null if none exists or if enumeration throws SocketException.
     */
    public static InetAddress getLocalInetAddress() {

        InetAddress ip = null;
        try {

            Enumeration<NetworkInterface> en_netInterface = NetworkInterface
                    .getNetworkInterfaces();

            while (en_netInterface.hasMoreElements()) {

                NetworkInterface ni = (NetworkInterface) en_netInterface
                        .nextElement();

                Enumeration<InetAddress> en_ip = ni.getInetAddresses();

                while (en_ip.hasMoreElements()) {

                    ip = en_ip.nextElement();

                    // Resetting ip to null for each rejected address means a non-null ip after the
                    // inner loop can only be an accepted one. That is what lets the outer loop
                    // stop at the first match.
                    if (!ip.isLoopbackAddress()
                            && ip.getHostAddress().indexOf(":") == -1)

                        break;

                    else

                        ip = null;

                }

                if (ip != null) {

                    break;

                }

            }

        } catch (SocketException e) {

            e.printStackTrace();

        }

        return ip;


    }

    /**
     * Looks up the interface holding the local IPv4 address and formats its MAC as upper-case,
     * colon-separated pairs. If there is no such address, the lookup or getHardwareAddress fails
     * and the catch returns null.
     */
    public static String getMacByInterface() {

        try {

            NetworkInterface nb = NetworkInterface.getByInetAddress(getLocalInetAddress());

            byte[] mac = nb.getHardwareAddress();

            StringBuffer buf = new StringBuffer();

            for (int i = 0; i < mac.length; i++) {

                if (i != 0) {

                    buf.append(':');

                }

                // Masking with 0xFF makes the byte unsigned, and a single hex digit is given a
                // leading zero. Bytes 0x0A and 0xFF therefore become "0A:FF" after upper-casing.
                String str = Integer.toHexString(mac[i] & 0xFF);

                buf.append(str.length() == 1 ? 0 + str : str);

            }

            return buf.toString().toUpperCase();

        } catch (Exception e) {

        }

        return null;

    }
}
