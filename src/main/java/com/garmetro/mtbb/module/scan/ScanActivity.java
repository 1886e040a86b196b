/*
 * Reads a QR code or barcode, either live through an HMS ScanKit RemoteView limited to a fixed
 * square frame, or from the first image picked from the album. On the first non-empty value it
 * beeps, moves the value to the front of a URL history list stored in ExamDatabase under
 * "testToolUrlHistory", and returns it as the "scanResult" extra with RESULT_OK before finishing.
 * The scanner view is built only after camera permission is granted. That happens in onCreate's
 * permission flow or, if the grant came outside the app, in onResume. The cameraPermitted flag
 * keeps setupScanner to a single run. Each lifecycle callback is forwarded to remoteView once it
 * exists.
 */
package com.garmetro.mtbb.module.scan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.garmetro.mtbb.R;
import com.garmetro.mtbb.bean.CommonDialogBean;
import com.garmetro.mtbb.widget.CommonDialog;

import overlay.ScanOverlayView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSize;

import app.exam.db.ExamDatabase;
import app.util.Callback;
import util.DensityUtils;
import app.util.DisplayUtils;
import app.util.ImageLoader2;
import app.util.PermissionHelper;
import app.util.StatusBarUtils;

import app.util.ScreenUtils;

public class ScanActivity extends AppCompatActivity {

    public ImageView backButton, flashlightIcon;
    public TextView flashlightText, albumText;
    public CommonDialog resultDialog;
    public RelativeLayout flashlightLayout;

    /**
     * Most recent value first; loaded in onCreate and written back in full after every successful
     * read.
     */
    public ArrayList<String> urlHistory;

    /**
     * 扫码区域相关
     */
    public FrameLayout scanContainer;
    public RemoteView remoteView;
    public ScanOverlayView scanOverlay;
    /**
     * Pixel side length of the square frame and its top offset, computed in setupScanner.
     */
    public int scanSize, scanTop;

    public MediaPlayer mediaPlayer;
    /**
     * beepEnabled is recomputed in each onResume from the ringer mode, so the beep follows the
     * current silent or vibrate setting.
     */
    public boolean cameraPermitted, beepEnabled;
    public Bundle savedState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skips AutoSize adaptation on wide screens: 1080x1440 gives 0.75 and matches, while
        // 1080x2340 gives about 0.46 and does not.
        if (ScreenUtils.getScreenHeight() != 0 && ScreenUtils.getScreenWidth() * 1.0f / ScreenUtils.getScreenHeight() >= 150f / 200f) {
            AutoSize.cancelAdapt(this);
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置无标题
        setContentView(R.layout.scan_activity);
        StatusBarUtils.setTransparent(this);
        StatusBarUtils.setLightMode(this, false);
        savedState = savedInstanceState;
        findViews();
        bindListeners();
        // Must run before any result arrives, because addUrlToHistory writes into this list.
        loadUrlHistory();//从数据库读取历史记录
        if (!cameraPermitted) {//如果没有相机权限，进行权限申请
            requestCameraPermission();
        }
    }

    /**
     * Plays nothing when the ringer is not normal or when loading the sound failed and left
     * mediaPlayer null.
     */
    private void playBeep() {
        if (beepEnabled) {
            MediaPlayer player = this.mediaPlayer;
            if (player != null) {
                player.start();
            }
        }
    }

