/*
 * Runs a feedback screen that collects a description, a contact string, a set of images and, when
 * a crash log exists, a zipped log. onCreate reads the intent extras, then initViews,
 * bindListeners and initDefaults run in that order, and initDefaults ends by building the image
 * list. Images arrive through an AddImageEvent action sheet, the camera or the picker, and
 * onActivityResult. Three parallel lists are kept: selectedPhotos holds raw paths, imagePaths
 * holds the resolved paths the adapter shows, and uploadPaths holds the possibly compressed paths
 * to send. Submitting validates both fields, stages the texts in AppConfig2 static fields and
 * uploads the images. The upload callback then sends the feedback, reports commit status to the
 * uploader and uploads the crash zip.
 */
package com.garmetro.mtbb.module.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.base.BaseActivityNoBinding;
import com.garmetro.mtbb.bean.ImgsBean;
import com.garmetro.mtbb.bean.SubmitResultBean;
import com.garmetro.mtbb.bean.UserInfoDefault;
import com.garmetro.mtbb.module.mine.adapter.FeedBackImageAdapter;
import com.garmetro.mtbb.module.mine.adapter.SpaceItemDecoration;
import com.garmetro.ybactionsheet.ActionSheetView;

import app.util.ToastHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.util.BitmapUtils;
import app.util.Callback;
import util.DensityUtils;
import app.util.DeviceIds;
import util.FileUtils;
import app.util.HtmlUtils;
import app.util.ImageUploader;
import util.JsonUtils;
import app.util.PermissionHelper;
import app.util.StatusBarUtils;

import app.http.ApiHelper;

import app.config.AppConfig2;

import event.AddImageEvent;
import event.DeleteImageEvent;

import ui.actionsheet.ActionSheetDialog.OnSheetActionListener;
import ui.actionsheet.ActionSheetDialog.SheetConfig;
import ui.actionsheet.ActionSheetDialog.SheetItem;
import ui.actionsheet.ActionSheetDialog.SheetUtils;

import analytics.AnalyticsInit;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

/**
 * Acts as the click listener for the submit and back buttons, so both clicks route to onClick. The
 * two onMessageEvent overloads receive AddImageEvent and DeleteImageEvent on the main thread.
 */
public class FeedBackActivity extends BaseActivityNoBinding implements View.OnClickListener {

    /**
     * Request code handed to openCamera and matched again in onActivityResult to recognise a
     * camera result.
     */
    private static final int TAKE_PICTURE = 2;
    // 存储当前选中的图片路径（相册/拍照回传）
    public ArrayList<String> selectedPhotos = null;
    // 用户拍照图片存储地址
    public Uri photoUri;
    /**
     * Always a file: Uri of the same output file as photoUri, so getPath() gives a filesystem
     * path. photoUri may be a content Uri on API 24 and up.
     */
    public Uri tempPhotoUri;
    /**
     * The adapter holds this list by reference, so it is changed in place and then
     * notifyDataSetChanged is called. It stays null until initDefaults creates it.
     */
    public List<String> imagePaths;
    public TextView contentCounter;
    public EditText contentEdit;
    public TextView contactCounter;
    public EditText contactEdit;
    public ImageView backButton;
    public TextView submitButton;
    public TextView titleText;
    /**
     * Read from KEY_EXTRA and passed through unchanged as the extraInfo argument of the submit
     * request.
     */
    public String extraInfo;
    /**
     * When non-empty, placed before the typed content with a newline between them in submit().
     */
    public String prefixContent;
    public String initialContent;
    /**
     * Defaults to 1 and is overridden by KEY_EXTRA_TYPE. It is sent as a string, and the
     * crash-log-only button sets it to 9 before sending.
     */
    public int feedbackType = 1;
    /**
     * onCreate replaces this with bundle.getString, which yields null when the key is absent.
     * initDefaults therefore falls back to the same text when the value is empty.
     */
    public String title = "意见反馈";
    /**
     * When true, submitFeedback prefixes the content with a fixed label before sending.
     */
    public boolean isLimited = false;   //是否为设备超限反馈
    public static String KEY_PREFIX_CONTENT = "prefix_content";
    public static String KEY_EXTRA = "extra";
    public static String KEY_EXTRA_TYPE = "extra_type";           //反馈类型
    public static String KEY_EXTRA_CONTENT = "extra_content";     //初始反馈内容
    public static String KEY_EXTRA_TITLE = "extra_title";         //标题
    /**
     * A path under this key is added as the first image in all three image lists, without
     * compression.
     */
    public static String KEY_AUTO_SCREENSHOT_PATH = "extra_auto_screenshot_path";     //截屏图地址
    public static String KEY_IS_LIMIT = "extra_is_limit";     //是否为设备超限反馈

