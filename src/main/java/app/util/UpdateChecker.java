/*
 * Fetches update info from the server, stores it as JSON in the app key-value table, then decides
 * from that stored copy whether to show an update dialog. The dialog's button either sends vivo
 * users to their app store or downloads the APK, asking first when on mobile data. The single
 * shared UpdateChecker holds the current dialog, which downloadApk and the download callbacks
 * update, so downloadApk has to run after showUpdateDialog has created it. Prompts in obtrusive
 * mode are throttled by a last-check time kept in the same table.
 */
package app.util;

import com.garmetro.mtbb.R;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.garmetro.mtbb.GarmetroApplication;
import com.garmetro.mtbb.bean.UpdateVersionResult;
import com.garmetro.mtbb.bean.VivoUpdateVersionResult;
import com.garmetro.mtbb.db.AppKv;
import com.garmetro.mtbb.dialog.CustomUpdateDialog;
import com.garmetro.ybalert.AlertView;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

import alert.AlertHelper;
import app.config.AppConfig2;
import app.download.DownloadCallback;
import app.download.Downloader;
import app.exam.db.ExamDatabase;
import app.http.ApiHelper;

import util.JsonUtils;
public class UpdateChecker {

    /**
     * Only one dialog is kept; showing a new one dismisses the old one.
     */
    public CustomUpdateDialog updateDialog;
    public static UpdateChecker instance;

    /**
     * Created lazily on the first call, with no locking.
     */
    public static UpdateChecker getInstance() {
        if (instance == null) instance = new UpdateChecker();
        return instance;
    }

    public void checkUpdate(Context context, boolean obtrusive) {
        ApiHelper.checkUpdate(new Callback<UpdateVersionResult>() {
            @Override
            public void onNext(UpdateVersionResult o) {
                UpdateVersionResult bean = o;
                // A null result ends here, so neither the stored info nor the last-check time
                // changes.
                if (bean == null) return;
                storeUpdateInfo(JsonUtils.toJson(bean));
                // The decision reads the freshly stored copy back from the table rather than using
                // the object in hand.
                checkUpdateInternal(context, obtrusive);
            }

            @Override
            public void onError(Throwable t) {
            }
        });
    }

