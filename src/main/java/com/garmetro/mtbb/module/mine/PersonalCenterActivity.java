/*
 * Shows the signed-in user's SQH, avatar, nickname and sex from UserInfoDefault, and lets the user
 * change them, manage the account or log out. Changing the avatar is a chain of activity results.
 * A sheet choice passes through checkStoragePermissionAndPick to launchPhotoPicker, which prepares
 * upload.png and sets cameraOutputUri and photoUri. The camera result (request 1) or album result
 * (request 3) is then sent to a system crop (request 0) that writes into photoUri, and that crop
 * result triggers uploadAvatar. Nickname edits open EditActivity, while sex changes go straight to
 * updateUserInfo; both server calls store the returned UserInfo, cache the JSON and post
 * LoginStateChangeEvent, which onMessageEvent turns into a re-render.
 */
package com.garmetro.mtbb.module.mine;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.base.BaseActivityNoBinding;
import com.garmetro.mtbb.bean.UserInfo;
import com.garmetro.mtbb.bean.UserInfoDefault;
import com.garmetro.ybactionsheet.ActionSheetView;
import com.tbruyelle.rxpermissions3.Permission;

import app.util.ToastHelper;

import java.io.File;
import java.net.ConnectException;

import com.google.gson.JsonObject;

import app.util.PermissionObserver;
import app.util.PermissionHelper;
import app.util.StatusBarUtils;
import app.util.HtmlUtils;
import app.util.MainHandler;
import util.JsonUtils;
import util.FileUtils;

import org.greenrobot.eventbus.ThreadMode;

import app.config.NonNullLinkedMap;

import app.exam.db.ExamDatabase;

import org.greenrobot.eventbus.Subscribe;

import event.LoginStateChangeEvent;

import app.toast.ToastManager;

import app.http.CommonObserver;
import app.http.ApiHelper;
import app.http.ApiException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ui.actionsheet.ActionSheetDialog;

/**
 * 个人中心 Activity。
 * <p>
 * 显示用户头像、昵称、SQH、性别信息，支持头像拍照/相册上传、
 * 昵称编辑、性别修改、账号管理以及退出登录。
 * </p>
 */
public class PersonalCenterActivity extends BaseActivityNoBinding implements View.OnClickListener {

    /** 返回按钮 */
    public ImageView backButton;

    /** 头像区域容器 */
    public LinearLayout avatarLayout;

    /** 头像图片控件 */
    public ImageView avatarImage;

    /** 昵称区域容器 */
    public LinearLayout nickNameLayout;

    /** SQH 文本控件 */
    public TextView sqhText;

    /** 性别区域容器 */
    public LinearLayout sexLayout;

    /** 昵称文本控件 */
    public TextView nickNameText;

    /** 性别文本控件 */
    public TextView sexText;

    /** 账号管理区域容器 */
    public LinearLayout accountLayout;

    /** 退出登录文本控件 */
    public TextView logoutText;

    /** 拍照输出文件 URI（Android N 及以上为 FileProvider URI） */
    public Uri cameraOutputUri;

    /** 裁剪输出文件 URI */
    public Uri photoUri;

    /** 待上传的头像文件 */
    public File photoFile;

    /** 页面上下文引用 */
    public Context context;

    /** 当前正在编辑的字段名 */
    public String pendingField;