    public TextView imageCountText;
    public FeedBackImageAdapter imageAdapter;
    public RecyclerView imageRecyclerView;
    /**
     * Created in initImageList. compressImages replaces its whole content with each non-empty
     * result.
     */
    public ArrayList<String> uploadPaths; // 上传图片集合
    public String initialImagePath;
    /**
     * Stays empty unless initViews finds a crash log. An empty value makes the path checks below
     * point at the YBCrash directory itself, which is why they also test isEmpty.
     */
    public String zipFileName = "";

    /**
     * Must run after initViews, because every listener uses the view fields. The two watchers also
     * read each other's EditText.
     */
    public void bindListeners() {
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        contactEdit.addTextChangedListener(new TextWatcher() {
            // Snapshot taken before every edit so that onTextChanged can restore it when the limit
            // is passed.
            private String previousText = "";

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable == null) return;
                // Only the styling depends on both fields being non-empty. onClick still validates
                // with trim(), so a contact of spaces looks active but is rejected.
                if (!TextUtils.isEmpty(editable.toString()) && !TextUtils.isEmpty(contentEdit.getText().toString())) {
                    submitButton.setBackground(getResources().getDrawable(R.drawable.bg_feedback_submit));
                    submitButton.setTextColor(Color.parseColor("#333333"));
                    submitButton.setTypeface(Typeface.DEFAULT_BOLD);

                } else {
                    submitButton.setBackground(getResources().getDrawable(R.drawable.bg_feedback_submit_gray));
                    submitButton.setTextColor(Color.parseColor("#999ea8"));
                    submitButton.setTypeface(Typeface.DEFAULT);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // setText re-enters this watcher with the earlier text, which passes the check and
                // refreshes the counter. For example, pasting that reaches 105 characters restores
                // the prior 98 and shows 98/100.
                if (s.toString().length() > 100) {
                    contactEdit.setText(previousText);
                    ToastHelper.with(FeedBackActivity.this).showWarning("超过长度!");
                } else {
                    contactCounter.setText(s.toString().length() + "/100");
                }
            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {
            private String previousText = "";

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable == null) return;
                // Same rule as the contact watcher, seen from the content field: either field can
                // turn the submit style on or off.
                if (!TextUtils.isEmpty(editable.toString()) && !TextUtils.isEmpty(contactEdit.getText().toString())) {
                    submitButton.setBackground(getResources().getDrawable(R.drawable.bg_feedback_submit));
                    submitButton.setTypeface(Typeface.DEFAULT_BOLD);
                    submitButton.setTextColor(Color.parseColor("#333333"));
                } else {
                    submitButton.setBackground(getResources().getDrawable(R.drawable.bg_feedback_submit_gray));
                    submitButton.setTypeface(Typeface.DEFAULT);
                    submitButton.setTextColor(Color.parseColor("#999ea8"));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same revert rule with a 500-character limit. The counter shows length/500.
                if (s.toString().length() > 500) {
                    contentEdit.setText(previousText);
                    ToastHelper.with(FeedBackActivity.this).showWarning("超过长度!");
                } else {
                    contentCounter.setText(s.toString().length() + "/500");
                }
            }
        });
        // Sends only the crash log. The contact is the current epoch seconds (1234567 ms gives
        // "1234"), the content is the logger marker, the picture string is empty and the bosJson
        // is "[]". The toast and finish happen whether or not anything was sent.
        this.findViewById(R.id.tv_post_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty zipFileName this path is the YBCrash directory, which may exist.
                // The isEmpty check is what excludes that case.
                File file = new File(FeedBackActivity.this.getCacheDir().toString() + "/YBCrash/" + zipFileName);
                if (AnalyticsInit.hasCrashLog(FeedBackActivity.this)
                        && !HtmlUtils.isEmpty(FeedBackActivity.this.zipFileName)
                        && file.exists()) {
                    FeedBackActivity.this.feedbackType = 9;
                    FeedBackActivity.this.submitFeedback("" + (System.currentTimeMillis() / 1000),
                            "{logger:" + FeedBackActivity.this.zipFileName + "}",
                            "",
                            null, "[]");
                    // Started after the feedback request, so the zip is cleared only by
                    // uploadCrashLog on a 200 response.
                    FeedBackActivity.this.uploadCrashLog(FeedBackActivity.this.getCacheDir().toString() + "/YBCrash/" + FeedBackActivity.this.zipFileName, FeedBackActivity.this.zipFileName);
                }
                ToastHelper.with(FeedBackActivity.this).showSuccess("感谢您的反馈~");
                FeedBackActivity.this.finish();
            }
        });
    }

    public void initViews() {
        contentEdit = findViewById(R.id.bug_content);
        contactEdit = findViewById(R.id.contact_way);
        backButton = findViewById(R.id.iv_back);
        submitButton = findViewById(R.id.tv_submit);
        titleText = findViewById(R.id.tv_title);
        contentCounter = findViewById(R.id.tv_bug_length);
        contactCounter = findViewById(R.id.tv_contact_length);
        imageRecyclerView = findViewById(R.id.rv_image_list);
        imageCountText = findViewById(R.id.tv_image_count);
        // Placeholder until initImageList writes the real count from imagePaths.
        imageCountText.setText("0/3");
        // The post button shows and the zip is built only when a crash log exists. The returned
        // name serves both as the logger marker and as the upload id.
        if (AnalyticsInit.hasCrashLog(FeedBackActivity.this)) {
            findViewById(R.id.tv_post_feedback).setVisibility(View.VISIBLE);
            zipFileName = AnalyticsInit.zipCrashLog(FeedBackActivity.this, DeviceIds.getDeviceId(FeedBackActivity.this));
        } else {
            findViewById(R.id.tv_post_feedback).setVisibility(View.GONE);
        }
    }

    /**
     * 对上传的图片进行压缩
     */
    public final void compressImages(final List<String> images) {
        // Runs on the io scheduler and delivers on the main thread. Each image is kept as is when
        // its width is under 1100 and its size value is under 512; otherwise compressImage output
        // replaces it. For example, width 1080 with size 300 is kept, while width 1200 is
        // compressed. Images whose bitmap is null, or that throw IOException, are left out.
        Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> observableEmitter) throws Throwable {
                List<String> lis = new ArrayList<>();
                for (String image : images) {
                    try {
                        // 获取图片的尺寸
                        Bitmap bitmap = BitmapUtils.loadBitmap(image);
                        // 获取图片的大小
                        double fileSize = FileUtils.getFileSize(image, 2);
                        if (null != bitmap) {
                            // 不压缩
                            if ((bitmap.getWidth() < 1100) && (fileSize < 512)) {
                                lis.add(image);
                                continue;
                            }
                            String thumbledImagePath = BitmapUtils.compressImage(FeedBackActivity.this, image, 512, false);
                            lis.add(thumbledImagePath);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                observableEmitter.onNext(lis);
                observableEmitter.onComplete();
            }
        }).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Callback<List<String>>() {
                    @Override
                    public void call(List<String> strings) {
                        // An empty result leaves uploadPaths as it was. Positions here match
                        // selectedPhotos and imagePaths only while no image was left out above.
                        if (strings != null && strings.size() != 0) {
                            uploadPaths.clear();
                            uploadPaths.addAll(strings);
                        }
                    }
                });
    }

    /**
     * Needs imagePaths and selectedPhotos to exist already. initDefaults creates them and then
     * calls this method.
     */
    public final void initImageList() {
        uploadPaths = new ArrayList<>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageRecyclerView.setLayoutManager(layoutManager);

        // The 20dp spacing is converted to pixels for the current screen density.
        imageRecyclerView.addItemDecoration(new SpaceItemDecoration(1, DensityUtils.dp2px(this, 20)));

        // The screenshot path is added to all three lists, so a later DeleteImageEvent at position
        // 0 removes it from each.
        if (!TextUtils.isEmpty(initialImagePath)) {
            imagePaths.add(initialImagePath);
            selectedPhotos.add(initialImagePath);
            uploadPaths.add(initialImagePath);
        }
        imageAdapter = new FeedBackImageAdapter(this, imagePaths);
        imageRecyclerView.setAdapter(imageAdapter);

        updateImageCountText();
    }

    public final void updateImageCountText() {
        // The count comes from the displayed list, not from uploadPaths.
        imageCountText.setText(imagePaths.size() + "/3");
    }

    public final void submit() {
        // The marker is appended with no separator. For example, "app crashes" with zip "a.zip"
        // becomes "app crashes{logger:a.zip}", and a prefix then gives "prefix\napp
        // crashes{logger:a.zip}".
        String content = contentEdit.getText().toString();
        // 有崩溃日志
        File file = new File(getCacheDir().toString() + "/YBCrash/" + zipFileName);
        if (AnalyticsInit.hasCrashLog(FeedBackActivity.this)
                && !HtmlUtils.isEmpty(zipFileName)
                && file.exists()) {
            // 将日志的文件名传过去
            content += "{logger:" + zipFileName + "}";
        }
        String feedbackContent = content;
        if (!HtmlUtils.isEmpty(prefixContent)) {
            feedbackContent = prefixContent + "\n" + feedbackContent;
        }

        // Staged in static fields because the callback reads them from there and nulls them, never
        // touching the EditTexts. finish() runs right after the upload starts.
        AppConfig2.feedbackContact = contactEdit.getText().toString();
        AppConfig2.feedbackContent = feedbackContent;
        AppConfig2.feedbackExtraInfo = extraInfo;

        // uploadPaths may be empty when no image was chosen. The callback still drives the
        // submission.
        ImageUploader.uploadImages("bos_fb", uploadPaths, new Callback<List<ImgsBean>>() {
            @Override
            public void onNext(List<ImgsBean> bean) {
                StringBuilder sb = new StringBuilder();
                // Builds a comma-joined list of the host prefix plus each bean's getN(), and the
                // trailing comma is removed. Two beans "a" and "b" give prefix+"a,"+prefix+"b".
                for (ImgsBean map : bean) {
                    sb.append("https://images.example/" + map.getN() + ",");
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                String extra1 = sb.toString();
                // The bean list as JSON becomes the bosJson that reportUploadStatus later
                // receives.
                String extra2 = HtmlUtils.toStringSafe(JsonUtils.toJson(bean));

                String contactEdit0 = AppConfig2.feedbackContact;
                String content0 = AppConfig2.feedbackContent;
                String extraInfo0 = AppConfig2.feedbackExtraInfo;

                // Cleared before sending, so a second callback would submit nulls rather than
                // repeat the feedback.
                AppConfig2.feedbackContact = null;
                AppConfig2.feedbackContent = null;
                AppConfig2.feedbackExtraInfo = null;

                submitFeedback(contactEdit0, content0, extra1, extraInfo0, extra2);
                // An empty zipFileName is passed as the id "". uploadCrashLog only checks that the
                // path exists.
                FeedBackActivity.this.uploadCrashLog(FeedBackActivity.this.getCacheDir().toString() + "/YBCrash/" +
                        FeedBackActivity.this.zipFileName, HtmlUtils.isEmpty(FeedBackActivity.this.zipFileName) ? "" :
                        FeedBackActivity.this.zipFileName);
            }

            @Override
            public void onError(Throwable e) {

            }
        });
        // The success toast and finish() come right after the upload starts, before any result
        // arrives.
        ToastHelper.with(FeedBackActivity.this).showSuccess("感谢您的反馈~");
        finish();
    }

    public final void uploadCrashLog(String logPath, String logId) {
        // Nothing is sent when the file does not exist. The log and zip then stay as they are.
        File file = new File(logPath);
        if (file.exists()) {
            ApiHelper.uploadLogFile(file, logId, new retrofit2.Callback<com.google.gson.JsonObject>() {
                @Override
                public void onResponse(retrofit2.Call<com.google.gson.JsonObject> apiCall, retrofit2.Response<com.google.gson.JsonObject> apiResponse) {
                    // The log and zip are cleared only when code() equals 200. Any other value or a
                    // failure keeps them for a later attempt.
                    if (apiResponse.code() == 200) {
                        AnalyticsInit.clearCrashLog(FeedBackActivity.this);
                        AnalyticsInit.clearCrashZip(FeedBackActivity.this);
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<com.google.gson.JsonObject> apiCall, Throwable throwable) {

                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Case 233 reads the SELECTED_PHOTOS extra. A null list shows a warning and an empty list
        // does nothing. Otherwise the picker result replaces selectedPhotos entirely.
        switch (requestCode) {
            case 233:
                //本地相册
                if (resultCode == RESULT_OK) {
                    List strings = null;
                    if (data != null) {
                        strings = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    }
                    if (strings == null) {
                        ToastHelper.with(FeedBackActivity.this).showWarning("获取图片错误");
                        return;
                    }
                    if (strings.size() <= 0) {
                        return;
                    }
                    selectedPhotos.clear();
                    selectedPhotos.addAll(strings);
                    Observable.create(new ObservableOnSubscribe<List<String>>() {
                        @Override
                        public void subscribe(ObservableEmitter<List<String>> observableEmitter) throws Throwable {
                            List<String> lis = new ArrayList<>();
                            // Each raw path is resolved on the io thread. The main thread then
                            // replaces imagePaths, updates the count, notifies the adapter and
                            // compresses the raw paths.
                            for (String selectedPhoto : selectedPhotos) {
                                String path = BitmapUtils.resolveImagePath(FeedBackActivity.this, selectedPhoto);
                                lis.add(path);
                            }
                            observableEmitter.onNext(lis);
                            observableEmitter.onComplete();
                        }
                    }).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new Callback<List<String>>() {
                                @Override
                                public void call(List<String> str) {
                                    imagePaths.clear();
                                    imagePaths.addAll(str);
                                    updateImageCountText();
                                    imageAdapter.notifyDataSetChanged();
                                    compressImages(selectedPhotos);
                                }
                            });
                }
                break;
            case TAKE_PICTURE:
                if (resultCode == RESULT_OK) {
                    try {
                        // A camera photo is appended to the earlier selections rather than
                        // replacing them. The path comes from tempPhotoUri because photoUri may be
                        // a content Uri.
                        String realUri = tempPhotoUri.getPath();
                        selectedPhotos.add(realUri);
                        Observable.create(new ObservableOnSubscribe<List<String>>() {
                            @Override
                            public void subscribe(ObservableEmitter<List<String>> observableEmitter) throws Throwable {
                                List<String> lis = new ArrayList<>();
                                // Every selected photo is resolved and compressed again, not just
                                // the new one.
                                for (String selectedPhoto : selectedPhotos) {
                                    String path = BitmapUtils.resolveImagePath(FeedBackActivity.this, selectedPhoto);
                                    lis.add(path);
                                }
                                observableEmitter.onNext(lis);
                                observableEmitter.onComplete();
                            }
                        }).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new Callback<List<String>>() {
                                    @Override
                                    public void call(List<String> str) {
                                        imagePaths.clear();
                                        imagePaths.addAll(str);
                                        updateImageCountText();
                                        imageAdapter.notifyDataSetChanged();
                                        compressImages(selectedPhotos);
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Content is checked before contact, and each check uses trim(), so whitespace-only input
        // fails. The keyboard is hidden before submit() finishes the activity.
        switch (v.getId()) {
            case R.id.tv_submit:
                String feedbackContent = contentEdit.getText().toString();
                String contactWay = contactEdit.getText().toString();
                if (feedbackContent.trim().length() == 0) {
                    ToastHelper.with(FeedBackActivity.this).showWarning("请输入您的宝贵建议");
                } else if (contactWay.trim().length() == 0) {
                    ToastHelper.with(FeedBackActivity.this).showWarning("请填写您的联系方式，便于我们与您及时联系");
                } else {
                    FeedBackActivity.this.hideKeyboard(FeedBackActivity.this, submitButton);

                    submit();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        StatusBarUtils.setStatusBarColor(this, R.color.colorPrimary, true);
        // The extras are optional. Without a bundle the field defaults stay and initialImagePath
        // stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            extraInfo = bundle.getString(KEY_EXTRA);
            prefixContent = bundle.getString(KEY_PREFIX_CONTENT);
            feedbackType = bundle.getInt(KEY_EXTRA_TYPE, 1);
            initialContent = bundle.getString(KEY_EXTRA_CONTENT);
            title = bundle.getString(KEY_EXTRA_TITLE);
            initialImagePath = bundle.getString(KEY_AUTO_SCREENSHOT_PATH, null);
            isLimited = bundle.getBoolean(KEY_IS_LIMIT);
        }
        // This order is required: initViews assigns the views, bindListeners uses them, and
        // initDefaults creates the image lists before initImageList reads them.
        initViews();
        bindListeners();
        initDefaults();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back finishes at once and returns true, so the base handling is skipped.
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AddImageEvent event) {
        // Index 0 is the camera entry and index 1 the album entry. openImageSource opens the
        // picker only for 1 and the camera for any other index.
        SheetConfig config = new SheetConfig();
        config.setTextColor("#111111");
        config.setItems(SheetUtils.toItems(new String[]{"拍照", "我的相册"}));

        // 配置 cancelItem;
        SheetItem cancelItem = new SheetItem();
        cancelItem.styleDefault();
        cancelItem.setText("取消");
        config.setCancelItem(cancelItem);
        // item 点击事件监听;
        config.setListener(new OnSheetActionListener() {
            @Override
            public void onItemClick(int index, com.garmetro.ybactionsheet.ActionSheetView dialog) {
                dialog.dismiss();
                handleImageSource(index);
            }

            @Override
            public void onCancel(com.garmetro.ybactionsheet.ActionSheetView dialog) {
                dialog.dismiss();
            }


        });
        config.build(FeedBackActivity.this)
                .show();      // build() 之后直接 show() 弹出;
    }

    public final void handleImageSource(int index) {
        openImageSource(index);
    }

    /**
     * Tells the uploader whether the feedback using these images was accepted. Both callbacks
     * ignore their result.
     */
    public final void reportUploadStatus(String bosFileName, boolean success) {
        ImageUploader.commitUploadedImages(bosFileName, success, new Callback<String>() {
            @Override
            public void onNext(String s) {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    public final void submitFeedback(String contact, String content,
                                String picString, String extraInfo, String bosJson) {
        // The type is sent as text, such as "1", or "9" from the crash-log-only button.
        ApiHelper.submitResult(contact, isLimited ? "设备超限反馈：" + content : content,
                String.valueOf(feedbackType), picString, extraInfo, new Callback<SubmitResultBean>() {
                    @Override
                    public void onNext(SubmitResultBean result) {
                        // Success requires a non-null result whose state is the string "200". Any
                        // other state, or an error, reports false.
                        if (result != null && "200".equals(result.getState())) {
                            reportUploadStatus(bosJson, true);
                        } else {
                            reportUploadStatus(bosJson, false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        reportUploadStatus(bosJson, false);
                    }
                });
    }

    public final void openImageSource(int position) {
        //图片路径
        try {
            // A new empty file under cache/mtbb named "pic" plus the current millis is created on
            // every call, even when the picker is opened.
            File outDir = new File(getCacheDir(), "/mtbb");
            if (!outDir.exists()) {
                outDir.mkdirs();
            }
            File outFile = new File(outDir, "pic" + System.currentTimeMillis());
            if (!outFile.exists()) {
                outFile.createNewFile();
            }
            // From API 24 the camera is given a FileProvider content Uri under the fixed
            // authority. Older versions get a plain file Uri.
            if (Build.VERSION.SDK_INT >= 24) {
                photoUri = FileProvider.getUriForFile(FeedBackActivity.this,
                        "com.garmetro.mtbb.fileProvider", outFile);
            } else {
                photoUri = Uri.fromFile(outFile);
            }
            tempPhotoUri = Uri.fromFile(outFile);
            if (position == 1) {
                // The picker gets a limit of 3 and the current selection, whose result then
                // replaces selectedPhotos in onActivityResult.
                PermissionHelper.pickImages(this, 3, selectedPhotos);
            } else {
                int code = TAKE_PICTURE;
                PermissionHelper.openCamera(this, photoUri, code);
            }
        } catch (Exception e) {
            // Any failure is only logged, so neither the camera nor the picker opens.
            Log.d("HandlerPicError", "处理图片出现错误");
        }
    }

    public void hideKeyboard(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token of the given view selects the window whose keyboard is hidden.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);  // 第二个参数隐藏键盘的附加标志
    }

    public void initDefaults() {
        submitButton.setVisibility(View.VISIBLE);
        // This background is overwritten below once both field values are known.
        submitButton.setBackground(getResources().getDrawable(R.drawable.bg_feedback_submit));

        // Covers the null title that onCreate stores when the title extra is absent.
        if (HtmlUtils.isEmpty(title)) {
            titleText.setText("意见反馈");
        } else {
            titleText.setText(title);
        }

        if (!HtmlUtils.isEmpty(initialContent)) {
            // The cursor is placed at the end. The watchers are already bound, so this also
            // updates the counter.
            contentEdit.setText(initialContent);
            contentEdit.setSelection(initialContent.length());
        }
        contentEdit.setFocusable(true);

        // Created here, before initImageList and before any image event can use them.
        selectedPhotos = new ArrayList<>();
        imagePaths = new ArrayList<>();
        //自动填入手机号码
        if (UserInfoDefault.isLoginFlg()
                && !HtmlUtils.isEmpty(UserInfoDefault.getMobileTel())) {//如果用户已经登录
            contactEdit.setText(UserInfoDefault.getMobileTel());
        }
        // Applies the same both-fields-non-empty styling as the watchers to the prefilled values.
        if (!TextUtils.isEmpty(contactEdit.getText().toString())
                && !TextUtils.isEmpty(contentEdit.getText().toString())) {
            submitButton.setBackground(getResources().getDrawable(R.drawable.bg_feedback_submit));
            submitButton.setTypeface(Typeface.DEFAULT_BOLD);
            submitButton.setTextColor(Color.parseColor("#333333"));
        } else {
            submitButton.setBackground(getResources().getDrawable(R.drawable.bg_feedback_submit_gray));
            submitButton.setTypeface(Typeface.DEFAULT);
            submitButton.setTextColor(Color.parseColor("#999ea8"));
        }
        initImageList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DeleteImageEvent event) {
        // Each list is trimmed only when the position is in range, because the lengths can differ.
        // With selectedPhotos of 3, uploadPaths of 2 and position 2, only selectedPhotos and
        // imagePaths lose an entry.
        int pos = event.getPosition();
        if (pos < selectedPhotos.size()) {
            selectedPhotos.remove(pos);
        }
        if (pos < uploadPaths.size()) {
            uploadPaths.remove(pos);
        }
        if (pos < imagePaths.size()) {
            imagePaths.remove(pos);
        }
        updateImageCountText();
        imageAdapter.notifyDataSetChanged();
    }
}