    private void requestCameraPermission() {
        String[] perms = new String[]{Manifest.permission.CAMERA};
        if (!PermissionHelper.hasPermissions(perms)) {
            String desc = "";
            // When the prompt is not due and the camera is still denied, a tip is shown instead of
            // a system request.
            if (!PermissionHelper.isPromptDue(this, Manifest.permission.CAMERA)
                    && !PermissionHelper.hasPermissions(Manifest.permission.CAMERA)) {
                desc += "相机";
            }
            if (!TextUtils.isEmpty(desc)) {
                PermissionHelper.showPermissionTip(this, desc);
            } else {
                PermissionHelper.requestPermissions(this, new Callback<Boolean>() {

                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            cameraPermitted = true;
                            setupScanner();
                        } else {
                            // A denial re-runs this method, which re-checks whether to show the
                            // tip or ask again.
                            requestCameraPermission();
                        }
                    }
                }, perms);
            }
        } else {//已有权限
            cameraPermitted = true;
            setupScanner();
        }
    }

    public final void setupScanner() {
        /**
         * 初始化扫码通用参数
         */
        scanContainer = findViewById(R.id.rim1);
        // Example at density 3: 255dp is 765px, and with a status bar of 72px the top is 72 + 471
        // = 543px.
        scanSize = DensityUtils.dp2px(this, 255);//扫码区域宽高
        scanTop = StatusBarUtils.getStatusBarHeight(this)
                + DensityUtils.dp2px(this, 157);//状态栏高度+顶部隐藏区域高度

        int displayWidth = DisplayUtils.Companion.getScreenWidth(this);
        // 扫码区域
        Rect scanFrame = new Rect();
        // Integer halving on a 1080px screen gives left 540 - 382 = 158 and right 540 + 382 = 922,
        // so the frame is 764px wide, one pixel less than scanSize when it is odd.
        scanFrame.left = displayWidth / 2 - scanSize / 2;
        scanFrame.right = displayWidth / 2 + scanSize / 2;
        scanFrame.top = scanTop;
        scanFrame.bottom = scanTop + scanSize;//扫码框

        // 扫描透明框
        scanOverlay = new ScanOverlayView(this, scanFrame);

        /**
         * RemoteView方式使用扫码能力
         * 单码，多码识别
         */
        remoteView = new RemoteView.Builder().setContext(this).setBoundingBox(scanFrame).setFormat(0).build();

        // 设置扫码结果回调
        remoteView.setOnResultCallback(new OnResultCallback() {
            // Only the first decoded code is used; the activity finishes right away, so later
            // callbacks have no effect.
            @Override
            public void onResult(HmsScan[] obj) {
                if (obj != null && obj.length > 0 && obj[0] != null
                        && !TextUtils.isEmpty(obj[0].getOriginalValue())) {
                    playBeep();
                    addUrlToHistory(obj[0].getOriginalValue());
                    Intent intent = new Intent();
                    intent.putExtra("scanResult", obj[0].getOriginalValue());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        // 加载lifecycle
        remoteView.onCreate(savedState);
        // remoteView.onCreate has already run by this point, and it is added first so that the
        // overlay added next is drawn above the camera preview.
        scanContainer.addView(remoteView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        scanContainer.addView(scanOverlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void findViews() {
        backButton = findViewById(R.id.scan_back_arrow);
        flashlightLayout = findViewById(R.id.rim2);
        flashlightText = findViewById(R.id.textView1);
        flashlightIcon = findViewById(R.id.image5);
        albumText = findViewById(R.id.group7);
    }

    public void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        albumText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionHelper.pickImagesDefault(ScanActivity.this);
            }
        });
        flashlightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (remoteView == null)
                    return;
                // getLightStatus reports the torch as on, so the label is set to the opposite
                // action after toggling.
                if (remoteView.getLightStatus()) {
                    remoteView.switchLight();
                    flashlightText.setText("打开手电筒");
                    flashlightIcon.setImageResource(R.drawable.light_close);
                } else {
                    remoteView.switchLight();
                    flashlightText.setText("关闭手电筒");
                    flashlightIcon.setImageResource(R.drawable.light_open);
                }
            }
        });
    }

    private void loadBeepSound() {
        // Creates the player only once per activity; later resumes reuse it unless the previous
        // attempt failed.
        if (beepEnabled && mediaPlayer == null) {
            // Lets the hardware volume keys adjust the music stream that the beep plays on.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(completionListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(1.0f, 1.0f);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // A failed load leaves no player, so scanning still works without a sound.
                mediaPlayer = null;
            }
        }
    }

    /**
     * 从数据库读取URL历史记录
     */
    public void loadUrlHistory() {
        // The default of null comes back when nothing is stored yet, and is replaced with an empty
        // list just below.
        urlHistory = (ArrayList) ExamDatabase.Companion
                .getInstance()
                .getKvObject("testToolUrlHistory",
                        null,
                        ArrayList.class);
        if (urlHistory == null) {
            urlHistory = new ArrayList<>();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (ScreenUtils.getScreenHeight() != 0 && ScreenUtils.getScreenWidth() * 1.0f / ScreenUtils.getScreenHeight() >= 150f / 200f) {
            AutoSize.cancelAdapt(this);
        }
        // Picks up a grant given in system settings while the app was in the background, and
        // builds the scanner then.
        if (!cameraPermitted && PermissionHelper.hasPermissions(Manifest.permission.CAMERA)) {
            cameraPermitted = true;
            setupScanner();
        }
        if (remoteView != null) {
            remoteView.onResume();
            // Re-syncs the torch label and icon with the actual light state after returning to the
            // screen.
            if (remoteView.getLightStatus()) {
                flashlightText.setText("关闭手电筒");
                flashlightIcon.setImageResource(R.drawable.light_open);
            } else {
                flashlightText.setText("打开手电筒");
                flashlightIcon.setImageResource(R.drawable.light_close);
            }
        }
        beepEnabled = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Silent or vibrate mode turns the beep off until a later resume finds the ringer normal.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            beepEnabled = false;
        }
        loadBeepSound();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            // Only request code 233 is handled; other results are ignored.
            if (233 == requestCode) {
                try {
                    List<String> photos = null;
                    if (data != null) {
                        photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    }
                    // A missing extra or missing intent shows the no-result dialog and keeps the
                    // scan screen open.
                    if (photos == null) {
                        showNoResultDialog();
                        return;
                    }
                    if (photos.size() > 0 && !TextUtils.isEmpty(photos.get(0))) {
                        Bitmap bmp = ImageLoader2.loadBitmap(photos.get(0));
                        // Photo mode is used for still images; only the first selected path is
                        // decoded.
                        HmsScan[] result = ScanUtil.decodeWithBitmap(this, bmp, new HmsScanAnalyzerOptions.Creator().setPhotoMode(true).create());
                        if (result != null && result.length > 0 && result[0] != null
                                && !TextUtils.isEmpty(result[0].getOriginalValue())) {
                            playBeep();
                            addUrlToHistory(result[0].getOriginalValue());
                            Intent intent = new Intent();
                            intent.putExtra("scanResult", result[0].getOriginalValue());
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            showNoResultDialog();
                        }
                    } else {
                        showNoResultDialog();
                    }
                } catch (Exception e) {
                    // Any failure while loading or decoding the image ends in the same no-result
                    // dialog.
                    e.printStackTrace();
                    showNoResultDialog();
                }
            }
        }
    }

    /**
     * Rewinds after each play so the next start() beeps from the beginning.
     */
    public final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.seekTo(0);
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        if (remoteView != null) {
            remoteView.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (remoteView != null) {
            remoteView.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (remoteView != null) {
            remoteView.onDestroy();
        }
        // Released here and cleared so that playBeep after destruction finds no player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (remoteView != null) {
            remoteView.onPause();
        }
    }

    private void showNoResultDialog() {
        CommonDialogBean dialogBean = new CommonDialogBean();
        dialogBean.setContent("未发现二维码/条码");
        dialogBean.setLeftButton("我知道了");
        dialogBean.setLeftClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resultDialog.dismiss();
                    }
                });
        // Each call builds a fresh dialog, and the left button dismisses whichever one was stored
        // last.
        resultDialog = new CommonDialog(ScanActivity.this, dialogBean);
        // The user must press the button to close it; back and outside touch do nothing.
        resultDialog.setBackBlocked(true);
        resultDialog.setCanceledOnTouchOutside(false);
        resultDialog.show();
    }

    /**
     * 新增扫码后URL到历史记录
     * @param url：扫码后回调URL
     */
    private void addUrlToHistory(String url) {
        // Move-to-front without duplicates: [a, b, c] scanning b gives [b, a, c], and a new d
        // gives [d, b, a, c]; the list has no size limit.
        if (urlHistory.contains(url)) {
            urlHistory.remove(url);
            urlHistory.add(0, url);
        } else {
            urlHistory.add(0, url);
        }
        // Saves the whole list under the same key that loadUrlHistory reads.
        ExamDatabase.Companion
                .getInstance()
                .putAppKvObject("testToolUrlHistory",
                        urlHistory);
    }
}
