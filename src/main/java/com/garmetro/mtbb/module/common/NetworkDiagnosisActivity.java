/*
 * Runs a network diagnosis over two fixed host lists, writes the collected text to a file and lets
 * the user upload it as a zip. Tapping start hides the start view, plays an animation and launches
 * a LoginTask whose onMessage callbacks append to the shared log string. Completion, error or a
 * 60-second timeout each call saveLog, stop the animation and hide resultLayout. saveLog writes
 * the log under the cache directory with a hashed name kept in fileName. Upload zips every file in
 * that cache folder into the files directory and posts it; on HTTP 200 it clears both folders,
 * submits a short report and finishes.
 */
package com.garmetro.mtbb.module.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.garmetro.mtbb.R;
import com.garmetro.mtbb.GarmetroApplication;
import com.garmetro.mtbb.base.BaseActivityNoBinding;
import com.garmetro.mtbb.bean.LatitudeLongitudeBean;
import com.garmetro.mtbb.bean.SubmitResultBean;
import com.garmetro.mtbb.bean.UserInfoDefault;
import com.garmetro.ybcrashkit.YBCrashKitTextDetailActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import app.util.CryptoUtils;
import app.util.DeviceIds;
import util.FileUtils;
import app.util.HtmlUtils;
import app.util.MainHandler;
import app.util.CommonUtils;
import app.util.Callback;
import app.config.AppConfig2;
import app.exam.db.ExamDatabase;
import app.task3.LoginTask;
import app.task3.TaskCallback;
import app.http.ApiHelper;

import app.util.ToastHelper;

import zip.ZipWriter;

import retrofit2.Call;
import retrofit2.Response;

import com.google.gson.JsonObject;

/**
 * 网络诊断Activity
 * <p>
 * 该Activity用于进行网络连接诊断
 * 主要功能包括：
 * - 对一组主机进行网络诊断
 * - 网络诊断日志记录
 * - 诊断结果查看
 * - 日志文件打包上传
 * - 提交诊断报告
 * <p>
 * 实现特点：
 * - 继承自BaseActivityNoBinding
 * - 实现View.OnClickListener接口处理用户交互
 * - 诊断超时后自动结束并保存日志
 */
public class NetworkDiagnosisActivity extends BaseActivityNoBinding implements View.OnClickListener {

    public View startLayout;
    public View resultLayout;
    public TextView uploadButton;
    public TextView startButton;
    public LottieAnimationView animationView;
    /**
     * Collects every task message plus the timeout footer and is never reset here, so each saved
     * file holds everything gathered since the activity started.
     */
    public String log = "";
    /**
     * Set by zipLogs and reused by uploadFile and the report text; empty until the first upload
     * tap.
     */
    public String zipName = "";
    /**
     * Name of the most recent file written by saveLog; the view-file button opens this name.
     */
    public String fileName = "";
    public ImageView viewFileButton;
    /**
     * Non-null only after startDiagnosis; the timeout task and onDestroy both null-check it before
     * cancelling.
     */
    public LoginTask diagnosis;

