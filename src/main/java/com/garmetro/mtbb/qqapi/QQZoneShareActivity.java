/*
 * Shares a title, summary, link and at most one image to Qzone and closes once the share ends.
 * onCreate runs prepareShare, which needs either the QQ app or the Qzone app, reads the extras,
 * creates the Tencent client and starts a thread. That thread's runnable calls runShare, and
 * shareToQzone then builds the Bundle and passes it to the SDK. ZoneShareListener finishes the
 * activity on completion, error or cancel.
 */
package com.garmetro.mtbb.qqapi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.config.AppConfig2;
import app.util.CommonUtils;

import com.garmetro.mtbb.base.BaseActivityNoBinding;

import java.util.ArrayList;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QQZoneShareActivity extends BaseActivityNoBinding {

  private String title;

  private String summary;

  private String targetUrl;

  /**
   * 分享到QZone的图片链接List。
   */
  private ArrayList<String> imageUrls = new ArrayList<>();

  private Tencent tencent;

  @SuppressLint("HandlerLeak")
  Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {

    }
  };

  /**
   * Runs off the main thread, so shareToQzone builds its Bundle and calls the SDK on the
   * background thread.
   */
  Runnable shareRunnable = new Runnable() {

    @Override
    public void run() {

      runShare(QQZoneShareActivity.this);

      Message msg = handler.obtainMessage();
      handler.sendMessage(msg);
    }
  };

  private void init() {
    prepareShare();
  }

  private void shareToQzone() {
    final Bundle params = new Bundle();
    params.putInt("req_type", 1);
    // 标题
    params.putString("title", title);
    // 摘要
    params.putString("summary", summary);
    // 内容链接
    params.putString("targetUrl", targetUrl);
    //图片链接集合
    params.putStringArrayList("imageUrl", imageUrls);

    tencent.shareToQzone(this, params,
            new ZoneShareListener());

  }

  public static void runShare(QQZoneShareActivity obj) {
    obj.shareToQzone();
  }

  public void prepareShare() {
    getApplicationContext();
    if (CommonUtils.isPackageInstalled(this, "com.tencent.mobileqq") || CommonUtils.isPackageInstalled(this, "com.qzone")) {
      Bundle bundle = getIntent().getExtras();
      // Without extras all text fields stay null, and no default title is set here.
      if (bundle != null) {
        String imageUrl = bundle.getString("imageUrl");
        targetUrl = bundle.getString("targetUrl");
        summary = bundle.getString("summary");
        title = bundle.getString("title");
        if (!TextUtils.isEmpty(imageUrl)) {
          imageUrls.add(imageUrl);
        }
      }
      tencent = Tencent.createInstance(AppConfig2.qqAppId, this, "com.garmetro.mtbb.fileProvider");
      startShareThread();
    } else {
      // With neither app installed, the screen closes without any message.
      finish();
    }
  }

  /**
   * 启动分享线程
   */
  private void startShareThread() {
    new Thread(shareRunnable).start();
  }

  /**
   * 分享结束后关闭页面
   */
  public class ZoneShareListener implements IUiListener {

    @Override
    public void onComplete(Object response) {
      finish();
    }

    @Override
    public void onError(UiError e) {
      finish();
    }

    @Override
    public void onCancel() {
      finish();
    }

    @Override
    public void onWarning(int i) {

    }
  }

  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A new listener is enough because each one only finishes this activity.
    Tencent.onActivityResultData(requestCode, resultCode, data, new ZoneShareListener());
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