    public final void checkUpdateInternal(Context context, boolean obtrusive) {
        AppKv kv = ExamDatabase.Companion.getInstance().getAppKv(CHECK_UPDATE_INFO_JSON_KEY, null);
        // Missing stored info, or JSON that fails to parse, returns early without saving the check
        // time.
        if (kv == null) return;
        String strT = kv.getAppVal();
        UpdateVersionResult bean = (UpdateVersionResult) JsonUtils.fromJson(strT, UpdateVersionResult.class);
        if (bean == null) return;
        String url = bean.getUrl();
        String updateInfo = bean.getUpdateInfo();
        String versionName = bean.getVersionName();
        int versionCode = bean.getVersionCode();
        String now = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        // An update is offered only when the server's version code is above the local one.
        if (HtmlUtils.parseIntOrPrint(AppConfig2.versionCode) < versionCode) {
            try {
                //获取vivo应用商店中的版本号
                if (DeviceUtils.isVivo()) {
                    final String appKey = "garmetro";
                    Long timestamp = System.currentTimeMillis();
                    // The vivo store's version is fetched in the background and saved for the
                    // button handler. The dialog below may appear before the reply is stored, in
                    // which case a click reads whatever value an earlier check left.
                    ApiHelper.checkVivoUpdate(appKey, timestamp, CommonUtils.buildSignParams(context, appKey, timestamp), context.getPackageName(), new Callback<VivoUpdateVersionResult>() {
                        @Override
                        public void onNext(VivoUpdateVersionResult vivoUpdateVersionResult) {
                            try {
                                if (vivoUpdateVersionResult != null && vivoUpdateVersionResult.code == 0 && vivoUpdateVersionResult.data != null) {

                                    String vivoAppMarketVersion = vivoUpdateVersionResult.data.versionCode;
                                    AppKv kv = new AppKv();
                                    kv.setAppKey("app_version_in_vivo_app_market");
                                    kv.setAppVal(vivoAppMarketVersion);
                                    Calendar currentTime = Calendar.getInstance();
                                    // An expiry a hundred years ahead keeps the entry in effect
                                    // indefinitely; storeLastUpdateTime and storeUpdateInfo use
                                    // the same rule.
                                    currentTime.add(Calendar.YEAR, 100);
                                    kv.setAppExp(currentTime.getTime());
                                    ExamDatabase.Companion.getInstance().saveAppKv(kv);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable t) {

                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (obtrusive) {
                AppKv lastTimeKv = ExamDatabase.Companion.getInstance().getAppKv("app_last_update_time", null);
                String lastUpdateTimeStr = "";
                if (lastTimeKv != null) lastUpdateTimeStr = lastTimeKv.getAppVal();
                // Without a tip cycle the threshold is 300; a blank cycle keeps this default.
                int days = 300;
                if (!HtmlUtils.isBlank(bean.getTipCycle())) {
                    days = HtmlUtils.toIntSafe(bean.getTipCycle());
                }
                // diffInUnit with an empty unit returns milliseconds, so dividing by 60000 gives
                // the minutes since the last check, which are compared with the cycle value. Two
                // days later is 2880, enough for the default 300, and with no saved time the
                // dialog always shows.
                if (lastTimeKv == null || DateUtils.diffInUnit(lastUpdateTimeStr, now, "") / (1000 * 60) >= days) {
                    showUpdateDialog(context, url, updateInfo, versionName, versionCode);
                } else {
                    // Returning here skips storeLastUpdateTime, so the throttle keeps counting
                    // from the last time a prompt was allowed.
                    return;
                }
            } else {
                showUpdateDialog(context, url, updateInfo, versionName, versionCode);
            }
        } else {
            // Only a user-started check reports that no update is needed.
            if (!obtrusive) {
                ToastHelper.Companion.getInstance(context).showDefaultAlert("已经是最新版本，不需要更新");
            }
        }
        // Runs after a dialog has been shown and after finding no update, so the throttle restarts
        // from now in both cases.
        storeLastUpdateTime(now);
    }

    public void showUpdateDialog(Context context, String url, String updateInfo, String versionName, int versionCode) {
        // The dialog needs the foreground activity; with none, nothing is shown.
        final Activity activity = CommonUtils.findCurrentActivity();
        if (activity == null) return;
        final UpdateClickListener listener = new UpdateClickListener(this, versionCode, activity, url, context);
        if (updateDialog != null) {
            updateDialog.dismiss();
            updateDialog = null;
        }
        String btnText = "立即更新";
        updateDialog = new CustomUpdateDialog(activity, listener, btnText, "V" + versionName, updateInfo);
        updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        // A finishing activity cannot host the dialog, so it is created but not shown.
        if (!activity.isFinishing()) {
            updateDialog.show();
        }
    }

    public final void storeLastUpdateTime(String lastTime) {
        AppKv kv = new AppKv();
        kv.setAppKey("app_last_update_time");
        kv.setAppVal(lastTime);
        Calendar currentTime = Calendar.getInstance();
        currentTime.add(Calendar.YEAR, 100);
        kv.setAppExp(currentTime.getTime());
        ExamDatabase.Companion.getInstance().saveAppKv(kv);
    }

    /**
     * Handles the dialog's update button, keeping what it needs to choose between a vivo store
     * launch, an in-app download or an external link.
     */
    private static class UpdateClickListener implements View.OnClickListener {

        private final Context context;
        private final String url;
        private final Activity activity;
        private final int requiredVersion;
        private final UpdateChecker updateChecker;

        UpdateClickListener(UpdateChecker updateChecker, int versionCode, Activity activity, String url, Context context) {
            this.updateChecker = updateChecker;
            this.requiredVersion = versionCode;
            this.activity = activity;
            this.url = url;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            if (DeviceUtils.isVivo()) {
                //比较应用商店中的版本号
                int appMarketVersion = HtmlUtils.parseIntOrPrint(ExamDatabase.Companion.getInstance().getKvValue("app_version_in_vivo_app_market", null));
                // The vivo path is taken only if the store's saved version reaches the version
                // being offered.
                if (appMarketVersion >= requiredVersion) {
                    //应用商店有新版本
                    int currentAppMarketVersion = 0;
                    try {
                        PackageManager packageManager = activity.getPackageManager();
                        PackageInfo appMarketPackageInfo = packageManager.getPackageInfo("com.bbk.appstore", 0);
                        currentAppMarketVersion = appMarketPackageInfo.versionCode;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    //启动vivo应用商店
                    if (currentAppMarketVersion >= 3100) {
                        openVivoMarket(activity);
                        if (updateChecker.updateDialog != null) {
                            updateChecker.updateDialog.dismiss();
                        }
                        return;
                    }
                }
            }

            // An http or https URL is downloaded in the app, with a confirmation first on mobile
            // data. Any other non-empty URL goes to a VIEW intent, and an empty one does nothing.
            if (!TextUtils.isEmpty(url) && url.toLowerCase().startsWith("http")) {
                //通过网址

                if (CommonUtils.isMobileNetwork()) {
                    AlertHelper.Builder builder = new AlertHelper.Builder();
                    builder.setListener(new UpdateDialogListener(this));
                    builder.build(context, "温馨提示", "您当前正在使用手机流量进行更新，是否继续？", "取消", "我是土豪").show();
                } else {
                    updateChecker.downloadApk(url);
                }
            } else if (!TextUtils.isEmpty(url)) {
                try {
                    //通过网址
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Confirm starts the download with the outer listener's checker and URL; cancel only
         * closes the alert.
         */
        private static class UpdateDialogListener implements AlertHelper.DialogClickListener {

            private final UpdateClickListener clickListener;

            UpdateDialogListener(UpdateClickListener listener) {
                clickListener = listener;
            }

            @Override
            public void onCancel(AlertView alertView) {
                alertView.dismiss();
            }

            @Override
            public void onConfirm(AlertView alertView) {
                clickListener.updateChecker.downloadApk(clickListener.url);
                alertView.dismiss();
            }
        }
    }

    public final void downloadApk(String url) {
        // updateDialog is used before anything else, so showUpdateDialog must have set it.
        // Removing the confirm listener stops repeated taps from starting more downloads.
        updateDialog.removeConfirmListener();
        updateDialog.setConfirmText("更新下载中（0%）请稍后...");

        if (!HtmlUtils.isBlank(url)) {//apk地址正确，进行下载
            // While a download is running only a toast appears, and no second Downloader starts.
            if (Downloader.downloading) {
                ToastHelper.Companion.getInstance(GarmetroApplication.Companion.getInstance()).showDefaultAlert("开始下载");
            } else {
                File downloadDir = GarmetroApplication.Companion.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                // If external storage is unavailable, a Download folder under the internal files
                // directory is used.
                if (downloadDir == null) {
                    downloadDir = new File(GarmetroApplication.Companion.getInstance().getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
                }
                Downloader downloader = new Downloader(GarmetroApplication.Companion.getInstance(),
                        downloadDir.getAbsolutePath(),
                        url, R.mipmap.ic_launcher, new DownloadCallback() {
                    @Override
                    public void onSize(long size) {

                    }

                    @Override
                    public void onProgress(long downloadedSize, long totalSize) {
                        if (updateDialog != null && updateDialog.isShowing()) {
                            // The percentage is truncated, so 512 of 2048 bytes gives 25; the text
                            // changes only while the dialog is showing.
                            float f1 = downloadedSize * 1.0f / totalSize * 1.0f * 100f;
                            int percentage = (int) f1;
                            updateDialog.setConfirmText("更新下载中（" + percentage + "%）请稍后...");
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // On failure the dialog closes and a retry message is shown; on completion
                        // it simply closes.
                        if (updateDialog != null && updateDialog.isShowing()) {
                            updateDialog.dismiss();
                        }
                        ToastHelper.Companion.getInstance(GarmetroApplication.Companion.getInstance()).showDefaultAlert("下载失败，请稍后重试");
                    }

                    @Override
                    public void onComplete() {
                        if (updateDialog != null && updateDialog.isShowing()) {
                            updateDialog.dismiss();
                        }
                    }
                });
                downloader.start();
            }
        }
    }

    // 启动VIVO的应用商店应用
    public static void openVivoMarket(Context context) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("vivomarket://details?id=" + context.getPackageName() + "&th_name=self_update"));
        intent.setPackage("com.bbk.appstore");
        // NEW_TASK allows starting from a non-activity Context; CLEAR_TOP clears activities above
        // an existing store activity instead of stacking another.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Key under which checkUpdate saves the server's JSON and checkUpdateInternal reads it back.
     */
    private static final String CHECK_UPDATE_INFO_JSON_KEY = "app_check_update_jsonInfo";

    public static void storeUpdateInfo(String jsonStr) {
        AppKv kv = new AppKv();
        kv.setAppKey(CHECK_UPDATE_INFO_JSON_KEY);
        kv.setAppVal(jsonStr);
        Calendar currentTime = Calendar.getInstance();
        currentTime.add(Calendar.YEAR, 100);
        kv.setAppExp(currentTime.getTime());
        ExamDatabase.Companion.getInstance().saveAppKv(kv);
    }
}