    /**
     * 保存诊断日志到文件
     * <p>
     * 将诊断过程中的日志信息保存到本地文件中
     * 支持文件名生成、目录创建和日志写入功能
     */
    public void saveLog() {
        // 取消超时任务
        MainHandler.cancelOnMain(timeoutTask);

        // 创建日志存储目录
        String directory = getCacheDir() + "/YBNetDetection/";
        // Cancelling the timeout first keeps it from running saveLog again after the task has
        // ended on its own. The name is the MD5 of the seconds count joined with the device id.
        // For example, 12345678 ms gives stamp 12345, so the name is md5("12345" + id) + ".txt".
        // Two saves within the same second on one device therefore resolve to the same file.
        long stamp = System.currentTimeMillis() / 1000;
        fileName = stamp + DeviceIds.getDeviceId(GarmetroApplication.Companion.getInstance());
        fileName = CryptoUtils.md5(fileName) + ".txt";
        File file = new File(directory + fileName);

        // 确保目录存在
        if (!file.getParentFile().exists()) {
            // If the folder cannot be created, the method returns without writing, and the text
            // stays only in the log field.
            if (!file.getParentFile().mkdirs()) {
                return;
            }
        }

        // 创建文件
        if (!file.exists()) {
            try {
                // A failure to create the file is only printed; the write below is still
                // attempted.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // 写入日志内容
        FileUtils.writeStringToFile(this, log, file);
    }

    /**
     * 将日志文件打包为ZIP格式
     * <p>
     * 将诊断生成的日志文件打包成ZIP文件，便于上传
     */
    public final void zipLogs() {
        // Any exception is caught and printed, for example a missing cache folder making listFiles
        // return null and Arrays.asList reject it. zipName may already be set by then, and
        // uploadFile sends only if the zip file exists.
        try {
            // 获取缓存和文件目录
            String directory = getCacheDir() + "/YBNetDetection/";
            String zipDirectory = getFilesDir() + "/YBNetDetection/";
            // 清空目标目录
            clearDirectory(zipDirectory);

            // 获取日志目录中的文件
            File logDirectory = new File(directory);
            // Only the zip folder is emptied beforehand, so the archive holds every log file still
            // in the cache folder, not just the latest one.
            long stamp = System.currentTimeMillis() / 1000;
            // 生成唯一的ZIP文件名
            String uuid = stamp + DeviceIds.getDeviceId(GarmetroApplication.Companion.getInstance());
            uuid = CryptoUtils.md5(uuid);
            // Uses the same seconds-plus-device-id MD5 scheme as saveLog, with a .zip suffix.
            zipName = uuid + ".zip";
            File zipFile = new File(zipDirectory, zipName);

            // 确保ZIP文件目录存在
            if (!zipFile.getParentFile().exists()) {
                zipFile.getParentFile().mkdirs();
            }

            // 创建ZIP文件
            File[] files = logDirectory.listFiles();
            ZipWriter zipWriter = new ZipWriter(zipFile);
            zipWriter.write(Arrays.asList(files));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空指定目录下的所有文件
     *
     * @param path 要清空的目录路径
     */
    public final void clearDirectory(String path) {
        // Deletes only the direct children. File.delete fails on non-empty subfolders and its
        // result is ignored, so those remain. A missing path or a plain file is left alone.
        File file = new File(path);
        if (file.exists() && file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    child.delete();
                }
            }
        }
    }

    /**
     * 开始网络诊断
     * <p>
     * 初始化诊断任务，设置主机列表和参数，开始网络诊断
     * 包括获取应用信息、设备信息、位置信息等，并配置诊断参数
     */
    public void startDiagnosis() {
        // 获取应用信息
        String password = GarmetroApplication.Companion.getInstance().getString(R.string.app_name);
        // Joins name and code with a dot; for example, versionName 2.1 and versionCode 30 give
        // "2.1.30". This value goes to setToken, while the app name goes to setPassword and
        // appVersion to setUserName.
        String version = AppConfig2.versionName + "." + AppConfig2.versionCode;
        String userName = AppConfig2.appVersion;

        // 获取位置信息
        LatitudeLongitudeBean bean = (LatitudeLongitudeBean) ExamDatabase.Companion.getInstance().getKvObject("location_info", null, LatitudeLongitudeBean.class);
        // A missing stored location, or a latitude or longitude whose text starts with "4.9E", is
        // replaced by a fresh LatitudeLongitudeBean, so the task receives whatever that new bean
        // yields through toStringSafe.
        if (bean == null || HtmlUtils.toStringSafe(bean.getLatitude()).startsWith("4.9E") || HtmlUtils.toStringSafe(bean.getLongitude()).startsWith("4.9E")) {
            bean = new LatitudeLongitudeBean();
        }
        // The longitude string is passed to setSessionKey and the latitude string to setServerUrl
        // below.
        String sessionKey = HtmlUtils.toStringSafe(bean.getLongitude());
        String serverUrl = HtmlUtils.toStringSafe(bean.getLatitude());

        // 定义需要诊断的主机列表
        ArrayList<String> host = new ArrayList<>();
        host.add("alpha.example");
        host.add("api.alpha.example");
        host.add("ac.alpha.example");
        host.add("hd.alpha.example");
        host.add("rapi.alpha.example");
        host.add("cysqrapi.alpha.example");
        host.add("cysqrrapi.alpha.example");
        host.add("cysqoapi.alpha.example");
        host.add("ctj.alpha.example");
        host.add("fav.alpha.example");
        host.add("xxjl.alpha.example");
        host.add("exm.alpha.example");
        host.add("save.alpha.example");
        host.add("xxx.alpha.example");
        host.add("auth.beta.example");
        host.add("pay.alpha.example");
        host.add("auth.alpha.example");
        host.add("cysqsqimg.alpha.example");

        // 另一组需要诊断的主机列表
        ArrayList<String> url = new ArrayList<>();
        // This second list is given to LoginTask before the first, so the constructor receives url
        // and then host.
        url.add("c0.gamma.example");
        url.add("c5.gamma.example");
        url.add("c7.gamma.example");
        url.add("c9.gamma.example");
        url.add("c122.gamma.example");
        url.add("sp.alpha.example");
        url.add("cysqsqimg.alpha.example");

        // 创建诊断任务实例
        diagnosis = new LoginTask(GarmetroApplication.Companion.getInstance(), url, host, new TaskCallback() {

            /**
             * 诊断过程中的消息回调
             * @param info 诊断信息
             */
            @Override
            public void onMessage(String info) {
                // No separator is added, so each info string has to carry its own line breaks.
                log += info;
            }

            /**
             * 诊断完成回调
             * @param msg 完成消息
             */
            @Override
            public void onSuccess(String msg) {
                // saveLog runs first and also cancels the pending timeout. Any exception from it
                // or from the view updates is swallowed. This path and the timeout reveal
                // viewFileButton, and only when isPowerOfMIS holds.
                try {
                    // 保存日志并更新UI
                    saveLog();
                    animationView.cancelAnimation();
                    resultLayout.setVisibility(View.GONE);
                    if (UserInfoDefault.isPowerOfMIS()) {
                        viewFileButton.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                }
            }

            /**
             * 诊断发生错误回调
             * @param e 异常信息
             */
            @Override
            public void onError(Exception e) {
                // Same handling as success, except that the view-file button stays hidden.
                try {
                    // 保存日志并更新UI
                    saveLog();
                    animationView.cancelAnimation();
                    resultLayout.setVisibility(View.GONE);
                } catch (Exception ex) {
                }
            }
        });

        // 配置诊断参数
        diagnosis.setPassword(password);
        diagnosis.setUserName(userName);
        diagnosis.setToken(version);
        // Builds one string of three bracketed label:value parts separated by two tabs, in the
        // form [imei:\tA]\t\t[oaid:\tB]\t\t[androidid:\tC].
        String deviceId = "[imei:\t" + DeviceIds.getDeviceId(GarmetroApplication.Companion.getInstance()) + "]\t\t";
        deviceId += "[oaid:\t" + DeviceIds.oaidValue + "]\t\t";
        deviceId += "[androidid:\t" + DeviceIds.getAndroidId(GarmetroApplication.Companion.getInstance()) + "]";
        diagnosis.setDeviceId(deviceId);
        diagnosis.setArea(UserInfoDefault.getSQH());
        diagnosis.setAutoLogin(false);
        diagnosis.setServerUrl(serverUrl);
        diagnosis.setSessionKey(sessionKey);

        // 开始诊断
        diagnosis.start4();

        // 设置超时任务
        MainHandler.runOnMainDelayed(timeoutTask, 60 * 1000);
    }

    /**
     * 超时任务
     * <p>
     * 当诊断超过指定时间后自动执行的任务
     * 负责取消诊断、保存日志和更新UI状态
     */
    public Runnable timeoutTask = new Runnable() {
        // Scheduled for 60 × 1000 = 60000 ms after the task starts, unless saveLog or onDestroy
        // removes it first. It cancels the task before the isDestroyed check, so the task is
        // stopped even when the views are gone.
        @Override
        public void run() {
            // 取消诊断任务
            if (null != diagnosis) {
                diagnosis.cancel();
            }
            try {
                // Returning here skips saveLog and every view update once the activity has been
                // destroyed.
                if (isDestroyed()) {
                    return;
                }
                try {
                    // 添加超时信息到日志
                    log += "\n";
                    log += "----------------------------------------\n";
                    // Formats with the device's default locale and time zone.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    log += "End Time:\t" + sdf.format(new Date()) + "\n";
                    // Elapsed time is (now − task timestamp) / 1000 as a float; for example, 60500
                    // ms prints "Generated in 60.5s.". The surrounding catch lets saving go ahead
                    // even if building this footer fails.
                    log += "Generated in " + (System.currentTimeMillis() - diagnosis.getTimestamp()) / 1000.0f + "s.\n";
                    log += "Network Diagnostic Stop Caused by Timeout";
                } catch (Exception e) {
                }

                // 保存日志并更新UI
                saveLog();
                animationView.cancelAnimation();
                resultLayout.setVisibility(View.GONE);
                if (UserInfoDefault.isPowerOfMIS()) {
                    viewFileButton.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Activity创建时的初始化方法
     *
     * @param savedInstanceState 保存的实例状态
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置布局
        setContentView(R.layout.activity_common_network_diagnosis);
        // 初始化视图、数据和监听器
        initViews();
        initData();
        // Listeners are attached after initViews because initListeners uses the buttons it looks
        // up.
        initListeners();
    }

    /**
     * 初始化数据
     * <p>
     * 该方法为空实现
     */
    public void initData() {
    }

    /**
     * Activity销毁时的清理方法
     * <p>
     * 取消诊断任务和超时任务
     */
    @Override
    public void onDestroy() {
        // Removing the timeout here keeps it from firing after the activity is gone. Exceptions
        // are swallowed so super.onDestroy always runs.
        try {
            // 取消诊断任务
            if (null != diagnosis) {
                diagnosis.cancel();
            }
            // 取消超时任务
            MainHandler.cancelOnMain(timeoutTask);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * 初始化监听器
     * <p>
     * 设置各种交互元素的监听器
     */
    public void initListeners() {
        startButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        viewFileButton.setOnClickListener(this);
        this.findViewById(R.id.action_bar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化视图
     * <p>
     * 初始化界面中的各种视图元素
     */
    public void initViews() {
        startLayout = findViewById(R.id.actvt_common_network_diagnosis_start_layout);
        resultLayout = findViewById(R.id.actvt_common_network_diagnosis_result_layout);
        findViewById(R.id.actvt_common_network_diagnosis_result_scroll);

        uploadButton = findViewById(R.id.actvt_common_network_diagnosis_result_upload);
        startButton = findViewById(R.id.actvt_common_network_diagnosis_start_button);
        animationView = findViewById(R.id.actvt_common_network_diagnosis_animation_view);
        viewFileButton = findViewById(R.id.actvt_common_network_diagnosis_view_file_icon);
    }

    /**
     * 处理点击事件
     * <p>
     * 根据点击的视图ID执行相应的操作
     *
     * @param view 被点击的视图
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.actvt_common_network_diagnosis_start_button:
                // 开始诊断按钮点击事件
                startLayout.setVisibility(View.GONE);
                // 设置动画资源并开始播放
                animationView.setImageAssetsFolder("lottie_net/images");
                animationView.setAnimation("lottie_net/zhenduan.json");
                // The animation keeps playing until a completion, error or timeout path calls
                // cancelAnimation.
                animationView.playAnimation();
                // 开始网络诊断
                startDiagnosis();
                break;
            case R.id.actvt_common_network_diagnosis_result_upload:
                // 上传按钮点击事件
                if (!CommonUtils.isNetworkConnected()) {
                    // Without a connection nothing is zipped or sent.
                    ToastHelper.get(this).show("当前网络貌似出了点问题");
                    return;
                }
                // 打包日志并上传
                zipLogs();
                // zipLogs has just set zipName, so this path points at the archive it wrote in the
                // files directory.
                uploadFile(getFilesDir() + "/YBNetDetection/" + zipName, zipName);
                break;
            case R.id.actvt_common_network_diagnosis_view_file_icon:
                // 查看文件按钮点击事件
                String directory = getCacheDir() + "/YBNetDetection/";
                // fileName holds the name from the last saveLog, so only the most recent file is
                // opened.
                File file = new File(directory, fileName);
                if (!file.exists()) {
                    ToastHelper.get(this).show("文件不存在");
                } else {
                    // 启动文本详情Activity显示诊断结果
                    Bundle bundle = new Bundle();
                    // The File object itself goes in as a Serializable under file_key, inside a
                    // Bundle stored as the data extra.
                    bundle.putSerializable("file_key", file);
                    bundle.putString("title", "网络诊断");
                    Intent intent = new Intent(this, YBCrashKitTextDetailActivity.class);
                    intent.putExtra("data", bundle);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 上传文件到服务器
     * <p>
     * 将打包的日志文件上传到服务器，并提交诊断报告信息
     *
     * @param filePath 文件路径
     * @param fileName 文件名
     */
    public final void uploadFile(String filePath, String fileName) {
        File file = new File(filePath);
        // When the zip does not exist, nothing is sent and no message appears.
        if (file.exists()) {
            ApiHelper.uploadTestFile(file, fileName, new retrofit2.Callback<JsonObject>() {

                /**
                 * 上传失败回调
                 */
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Local files are kept on failure, so another tap zips the cache folder again
                    // and retries.
                    ToastHelper.get(NetworkDiagnosisActivity.this).show("上传失败");
                    t.printStackTrace();
                }

                /**
                 * 上传完成回调
                 */
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response != null) {
                        // Local logs are cleared only on code 200. Other responses show a failure
                        // message and keep the screen open.
                        if (response.code() == 200) {
                            // 清空本地日志文件
                            clearDirectory(getCacheDir() + "/YBNetDetection/");
                            clearDirectory(getFilesDir() + "/YBNetDetection/");
                        }
                    }
                    if (response == null || response.code() != 200) {
                        ToastHelper.get(NetworkDiagnosisActivity.this).show("上传失败");
                        return;
                    }
                    // The report is submitted with the current seconds count and text naming
                    // zipName. Its callbacks ignore both result and error, and the activity
                    // finishes right away without waiting for it.
                    ToastHelper.get(NetworkDiagnosisActivity.this).show("上传成功");
                    // 提交诊断报告信息
                    ApiHelper.submitResult((System.currentTimeMillis() / 1000) + "", "网络诊断报告: {network:" + zipName + "}", "1", null, "", new Callback<SubmitResultBean>() {
                        @Override
                        public void onNext(SubmitResultBean o) {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                    });
                    finish();
                }
            });
        }
    }
}
