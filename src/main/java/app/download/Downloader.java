/*
 * Drives one APK download from a URL. It creates the DownloadTask and the notification, sizes the
 * file in an AsyncTask, starts the download thread, and turns the task's handler messages into
 * callback, notification and install steps. The static downloading flag is shared by all
 * instances: while it is set, the constructor returns early, and start then does nothing on that
 * instance. progressHandler sums chunk sizes into downloadedSize. Once that reaches totalSize, it
 * reports completion, shows the finished notification, starts the installer and removes the
 * notification a second later.
 */
package app.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;

public class Downloader {
    /**
     * Set by start and cleared on an error, on failed sizing or on completion.
     */
    public static boolean downloading = false;
    public static int instanceCount = 0;
    public int id;                             // 用来区分每个Downloader发送的message
    public Context context;
    public DownloadCallback listener;          // 回调接口
    public DownloadNotification notifier = null;      // 显示通知栏
    public DownloadTask downloadTask;

    public long downloadedSize = 0;
    public long totalSize;

    public String apkName;                     // APP的名字
    public String saveDir;                     // APP的安装目录

    public Downloader(Context context, String saveDir, String apkName, int iconRes, DownloadCallback listener) {
        if (downloading) {
            return;
        }

        // Pre-increment gives the first instance id 1; the id is both the notification id and the
        // what of this instance's download messages.
        id = ++instanceCount;
        this.context = context;
        this.listener = listener;
        this.apkName = getAppLabel(context) + ".apk";
        this.saveDir = saveDir;

        // The apkName argument is passed as the task's URL, while this.apkName is the saved file
        // name. progressHandler is already set here because field initializers run before the
        // constructor body.
        this.downloadTask = new DownloadTask(apkName, saveDir, this.apkName, progressHandler, id);

        notifier = new DownloadNotification(this.context, "下载通知", getAppLabel(context), iconRes, this.id, this);

        notifier.show();
    }

    public static String getAppLabel(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            return info.applicationInfo.loadLabel(pm).toString();
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 如果下载不成功的消息
            if (msg.arg1 == -1) {
                // Failures from both prepareFile and the download thread arrive here; obj holds
                // the exception when there was one.
                downloading = false;
                if (msg.obj instanceof  Exception) {
                    if (listener != null)
                        listener.onError((Exception)msg.obj);
                }
                else {
                    if (listener != null)
                        listener.onError(null);
                }
                return;
            }
            // 取消通知的消息
            else if (msg.arg1 == -2) {

                notifier.dismiss();

                return;
            }
            // 更新下载进度
            synchronized (this) {
                // Any other arg1 is a chunk length. For example, chunks of 16384, 16384 and 7232
                // bytes add up to 40,000 and complete a 40,000-byte file on the third message.
                downloadedSize += msg.arg1; // 累加
            }
            if (listener != null)
                listener.onProgress(downloadedSize, totalSize);

            notifier.updateProgressText(downloadedSize, totalSize);
            // Uses >=, so a body longer than the announced length still completes.
            if (downloadedSize >= totalSize) {
                if (listener != null)
                    listener.onComplete();
                downloading = false;

                // 下载结束后等待一秒取消通知
                Message msg1 = Message.obtain();
                msg1.arg1 = -2;
                sendMessageDelayed(msg1, 1000);

                notifier.showComplete();

                installApk();
            }
        }

    };

    public void installApk(){//安装逻辑
        String apkPath = this.saveDir + File.separator + this.apkName;
        // Returns without launching anything unless the file name ends in .apk, ignoring case.
        if (!apkName.toLowerCase().endsWith(".apk")){
            return;
        }
        Intent intent= new Intent(Intent.ACTION_VIEW);
        File apkfile = new File(apkPath);
        Log.i("tag","安装路径=="+apkPath);
        // From Android 7.0 a file Uri cannot be handed to another app. The file is shared instead
        // through a FileProvider, with the package name plus .fileProvider as authority and
        // temporary read permission.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){//Android 7.0
            Uri contentUri = FileProvider.getUriForFile(context,context.getPackageName()+".fileProvider", apkfile);
            //授予目录临时共享权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // NEW_TASK is needed because context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {//Android 7.0以前
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apkfile),"application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /**
     * 开始下载任务
     * */
    public void start() {
        // Both are null when the constructor returned early because another download was running.
        if (context == null || downloadTask == null)
            return;
        downloading = true;

        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) {
                // Runs the network and file preparation off the main thread.
                downloadTask.prepare();
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // onPostExecute runs on the main thread after prepare. A length of 0 or -1 means
                // failure or no announced size, so the notification is removed.
                totalSize = downloadTask.getFileLength();
                if (totalSize <= 0) {
                    downloading = false;
                    notifier.dismiss();
                    return;
                }
                if (listener != null)
                    listener.onSize(totalSize);
                notifier.updateProgressText(0, totalSize);

                downloadTask.start2();

            }
        }.execute();

    }
}