    /**
     * 处理 Activity 返回结果：拍照/相册选图后跳转裁剪，裁剪完成后上传头像，账号管理页返回成功后关闭页面。
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes match the ones used elsewhere in this class: 0 is the crop result from
        // either crop method, 1 is the camera from launchPhotoPicker, and 3 is the album; 1792 is
        // handled after the switch.
        switch (requestCode) {
            case 0:
                try {
                    // photoUri is built with Uri.fromFile in launchPhotoPicker, so getPath gives
                    // the filesystem path of upload.png that the crop wrote into; if
                    // launchPhotoPicker never ran, photoUri stays null and nothing is uploaded.
                    if (resultCode == RESULT_OK && photoUri != null) {
                        photoFile = new File(photoUri.getPath());
                        uploadAvatar();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    try {
                        // The camera wrote to cameraOutputUri; the crop reads from it and writes
                        // to photoUri, and both point at the same upload.png file.
                        startCropFromCamera();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    String filePath = FileUtils.getFilePathFromIntent(data, this);
                    File file = new File(filePath);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri contentUri = FileProvider.getUriForFile(context, "com.garmetro.mtbb.fileProvider", file);
                        startAvatarCrop(contentUri);
                    } else {
                        startAvatarCrop(Uri.fromFile(file));
                    }
                }
                break;
        }

        // 1792 is the request code AccountManagerActivity is started with in onClick, and -1 is
        // the value of RESULT_OK, so a successful return from that screen closes this page as
        // well; it is checked outside the switch because the switch has no case for it.
        if (requestCode == 1792 && resultCode == -1) {
            finish();
        }
    }

    /**
     * 创建页面，初始化视图控件并加载用户信息。
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        // Set before anything else because getActivityContext, which the network callbacks use for
        // ToastHelper, returns this field.
        context = this;
        StatusBarUtils.setStatusBarColor(this, R.color.statusBar, true);
        bindViews();
        setClickListeners();
        // Only renders values already held by UserInfoDefault; no network request is made when the
        // page opens.
        reloadUserInfo();
    }

    /**
     * 处理点击事件，根据不同控件执行对应的业务逻辑。
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_avatar: {
                // Item order matters: index 0 is camera and 1 is album, and the index reaches
                // launchPhotoPicker unchanged, where 1 means album and any other value means
                // camera.
                String[] items = {"拍照", "我的相册"};
                ActionSheetDialog.SheetItem[] menuItems = new ActionSheetDialog.SheetItem[items.length];
                for (int i = 0; i < items.length; i++) {
                    ActionSheetDialog.SheetItem item = new ActionSheetDialog.SheetItem();
                    item.styleDefault();
                    item.setText(items[i]);
                    menuItems[i] = item;
                }
                ActionSheetDialog.SheetConfig config = new ActionSheetDialog.SheetConfig();
                config.setTextColor("#111111");
                config.setItems(menuItems);
                ActionSheetDialog.SheetItem cancel = new ActionSheetDialog.SheetItem();
                cancel.styleCancel();
                cancel.setText("取消");
                config.setCancelItem(cancel);
                config.setListener(new ActionSheetDialog.OnSheetActionListener() {
                    @Override
                    public void onItemClick(int i, ActionSheetView sheetView) {
                        sheetView.dismiss();
                        onPhotoSourceChosen(PersonalCenterActivity.this, i);
                    }

                    @Override
                    public void onCancel(ActionSheetView sheetView) {
                        sheetView.dismiss();
                    }
                });
                config.build(this).show();
                break;
            }
            case R.id.ll_nickname: {
                Intent intent = new Intent(context, EditActivity.class);
                // EditActivity is started with startActivity rather than for a result, so
                // onActivityResult never sees its outcome.
                pendingField = "NickName";
                intent.putExtra("extra_type", "NickName");
                intent.putExtra("extra_value", UserInfoDefault.getNickName());
                intent.putExtra("extra_title", "请编辑您的昵称");
                startActivity(intent);
                break;
            }
            case R.id.ll_sex: {
                ActionSheetDialog.SheetConfig config = new ActionSheetDialog.SheetConfig();
                config.setTextColor("#111111");
                ActionSheetDialog.SheetItem header = new ActionSheetDialog.SheetItem();
                header.styleTitle();
                header.setText("请选择性别");
                config.setTitleItem(header);
                config.setItems(ActionSheetDialog.SheetUtils.toItems(new String[]{"男", "女"}));
                ActionSheetDialog.SheetItem cancel = new ActionSheetDialog.SheetItem();
                cancel.styleCancel();
                cancel.setText("取消");
                config.setCancelItem(cancel);
                config.setListener(new ActionSheetDialog.OnSheetActionListener() {
                    @Override
                    public void onItemClick(int index, ActionSheetView view) {
                        // Index 0 maps to 男 and any other index to 女, matching the two items
                        // above; the value is sent to the server under the field name "Sex".
                        String gender = index == 0 ? "男" : "女";
                        updateFieldFromDialog(PersonalCenterActivity.this, "Sex", gender);
                        view.dismiss();
                    }

                    @Override
                    public void onCancel(ActionSheetView view) {
                        view.dismiss();
                    }
                });
                config.build(this).show();
                break;
            }
            case R.id.ll_account: {
                // A RESULT_OK return from this request is matched in onActivityResult and finishes
                // this page too.
                startActivityForResult(new Intent(context, AccountManagerActivity.class), 1792);
                break;
            }
            case R.id.logout: {
                try {
                    ActionSheetDialog.SheetConfig config = new ActionSheetDialog.SheetConfig();
                    config.setTextColor("#111111");
                    ActionSheetDialog.SheetItem header = new ActionSheetDialog.SheetItem();
                    header.styleTitle();
                    header.setText("退出后不会删除任何历史数据，下次登录依然可以使用本账号");
                    config.setTitleItem(header);
                    ActionSheetDialog.SheetItem logout = new ActionSheetDialog.SheetItem();
                    logout.styleDefault();
                    logout.setText("退出登录");
                    logout.setTextColor("#ff595b");
                    config.setItems(new ActionSheetDialog.SheetItem[] { logout });
                    ActionSheetDialog.SheetItem cancel = new ActionSheetDialog.SheetItem();
                    cancel.styleCancel();
                    cancel.setText("取消");
                    config.setCancelItem(cancel);
                    config.setListener(new ActionSheetDialog.OnSheetActionListener() {
                        @Override
                        public void onItemClick(int index, ActionSheetView view) {
                            view.dismiss();
                            // The logout and finish run 250 ms later through MainHandler, after
                            // the sheet has been dismissed.
                            MainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    UserInfoDefault.logout(PersonalCenterActivity.this);
                                    finish();
                                }
                            }, 250);
                        }

                        @Override
                        public void onCancel(ActionSheetView view) {
                            view.dismiss();
                        }
                    });
                    config.setColumnCount(2);
                    config.build(this).show();
                } catch (Exception e) {
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 绑定控件引用，通过 findViewById 初始化。
     */
    public void bindViews() {
        backButton = findViewById(R.id.back);
        avatarLayout = findViewById(R.id.ll_avatar);
        avatarImage = findViewById(R.id.img_avatar);
        nickNameLayout = findViewById(R.id.ll_nickname);
        nickNameText = findViewById(R.id.tv_nickname);
        sqhText = findViewById(R.id.tv_sfz);
        sexLayout = findViewById(R.id.ll_sex);
        sexText = findViewById(R.id.tv_sex);
        accountLayout = findViewById(R.id.ll_account);
        logoutText = findViewById(R.id.logout);
    }

