/*
 * Fetches the app configuration, keeps it in AppConfig.APP_CONFIG and a key-value store, and acts
 * on it: it logs off a matching user and downloads SQL scripts that are then run against the exam
 * database. A download callback writes each script to disk and passes it to
 * doDownloadedFileHandler. On error the stored copy is loaded instead, and the optional
 * FinishCallBack runs from onComplete.
 */
package com.garmetro.mtbb.config;

import com.google.gson.Gson;
import com.garmetro.mtbb.GarmetroApplication;
import com.garmetro.mtbb.bean.UserInfoDefault;
import com.garmetro.mtbb.http.bean.HttpResponse;

import app.exam.db.ExamDatabase;
import event.ConfigChangeEvent;
import okhttp3.ResponseBody;
import app.http.ApiHelper;
import app.http.ResponseObserver;
import org.greenrobot.eventbus.EventBus;
import app.util.Callback;
import app.util.CryptoUtils;
import util.FileUtils;
import app.util.HtmlUtils;

import java.io.File;

public class AppConfigUtils {
    /**
     * 获取应用配置
     */
    public static void getAppConfig(FinishCallBack callBack) {
        ApiHelper.getAppConfig(new ResponseObserver<AppConfigBean.DataBean>() {
            @Override
            public void success(HttpResponse<AppConfigBean.DataBean> httpResponse) {
                // With no body or no data, this falls back to the stored copy, and no
                // ConfigChangeEvent is posted on this path.
                if (httpResponse == null || httpResponse.data == null) {
                    AppConfig.APP_CONFIG = ExamDatabase.Companion.getInstance().getKvObject("app_global_config_jsonInfo", null, AppConfigBean.class);
                } else {
                    if ("success".equals(httpResponse.result)) {
                        // Round-trips the whole HttpResponse through JSON so that Gson rebuilds it
                        // as an AppConfigBean, keeping only its data field.
                        String json = new Gson().toJson(httpResponse);
                        AppConfigBean appConfigBean = new Gson().fromJson(json, AppConfigBean.class);
                        // Only a reply that parses with data replaces the current config and the
                        // stored copy.
                        if (null != appConfigBean && null != appConfigBean.getData()) {
                            AppConfig.APP_CONFIG = appConfigBean;
                            ExamDatabase.Companion.getInstance().putAppKvObject("app_global_config_jsonInfo", appConfigBean);
                        }
                        String userLogoff = AppConfig.APP_CONFIG.getData().getUserLogoff();
                        if (!HtmlUtils.isBlank(userLogoff) && !userLogoff.equals("0")) {
                            if (userLogoff.equalsIgnoreCase(UserInfoDefault.getSQH())) {
                                UserInfoDefault.logoff(GarmetroApplication.Companion.getInstance().getBaseContext());
                            }
                        }
                        File hotUpdateDir = FileUtils.getHotUpdateDir(GarmetroApplication.Companion.getInstance());
                        String examSqlUrl = appConfigBean.getData().getExamSql();
                        if (!HtmlUtils.isBlank(examSqlUrl)) {
                            app.config.AppConfig2.shareUrl = examSqlUrl;
                            // The file is named after the MD5 of the URL. An unchanged URL finds
                            // its file and is skipped, while a new URL gets a new file, so each
                            // distinct URL is downloaded and run once.
                            String fileName = CryptoUtils.md5(examSqlUrl) + ".txt";
                            File newFile = new File(hotUpdateDir.getAbsolutePath(), fileName);
                            if (!newFile.isFile() || !newFile.exists()) {
                                downLoadFile(examSqlUrl, newFile.getAbsolutePath(), 1);
                            }
                        }
                        String userSql = appConfigBean.getData().getUserSql();
                        if (!HtmlUtils.isBlank(userSql)) {
                            String fileName = CryptoUtils.md5(userSql) + ".txt";
                            File newFile = new File(hotUpdateDir.getAbsolutePath(), fileName);
                            if (!newFile.isFile() || !newFile.exists()) {
                                downLoadFile(userSql, newFile.getAbsolutePath(), 2);
                            }
                        }
                    }
                    // Posted whenever data was present, even when result was not success.
                    EventBus.getDefault().post(new ConfigChangeEvent());
                }
            }

            @Override
            public void error(Throwable ex) {
                //读取缓存的json
                AppConfig.APP_CONFIG = ExamDatabase.Companion.getInstance().getKvObject("app_global_config_jsonInfo", null, AppConfigBean.class);
                // Listeners are told of a change even though only the stored copy was loaded.
                EventBus.getDefault().post(new ConfigChangeEvent());
            }

            @Override
            public void onComplete() {
                // FinishCallBack runs after the base onComplete, and a null callBack is allowed.
                super.onComplete();
                if (callBack != null) {
                    callBack.finish();
                }
            }
        });
    }

    /**
     * 下载热更新包
     */
    private static void downLoadFile(final String downLoadUrl, final String filePathName, final int fileMode) {
        ApiHelper.getUserInfo(downLoadUrl, new Callback<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {//保存response到私有文件夹
                // Only a body written in full leads to execution. A failed write or any download
                // error leaves the database unchanged.
                if (FileUtils.writeResponseBody(responseBody, filePathName)) {
                    doDownloadedFileHandler(filePathName, fileMode);
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    /**
     * 读取已下载的文件，按语句批量执行其中的 SQL
     */
    private static void doDownloadedFileHandler(String filePath, int fileMode) {
        String content = FileUtils.readFileTextByPath(filePath);
        if (fileMode == 1 || fileMode == 2) {
            // Turns CRLF into LF so the split works with either line ending. For example,
            // "A;\r\nB;\r\n" becomes "A;\nB;\n" and splits into "A" and "B", since String.split
            // drops trailing empty strings.
            content = content.replace("\r\n", "\n");
            String[] sqls = content.split(";\n");
            // Mode 1 (examSql) goes to executeSqlBatch and mode 2 (userSql) to execWriteSqlBatch.
            // Any other mode reads the file and runs nothing.
            if (fileMode == 1) {
                ExamDatabase.Companion.getInstance().executeSqlBatch(sqls);
            } else {
                ExamDatabase.Companion.getInstance().execWriteSqlBatch(sqls);
            }
        }
    }

    public interface FinishCallBack {
        void finish();
    }
}
