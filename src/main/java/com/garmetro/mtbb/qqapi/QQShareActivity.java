/*
 * Shares content to QQ from values passed in the launching Intent and closes once the share ends.
 * onCreate runs init and then prepareShare, which checks that the QQ app is installed, copies
 * imageUrl, targetUrl, summary, title and mode from the extras and creates the Tencent client.
 * startShareThread then builds the share Bundle with buildShareParams and starts a thread whose
 * runnable calls shareToQQ. ShareListener closes the screen on completion, cancel or error,
 * whether the result comes back directly or through onActivityResult.
 */
package com.garmetro.mtbb.qqapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.config.AppConfig2;
import app.util.CommonUtils;

import com.garmetro.mtbb.base.BaseActivityNoBinding;

import app.util.ToastHelper;

import com.garmetro.mtbb.R;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QQShareActivity extends BaseActivityNoBinding {

  /**
   * Selects the parameter set in buildShareParams; it stays 0, which is the default branch, when
   * the extras lack mode.
   */
  private int mode = 0;

  private String imageUrl;

  private String targetUrl;

  private String summary;

  private String title;

  private Tencent tencent;
  /**
   * Written by startShareThread before the thread starts, then read by shareRunnable on that
   * thread.
   */
  private Bundle shareParams = null;
  /**
   * Created while the activity is constructed on the main thread, so its messages are handled
   * there.
   */
  Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {

    }
  };

  /**
   * Runs on a background thread, so shareToQQ and the SDK call it makes start off the main thread.
   */
  Runnable shareRunnable = new Runnable() {

    @Override
    public void run() {
      runShareToQQ(QQShareActivity.this, shareParams);

      Message msg = handler.obtainMessage();
      handler.sendMessage(msg);
    }
  };

  /**
   * 分享结束后关闭页面
   */
  public class ShareListener implements IUiListener {
    @Override
    public void onComplete(Object o) {
      finish();
      overridePendingTransition(R.anim.activity_open_in, R.anim.activity_open_out);
    }

    @Override
    public void onCancel() {
      finish();
      overridePendingTransition(R.anim.activity_open_in, R.anim.activity_open_out);
    }

    @Override
    public void onError(UiError uiError) {
      finish();
      overridePendingTransition(R.anim.activity_open_in, R.anim.activity_open_out);
    }

    @Override
    public void onWarning(int i) {

    }
  }

  private void init () {
    prepareShare();
  }

  private void shareToQQ(Bundle param) {
    tencent.shareToQQ(QQShareActivity.this, param, new ShareListener());
  }

  private static void runShareToQQ(QQShareActivity obj, Bundle param) {
    obj.shareToQQ(param);
  }

  /**
   * Modes 1 and 4 send only a local image and differ only in cflag, 2 versus 1, and mode 5 adds
   * targetUrl, title and summary with cflag 2. Modes 2 and 3 send title, imageUrl and summary,
   * with targetUrl stored under both audio_url and targetUrl; mode 3 also adds cflag 1. Any other
   * value, including 0, falls to the last branch, which sets no req_type.
   */
  private Bundle buildShareParams() {

    Bundle params = new Bundle();
    if (mode == 1) {
      params.putInt("req_type", 5);
      params.putString("imageLocalUrl", imageUrl);
      params.putString("appName", getString(R.string.app_name));
      params.putInt("cflag", 2);
    } else if (mode == 2) {
      params.putString("title", title);
      params.putString("imageUrl", imageUrl);
      params.putString("appName", getString(R.string.app_name));
      params.putInt("req_type", 2);
      params.putString("summary", summary);
      params.putString("audio_url", targetUrl);
      params.putString("targetUrl", targetUrl);
    } else if (mode == 3) {
      params.putString("title", title);
      params.putString("imageUrl", imageUrl);
      params.putString("appName", getString(R.string.app_name));
      params.putInt("req_type", 2);
      params.putString("summary", summary);
      params.putString("audio_url", targetUrl);
      params.putString("targetUrl", targetUrl);
      params.putInt("cflag", 1);
    } else if (mode == 4) {
      params.putInt("req_type", 5);
      params.putString("imageLocalUrl", imageUrl);
      params.putString("appName", getString(R.string.app_name));
      params.putInt("cflag", 1);
    } else if(mode == 5) {
      params.putInt("req_type", 5);
      params.putString("imageLocalUrl", imageUrl);
      params.putString("appName", getString(R.string.app_name));
      params.putString("targetUrl", targetUrl);
      params.putString("title", title);
      params.putString("summary", summary);
      params.putInt("cflag", 2);
    } else {
      params.putString("title", title);
      params.putString("imageUrl", imageUrl);
      params.putString("targetUrl", targetUrl);
      params.putString("summary", summary);
      params.putString("site", "2222");
      params.putString("appName", getString(R.string.app_name));
    }
    return params;
  }

  public void prepareShare() {
    if (CommonUtils.isPackageInstalled(this, "com.tencent.mobileqq")) {
      // 将 imageUrl,targetUrl,summary,title,mode 赋值.
      Bundle bundle = getIntent().getExtras();
      // Without extras every field stays null and mode stays 0, so the default branch is built
      // with the fallback title below.
      if (null != bundle) {
        imageUrl = bundle.getString("imageUrl");
        targetUrl = bundle.getString("targetUrl");
        summary = bundle.getString("summary");
        title = bundle.getString("title");
        mode = bundle.getInt("mode", 0);
      }
      // Also replaces a title that was passed but is empty.
      if (TextUtils.isEmpty(title)) {
        title = "叉车宝典—示例在手，驾考无忧！";
      }
      // Passes the app's file provider authority to the SDK along with the app id.
      tencent = Tencent.createInstance(AppConfig2.qqAppId, this, "com.garmetro.mtbb.fileProvider");

      startShareThread();
    } else {
      // Without QQ the user sees only a toast, and the screen closes without sharing.
      ToastHelper.getInstance(this).show("分享失败，没有安装QQ客户端");
      finish();
    }
  }

  /**
   * 启动分享线程
   */
  private void startShareThread() {
    Bundle params = buildShareParams();
    if (params != null) {
      shareParams = params;
      new Thread(shareRunnable).start();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A fresh listener is enough here, because each ShareListener only finishes this activity.
    Tencent.onActivityResultData(requestCode, resultCode, data, new ShareListener());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    init();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }
}