    /**
     * 为各控件设置点击事件监听器。
     */
    public void setClickListeners() {
        backButton.setOnClickListener(this);
        avatarLayout.setOnClickListener(this);
        nickNameLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        logoutText.setOnClickListener(this);
    }

    /**
     * 渲染用户信息到各控件（SQH、头像、昵称、性别）。
     */
    public final void renderUserInfo() {
        // Glide loads the photo value with a circle crop, and head_sel_photo is shown while
        // loading and when loading fails; nickname and sex go through nullToEmpty so a missing
        // value shows as blank text.
        sqhText.setText(UserInfoDefault.getSQH());
        com.bumptech.glide.Glide.with(this)
                .load(UserInfoDefault.getPhoto())
                .apply(new com.bumptech.glide.request.RequestOptions().circleCrop().placeholder(R.drawable.head_sel_photo).error(R.drawable.head_sel_photo))
                .into(avatarImage);
        nickNameText.setText(HtmlUtils.nullToEmpty(UserInfoDefault.getNickName()));
        sexText.setText(HtmlUtils.nullToEmpty(UserInfoDefault.getSex()));
    }

    /**
     * 重新加载用户信息并刷新页面显示。
     */
    public void reloadUserInfo() {
        renderUserInfo();
    }

    /**
     * 启动系统裁剪页面，将用户选择的照片裁剪为正方形头像。
     *
     * @param sourceUri 原始照片 URI
     */
    public void startAvatarCrop(Uri sourceUri) {
        // Crop for the album path: a 1:1 image at 320×320, written to photoUri as JPEG with
        // return-data true, with the result coming back under request 0 just like the camera path.
        Intent crop = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On N and above the source is a content URI, and these flags let the crop app read it
            // and write the output.
            crop.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        crop.setDataAndType(sourceUri, "image/*");
        crop.putExtra("crop", "true");
        crop.putExtra("aspectX", 1);
        crop.putExtra("aspectY", 1);
        crop.putExtra("outputX", 320);
        crop.putExtra("outputY", 320);
        crop.putExtra("scale", true);
        crop.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        crop.putExtra("return-data", true);
        crop.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        crop.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(crop, 0);
    }

    /**
     * 收到用户信息变化事件后刷新页面显示。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginStateChangeEvent event) {
        // Every LoginStateChangeEvent, including the ones posted after a successful update or
        // upload in this class, re-renders from UserInfoDefault on the main thread.
        reloadUserInfo();
    }

    /**
     * 通过弹窗编辑替换用户信息
     */
    public final void updateUserInfo(String field, String value) {
        // The form always carries the current SQH plus the one changed field, e.g. SQH together
        // with Sex=女 for a sex change.
        NonNullLinkedMap<String, String> params = new NonNullLinkedMap<>();
        params.put("SQH", UserInfoDefault.getSQH());
        params.put(field, value);

        // The loading dialog is dismissed first thing in both callbacks below.
        ToastHelper.withModel(this, ToastManager.ToastModel.MODEL_ADDTO_DIALOG).showLoading("正在保存...");

        ApiHelper.getForm("https://auth.account-portal.example/api/chguserinfo", params, true, new CommonObserver() {
            @Override
            public void onSuccess(JsonObject apiDisposable) {
                ToastHelper.with(PersonalCenterActivity.getActivityContext(PersonalCenterActivity.this)).dismiss();
                if (JsonUtils.isSuccess(apiDisposable)) {
                    // The "data" object is parsed into UserInfo, and only when that gives a
                    // non-null result are the local values replaced, the raw response cached under
                    // "user_jsonInfo_sqh_" plus the SQH (read after setValues), and the refresh
                    // event posted.
                    UserInfo loginResponseInfo = (UserInfo) JsonUtils.fromJson(apiDisposable.get("data").toString(), UserInfo.class);
                    if (loginResponseInfo != null) {
                        UserInfoDefault.setValues(loginResponseInfo);
                        String key = "user_jsonInfo_sqh_" + UserInfoDefault.getSQH();
                        ExamDatabase.Companion.getInstance().putAppKvObject(key, apiDisposable);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new LoginStateChangeEvent());
                    }
                }
                // The server's "resume" text is shown whether or not the update succeeded; when it
                // is empty, a generic failure text is shown instead.
                String message = JsonUtils.getString(apiDisposable, "resume");
                if (HtmlUtils.isEmpty(message)) {
                    message = "用户信息更新失败，请稍后再试";
                }
                ToastHelper.with(PersonalCenterActivity.getActivityContext(PersonalCenterActivity.this)).showMessage(message);
            }

            @Override
            public void onFailure(Throwable throwable) {
                ToastHelper.with(PersonalCenterActivity.getActivityContext(PersonalCenterActivity.this)).dismiss();
                // ApiException and ConnectException both get the network message; any other
                // throwable gets the generic failure text, shown through the application context.
                if (throwable instanceof ApiException || throwable instanceof ConnectException) {
                    ToastHelper.with(PersonalCenterActivity.getActivityContext(PersonalCenterActivity.this))
                            .showMessage("当前网络似乎出了点问题，更新未成功");
                } else {
                    ToastHelper.with(getApplicationContext()).showMessage("用户信息更新失败，请稍后再试");
                }
            }
        });
    }

    /**
     * 上传头像图片到服务器，上传成功后更新本地用户信息。
     */
    public final void uploadAvatar() {
        ToastHelper.withModel(this, ToastManager.ToastModel.MODEL_ADDTO_DIALOG).showLoading("正在上传...");
        // This sends the photoFile set from the crop output. Callback onResponse receives the response and
        // onFailure receives the failure.
        ApiHelper.uploadFileWithName(UserInfoDefault.getSQH(), photoFile, new Callback<JsonObject>() {
            @Override
            public void onResponse(final Call<JsonObject> apiCall, final Response<JsonObject> apiResponse) {
                ToastHelper.with(PersonalCenterActivity.getActivityContext(PersonalCenterActivity.this)).dismiss();
                if (apiResponse != null) {
                    JsonObject disposable = apiResponse.body();
                    if (JsonUtils.isSuccess(disposable)) {
                        // Same handling as a successful updateUserInfo: parse "data", store the
                        // values, cache the JSON under the SQH key and post the refresh event.
                        UserInfo loginResponseInfo = (UserInfo) JsonUtils.fromJson(disposable.get("data").toString(), UserInfo.class);
                        if (loginResponseInfo != null) {
                            UserInfoDefault.setValues(loginResponseInfo);
                            String key = "user_jsonInfo_sqh_" + UserInfoDefault.getSQH();
                            ExamDatabase.Companion.getInstance().putAppKvObject(key, disposable);
                            org.greenrobot.eventbus.EventBus.getDefault().post(new LoginStateChangeEvent());
                        }
                    }
                    // Here an empty "resume" falls back to the network message rather than the
                    // generic text used in updateUserInfo; a null response skips any message and
                    // only the loading dialog is dismissed.
                    String message = JsonUtils.getString(disposable, "resume");
                    if (HtmlUtils.isEmpty(message)) {
                        message = "当前网络似乎出了点问题，更新未成功";
                    }
                    ToastHelper.with(PersonalCenterActivity.getActivityContext(PersonalCenterActivity.this)).showMessage(message);
                }
            }

            @Override
            public void onFailure(final Call<JsonObject> apiCall, final Throwable t) {
                ToastHelper.with(PersonalCenterActivity.getActivityContext(PersonalCenterActivity.this)).dismiss();
                ToastHelper.with(getApplicationContext()).showMessage("当前网络似乎出了点问题，更新未成功");
            }

        });
    }

    /**
     * 将拍照得到的图片通过 Intent 传递给裁剪 Activity 进行裁剪。
     */
    public final void startCropFromCamera() {
        // Crop for the camera path: it reads from cameraOutputUri, a content URI on N and above,
        // takes its settings from applyCropExtras, and returns under request 0.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(cameraOutputUri, "image/*");
        applyCropExtras(intent);
        startActivityForResult(intent, 0);
    }

    /**
     * 统一配置裁剪参数。
     *
     * @param intent 包含裁剪参数的 Intent
     */
    public final void applyCropExtras(Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 600×600 here, unlike 320×320 on the album path; with return-data false, the image
        // arrives only through the EXTRA_OUTPUT file at photoUri.
        intent.putExtra("outputX", 600);
        intent.putExtra("outputY", 600);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
    }

    /**
     * 检查存储权限，有权限则直接打开相机或相册，否则请求权限。
     *
     * @param i 0 为相机，1 为相册
     */
    public final void checkStoragePermissionAndPick(int i) {
        // Three outcomes: if the permission is already granted, the picker opens at once; if it
        // can no longer be requested, the settings dialog is shown; otherwise it is requested and
        // the callback continues.
        if (!PermissionHelper.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (!PermissionHelper.canRequest(PersonalCenterActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionHelper.showSettingDialog(PersonalCenterActivity.this, "存储");
            } else {
                PermissionHelper.request(PersonalCenterActivity.this, new PermissionObserver() {
                    @Override
                    public void onPermissionResult(Permission permission) {
                        // On a grant the picker opens; a null result, or a denial without
                        // rationale, is treated as permanent and sends the user to settings; a
                        // denial with rationale does nothing, so the user can tap again.
                        if (permission != null && permission.granted) {
                            launchPhotoPickerFromSheet(PersonalCenterActivity.this, i);
                        } else if (permission == null || !permission.shouldShowRequestPermissionRationale) {
                            PermissionHelper.showSettingDialog(PersonalCenterActivity.this, "存储");
                        }
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } else {
            launchPhotoPicker(i);
        }
    }

    /**
     * 准备头像文件并启动拍照或相册选图。
     *
     * @param source 1 为相册选图，其他为拍照
     */
    public final void launchPhotoPicker(int source) {
        try {
            // Camera output and crop output share the single file mtbb/upload.png under external
            // storage, reused on every attempt and created only when absent.
            File saveDir = new File(Environment.getExternalStorageDirectory(), "/mtbb");
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }
            File photoFile = new File(saveDir, "upload.png");
            if (!photoFile.exists()) {
                photoFile.createNewFile();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                cameraOutputUri = FileProvider.getUriForFile(context, "com.garmetro.mtbb" + ".fileProvider", photoFile);
            } else {
                cameraOutputUri = Uri.fromFile(photoFile);
            }
            photoUri = Uri.fromFile(photoFile);
            if (source == 1) {
                // 3 and 1 are the request codes matched in onActivityResult.
                PermissionHelper.openAlbum(this, 3);
            } else {
                PermissionHelper.openCamera(this, cameraOutputUri, 1);
            }
        } catch (Exception e) {
            //处理图片出现错误
            Log.d("HandlerPicError", "处理图片出现错误");
        }
    }

    /**
     * Returns the field set in onCreate, so it is null if called before onCreate runs.
     */
    public static Context getActivityContext(PersonalCenterActivity activity) {
        return activity.context;
    }

    /**
     * These static forwarders let the anonymous sheet and permission listeners reach instance
     * methods of the given activity.
     */
    public static void onPhotoSourceChosen(PersonalCenterActivity host, int which) {
        host.checkStoragePermissionAndPick(which);
    }

    public static void updateFieldFromDialog(PersonalCenterActivity host, String field, String value) {
        host.updateUserInfo(field, value);
    }

    public static void launchPhotoPickerFromSheet(PersonalCenterActivity host, int source) {
        host.launchPhotoPicker(source);
    }
}
