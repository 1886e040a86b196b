/*
 * Lets the user complete a profile: nickname, sex, birthday and an avatar picked by camera or
 * album. Nickname, sex and birthday start from UserInfoDefault and are edited in fields until
 * save; the photo is read only from UserInfoDefault. For the avatar, a tap opens an action sheet,
 * then a storage permission check, then prepareAndLaunchPicker, which sets imageUri and outputUri
 * on one shared file. The camera or album result starts a system crop, and the crop result is
 * scanned for QR codes before upload. A successful save or upload stores the returned user, caches
 * the response and posts LoginStateChangeEvent, which event() handles by calling
 * refreshProfileViews.
 */
package com.garmetro.mtbb.module.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.base.BaseActivityNoBinding;
import com.garmetro.mtbb.bean.UserInfo;
import com.garmetro.mtbb.bean.UserInfoDefault;
import com.garmetro.mtbb.widget.BirthDayChooseDialog;
import com.tbruyelle.rxpermissions3.Permission;

import app.util.ToastHelper;

import app.toast.ToastManager;

import java.io.File;
import java.net.ConnectException;
import java.util.ArrayList;

import app.util.CommonUtils;
import util.FileUtils;
import app.util.HtmlUtils;
import util.JsonUtils;
import app.util.PermissionHelper;
import app.util.PermissionObserver;
import app.util.StatusBarUtils;
import app.util.WindowUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.config.NonNullLinkedMap;

import app.exam.db.ExamDatabase;

import event.LoginStateChangeEvent;

import app.http.ApiHelper;
import app.http.ApiException;
import app.http.CommonObserver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ui.actionsheet.ActionSheetDialog;

public class ImproveInfoActivity extends BaseActivityNoBinding {
    public TextView backView;
    public ImageView clearNickView;
    public ImageView avatarView;
    public FrameLayout avatarContainer;
    public EditText nickEdit;
    public RadioGroup sexGroup;
    public TextView birthDayView;
    public TextView saveView;
    /**
     * These three are read from UserInfoDefault once, when the activity is constructed. After
     * that, edits change only these fields until a successful response calls
     * UserInfoDefault.setValues. nullToEmpty turns a missing birthday into empty, so the isEmpty
     * checks below treat it as unset.
     */
    public String nickName = UserInfoDefault.getNickName();
    public String sex = UserInfoDefault.getSex();
    public String birthDay = HtmlUtils.nullToEmpty(UserInfoDefault.getBirthDay());
    /**
     * A new dialog is built each time the birthday row is tapped.
     */
    public BirthDayChooseDialog birthDayDialog;
    public Context appContext;
    /**
     * Set from the crop output path in onActivityResult and then uploaded by uploadAvatar.
     */
    public File pickedFile;
    /**
     * imageUri is the image that is cropped or that the camera writes to. outputUri is a file: Uri
     * where the crop app saves its result. prepareAndLaunchPicker sets both before any picker
     * starts.
     */
    public Uri imageUri;
    public Uri outputUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_improve_info);
        StatusBarUtils.setColor(this, R.color.transparent, true);
        // The activity itself is kept as the context for toasts, so they attach to this screen.
        appContext = this;
        initViews();
        //昵称无效时清空，并隐藏清除按钮
        if (CommonUtils.isInvalidNickName(nickName)) {
            nickName = "";
            clearNickView.setVisibility(View.GONE);
        }

        // This runs before setupListeners, so setting the nickname text and checking a radio
        // button here do not fire the text watcher or the checked-change listener.
        refreshProfileViews();
        setupListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the keyboard listener added in setupListeners.
        WindowUtils.removeKeyboardListener(getWindow());
    }

    @Override
    public void onBackPressed() {
        // Also called by the back view and after a successful save, so every exit slides the
        // screen out downward.
        finish();
        overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }

    //提交用户信息
    public final void postUserInfo(String sex, String birthDay) {
        // The form always sends SQH, Sex, BirthDay and NickName. NickName comes from the field,
        // not from a parameter.
        NonNullLinkedMap<String, String> paramMap = new NonNullLinkedMap<>();
        paramMap.put("SQH", UserInfoDefault.getSQH());
        paramMap.put("Sex", sex);
        paramMap.put("BirthDay", birthDay);
        paramMap.put("NickName", nickName);
        ApiHelper.getForm("https://auth.example/api/chguserinfo", paramMap, true, new CommonObserver() {
            @Override
            public void onNext(com.google.gson.JsonObject response) {
                // Dismisses the loading toast started by the save click.
                ToastHelper.of(appContext).dismiss();
                boolean isSuccess = JsonUtils.isSuccess(response);
                // Only a success flag plus a "data" object that parses into UserInfo updates the
                // stored user, writes the cache and closes the screen. Any other response leaves
                // the screen open.
                if (isSuccess) {
                    String data = response.get("data").toString();
                    UserInfo userInfo = JsonUtils.fromJson(data, UserInfo.class);
                    if (userInfo != null) {
                        UserInfoDefault.setValues(userInfo);
                        //缓存用户数据
                        String jSonKey = "user_jsonInfo_sqh_" + UserInfoDefault.getSQH();
                        ExamDatabase db = ExamDatabase.Companion.getInstance();
                        db.putAppKvObject(jSonKey, response);
                        EventBus.getDefault().post(new LoginStateChangeEvent());
                        onBackPressed();
                    }
                }
                // This runs whether or not the success branch ran, so a toast always follows. A
                // blank "resume" is replaced by the fixed failure text.
                String resume = JsonUtils.getString(response, "resume");
                if (HtmlUtils.isBlank(resume)) {
                    resume = "用户信息更新失败，请稍后再试";
                }
                ToastHelper.of(appContext).showToast(resume);
            }

            @Override
            public void onFailure(Throwable e) {
            }

            @Override
            public void onError(Throwable e) {
                ToastHelper.of(appContext).dismiss();
                // ApiException and ConnectException get the network message. Any other error gets
                // the general failure message, shown through the application context.
                if (e instanceof ApiException || e instanceof ConnectException) {
                    ToastHelper.of(appContext).showToast("当前网络貌似出了点问题");
                } else {
                    ToastHelper.of(getApplicationContext()).showToast("用户信息更新失败，请稍后再试");
                }
            }

            @Override
            public void onSuccess(com.google.gson.JsonObject response) {
            }
        });
    }

    //上传文件
    public void uploadAvatar() {
        // The loading toast in dialog mode is dismissed in both Retrofit callbacks below.
        ToastHelper.withMode(this, ToastManager.ToastModel.MODEL_ADDTO_DIALOG).showLoading("正在上传...");
        // Sends the cropped file with the current SQH. Retrofit calls onFailure for transport
        // errors and onResponse for any HTTP reply.
        ApiHelper.uploadFileWithName(UserInfoDefault.getSQH(), pickedFile, new Callback<com.google.gson.JsonObject>() {
            @Override
            public void onFailure(Call<com.google.gson.JsonObject> call, Throwable t) {
                ToastHelper.of(appContext).dismiss();
                ToastHelper.of(getApplicationContext()).showToast("当前网络似乎出了点问题，更新未成功");
            }

            @Override
            public void onResponse(Call<com.google.gson.JsonObject> call, Response<com.google.gson.JsonObject> response) {
                ToastHelper.of(appContext).dismiss();
                // The reply is handled as in postUserInfo, but the screen stays open. The posted
                // event makes refreshProfileViews reload the avatar from the new photo value.
                if (response != null) {
                    com.google.gson.JsonObject obj = response.body();
                    boolean isSuccess = JsonUtils.isSuccess(obj);
                    if (isSuccess) {
                        String data = obj.get("data").toString();
                        UserInfo userInfo = JsonUtils.fromJson(data, UserInfo.class);
                        if (userInfo != null) {
                            UserInfoDefault.setValues(userInfo);
                            //缓存用户数据
                            String jSonKey = "user_jsonInfo_sqh_" + UserInfoDefault.getSQH();
                            ExamDatabase db = ExamDatabase.Companion.getInstance();
                            db.putAppKvObject(jSonKey, obj);
                            EventBus.getDefault().post(new LoginStateChangeEvent());
                        }
                    }
                    String resume = JsonUtils.getString(obj, "resume");
                    if (HtmlUtils.isBlank(resume)) {
                        resume = "当前网络似乎出了点问题，更新未成功";
                    }
                    ToastHelper.of(appContext).showToast(resume);
                }
            }
        });
    }

    /**
     * Runs on the main thread because it touches views. It refreshes views after any
     * LoginStateChangeEvent, including the ones posted in this class.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//方法名可以随意
    public void event(LoginStateChangeEvent event) {
        refreshProfileViews();
    }

    /**
     * The button only changes background here and is never disabled; the save click runs its own
     * checks. The unbind background shows when the photo, nickname, sex and birthday are all
     * non-empty, and the bind background shows otherwise. For example, an empty nickname gives the
     * bind background.
     */
    public void refreshSaveButton() {
        boolean isChange = true;
        if (TextUtils.isEmpty(UserInfoDefault.getPhoto())) {
            isChange = false;
        }
        if (TextUtils.isEmpty(nickName)) {
            isChange = false;
        }
        if (TextUtils.isEmpty(sex)) {
            isChange = false;
        }
        if (TextUtils.isEmpty(birthDay)) {
            isChange = false;
        }
        if (isChange) {
            saveView.setBackground(getResources().getDrawable(R.drawable.shape_bt_unbind_bg));
        } else {
            saveView.setBackground(getResources().getDrawable(R.drawable.shape_bt_bind_bg));
        }
    }

    /**
     * Rebuilds the views from the stored photo and the edited fields. It is called on create, on
     * events, after a birthday is chosen and after the sex changes.
     */
    public void refreshProfileViews() {
        if (!TextUtils.isEmpty(UserInfoDefault.getPhoto())) {
            // Glide loads the photo URL with a circle crop. An empty photo falls back to the
            // default avatar drawable, cropped the same way.
            com.bumptech.glide.Glide.with(this).load(UserInfoDefault.getPhoto()).apply(new com.bumptech.glide.request.RequestOptions().circleCrop()).into(avatarView);
        } else {
            com.bumptech.glide.Glide.with(this).load(R.drawable.avatar_default).apply(new com.bumptech.glide.request.RequestOptions().circleCrop()).into(avatarView);
        }

        // Setting the text fires the text watcher once listeners are attached. The watcher writes
        // the same value back into nickName and refreshes the save button.
        if (!TextUtils.isEmpty(nickName)) {
            nickEdit.setText(nickName);
        }
        // Only the exact values "男" and "女" select a button. Any other value leaves the group's
        // current selection unchanged.
        if ("男".equals(sex)) {
            sexGroup.check(R.id.rb_man);
        } else if ("女".equals(sex)) {
            sexGroup.check(R.id.rb_woman);
        }

        // A set birthday shows in dark text. An empty one shows the placeholder prompt in light
        // grey.
        if (!TextUtils.isEmpty(birthDay)) {
            birthDayView.setText(birthDay);
            birthDayView.setTextColor(Color.parseColor("#4a4a4a"));
        } else {
            birthDayView.setText("请选择您的生日");
            birthDayView.setTextColor(Color.parseColor("#d9d9d9"));
        }
        refreshSaveButton();
    }

    /**
     * Request codes that let onActivityResult tell the crop, camera and album results apart.
     */
    private static final int CROP_REQUEST_CODE = 0;    // 裁剪标记
    private static final int CAMERA_TAKE_CODE = 1;    // 相机拍照标记
    private static final int GALLERY_PICK_CODE = 3;    // 相册选图标记

    /**
     * 接收回调方法
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CROP_REQUEST_CODE:    // 裁剪回调
                try {
                    // Continues only when the crop succeeded. outputUri is a file: Uri, so getPath
                    // gives a file system path.
                    if (resultCode == RESULT_OK && outputUri != null) {
                        pickedFile = new File(outputUri.getPath());
                        //二维码判断
                        Bitmap bitmap = BitmapFactory.decodeFile(pickedFile.toString());
                        ArrayList<String> list = CommonUtils.decodeQrCode(appContext, bitmap);
                        if (list == null || list.size() == 0) {
                            uploadAvatar();
                        } else {
                            ToastHelper.of(appContext).showToast("头像更新成功");
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case CAMERA_TAKE_CODE: // 调用相机拍照
                // The camera wrote into imageUri, which is upload.png. startCropFromGallery crops
                // that file at 600x600 into outputUri.
                if (resultCode == RESULT_OK) {
                    try {
                        startCropFromGallery();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;

            case GALLERY_PICK_CODE: // 相册选图
                // A null intent, such as after a cancelled pick, returns without cropping.
                if (data == null) {
                    return;
                }
                if (resultCode == RESULT_OK && resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    try {
                        // The picked content Uri is resolved to a path and copied into a "photo"
                        // folder under the app image directory. The folder is deleted first, so
                        // only the newest copy remains. The copy is named photo<millis>.jpg, and
                        // imageUri is pointed at it before cropping at 320x320.
                        String realPath = FileUtils.getFilePathCompat(appContext, uri);
                        File file = new File(realPath);
                        String photoName = "photo" + System.currentTimeMillis() + ".jpg";
                        String dir = FileUtils.getImageDir(appContext) + File.separator + "photo";
                        //先删除之前的文件
                        FileUtils.deleteDirectory(dir);
                        FileUtils.copyFileBuffered(file.getPath(), "", dir, photoName);
                        file = new File(dir, photoName);
                        imageUri = FileUtils.getFileUri(appContext, file);
                        startCropForCamera();


                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure in resolving, copying or starting the crop shows the error
                        // toast.
                        ToastHelper.of(appContext).showToast("处理图片出现错误");
                    }
                }
                break;
        }
    }

    /**
     * Crops imageUri into outputUri at 320x320. It is started after an album pick. The extras
     * match configureCropIntent except for the output size.
     */
    public void startCropForCamera() {
        Intent i_cut = new Intent("com.android.camera.action.CROP");
        i_cut.setDataAndType(imageUri, "image/*");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On Android N and above, imageUri is a content Uri, so the crop app needs these
            // grants to read the source and write the output.
            i_cut.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        i_cut.putExtra("crop", "true");
        i_cut.putExtra("aspectX", 1); //X方向上的比例
        i_cut.putExtra("aspectY", 1);//Y方向上的比例
        i_cut.putExtra("outputX", 320); //裁剪区的宽
        i_cut.putExtra("outputY", 320); //裁剪区的高
        i_cut.putExtra("noFaceDetection", true);
        i_cut.putExtra("scale", true);//防止拉伸
        i_cut.putExtra("return-data", false);    //是否将数据保留在Bitmap中返回
        i_cut.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);    //将图片保存本地
        i_cut.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(i_cut, CROP_REQUEST_CODE);
    }

    /**
     * Crops imageUri at 600x600 using configureCropIntent. It is started after a camera capture.
     */
    public final void startCropFromGallery() {
        Intent i_cut = new Intent("com.android.camera.action.CROP");
        i_cut.setDataAndType(imageUri, "image/*");
        configureCropIntent(i_cut);
        startActivityForResult(i_cut, CROP_REQUEST_CODE);
    }

    /**
     * 检查存储权限，通过后准备图片路径并拉起对应 Intent。
     */
    public final void checkStoragePermissionThenPick(final int which) {
        // Goes straight on if storage permission is already held. If it can be requested, a grant
        // proceeds, a denial that still allows a rationale does nothing, and any other result
        // opens the settings dialog. If it cannot be requested, the settings dialog opens
        // directly. which comes from the action sheet unchanged.
        if (PermissionHelper.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            prepareAndLaunchPicker(which);
            return;
        }
        if (PermissionHelper.canRequest(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionHelper.request(this, new PermissionObserver() {
                @Override
                public void onPermissionResult(Permission permission) {
                    if (permission != null && permission.granted) {
                        prepareAndLaunchPicker(which);
                    } else if (permission != null && permission.shouldShowRequestPermissionRationale) {
                        return;
                    } else {
                        PermissionHelper.showSettingDialog(ImproveInfoActivity.this, "存储");
                    }
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            PermissionHelper.showSettingDialog(this, "存储");
        }
    }

    /** 权限通过后准备落盘路径并拉起对应业务 Intent。 */
    public final void prepareAndLaunchPicker(int which) {
        try {
            // Every pick reuses the same file, mtbb/upload.png on external storage, and creates it
            // if missing. The camera output and the crop output therefore both land in that one
            // file.
            final File dir = new File(Environment.getExternalStorageDirectory(), "/mtbb");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            final File file = new File(dir, "upload" + ".png");
            if (!file.exists()) {
                file.createNewFile();
            }
            // On N and above, the FileProvider authority must match a provider the app declares,
            // or getUriForFile throws. Before N, a plain file: Uri is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(
                        appContext,
                        "com.garmetro.mtbb.fileProvider",
                        file);
            } else {
                imageUri = Uri.fromFile(file);
            }
            //保存取到的图片文件
            outputUri = Uri.fromFile(file);
            // 1 opens the album; any other value opens the camera, which writes to imageUri.
            if (which == 1) {
                PermissionHelper.openAlbum(this, GALLERY_PICK_CODE);
            } else {
                PermissionHelper.openCamera(this, imageUri, CAMERA_TAKE_CODE);
            }
        } catch (Exception e) {
            // Any failure here is only logged and no picker is started.
            android.util.Log.d("HandlerPicError", "处理图片出现错误");
        }
    }

    /**
     * Looks up the views used by the listeners and refresh methods, so it must run before
     * refreshProfileViews and setupListeners.
     */
    public void initViews() {
        backView = findViewById(R.id.tv_common_title_left);
        avatarView = findViewById(R.id.iv_usercenter_avatar);
        clearNickView = findViewById(R.id.iv_improveinfo_nick_clear);
        avatarContainer = findViewById(R.id.fl_usercenter_avatar_container);
        nickEdit = findViewById(R.id.et_improveinfo_nick);
        sexGroup = findViewById(R.id.rg_improveinfo_sex);
        birthDayView = findViewById(R.id.tv_improveinfo_birthday);
        saveView = findViewById(R.id.tv_improveinfo_bt_save);
        ViewGroup root = findViewById(R.id.act_improve_info);
        try {
            // Only direct children of the root are scanned. A TextView tagged "bold", in any
            // letter case, gets fake bold text. A non-String tag throws, which stops the loop
            // silently and leaves later children untouched.
            for (int i = 0; i < root.getChildCount(); i++) {
                View v = root.getChildAt(i);
                String tag = (String) v.getTag();
                if ("bold".equalsIgnoreCase(tag)) {
                    if (v instanceof TextView) {
                        ((TextView) v).getPaint().setFakeBoldText(true);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Adds the shared crop extras: a 1:1 aspect, a 600x600 output, a JPEG file written to
     * outputUri and no bitmap returned in the result.
     */
    public final void configureCropIntent(Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); //X方向上的比例
        intent.putExtra("aspectY", 1);//Y方向上的比例
        intent.putExtra("outputX", 600); //裁剪区的宽
        intent.putExtra("outputY", 600); //裁剪区的高
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("scale", true);//防止拉伸
        intent.putExtra("return-data", false);    //是否将数据保留在Bitmap中返回
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);    //将图片保存本地
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
    }

    public void setupListeners() {
        // When the reported keyboard height drops to zero or below, the nickname box loses focus.
        WindowUtils.addKeyboardListener(this, new WindowUtils.KeyboardListener() {
            @Override
            public void onKeyboardHeightChanged(int keyboardHeight) {
                if (keyboardHeight <= 0) {
                    if (nickEdit != null) {
                        nickEdit.clearFocus();
                    }
                }
            }
        });

        // Shows a sheet with two items plus cancel. Choosing an item dismisses the sheet and
        // starts the permission check with that item's index.
        avatarContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String titles[] = new String[]{"拍照", "我的相册"};
                ActionSheetDialog.SheetItem[] items = new ActionSheetDialog.SheetItem[titles.length];
                for (int i = 0; i < titles.length; i++) {
                    ActionSheetDialog.SheetItem item = new ActionSheetDialog.SheetItem();
                    item.styleDefault();
                    item.setText(titles[i]);
                    items[i] = item;
                }
                ActionSheetDialog.SheetConfig config = new ActionSheetDialog.SheetConfig();
                config.setTextColor("#111111");
                config.setItems(items);
                ActionSheetDialog.SheetItem cancelItem = new ActionSheetDialog.SheetItem();
                cancelItem.styleCancel();
                cancelItem.setText("取消");
                config.setCancelItem(cancelItem);
                config.setListener(new  ActionSheetDialog.OnSheetActionListener() {
                    @Override
                    public void onItemClick(int which, com.garmetro.ybactionsheet.ActionSheetView view) {
                        view.dismiss();
                        checkStoragePermissionThenPick(which);
                    }

                    @Override
                    public void onCancel(com.garmetro.ybactionsheet.ActionSheetView view) {
                        view.dismiss();
                    }
                });
                config.build(ImproveInfoActivity.this).show();
            }
        });

        // Clearing the text goes through the text watcher, which then sets nickName to empty and
        // hides this button.
        clearNickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (nickEdit != null) {
                    nickEdit.setText("");
                }
            }
        });

        nickEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is visible only while the text is non-empty. Every edit is
                // copied into nickName and rechecks the save button state.
                if (s.toString().length() > 0) {
                    clearNickView.setVisibility(View.VISIBLE);
                } else {
                    clearNickView.setVisibility(View.GONE);
                }
                nickName = s.toString();
                refreshSaveButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        birthDayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Defaults to 1996-01-01 when no birthday is stored. Otherwise the stored value is
                // split on "-" and must have at least three parts; for example, "1990-05-20" gives
                // 1990, 05 and 20. It reads the stored birthday, not the edited birthDay field.
                String year = "1996";
                String month = "01";
                String day = "01";
                if (!TextUtils.isEmpty(UserInfoDefault.getBirthDay())) {
                    String date = UserInfoDefault.getBirthDay();
                    String dates[] = date.split("-");
                    year = dates[0];
                    month = dates[1];
                    day = dates[2];
                }
                birthDayDialog = BirthDayChooseDialog.newInstance(year, month, day,
                        new BirthDayChooseDialog.OnDateChosenListener() {
                            @Override
                            public void onDateChosen(String date) {
                                // The chosen date is kept only in the field until save.
                                birthDay = date;
                                refreshProfileViews();
                            }
                        });
                birthDayDialog.show(getSupportFragmentManager(), null);

            }
        });

        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than the man button, including -1 after a clear, sets "女".
                // refreshProfileViews then checks the id the group already holds.
                if (checkedId == R.id.rb_man) {
                    sex = "男";
                } else {
                    sex = "女";
                }
                refreshProfileViews();
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Checks run in a fixed order: photo, nickname present, nickname length from 2 to 15
        // UTF-16 chars, nickname validity, sex, then birthday. The first failure shows a toast and
        // stops. Nickname failures also reopen the keyboard on the edit box.
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(UserInfoDefault.getPhoto())) {
                    ToastHelper.of(appContext).showToast("请设置您的头像");
                    return;
                }

                if (TextUtils.isEmpty(nickName)) {
                    ToastHelper.of(appContext).showToast("请设置您的昵称");
                    return;
                } else {
                    if (nickName.length() > 15) {
                        ToastHelper.of(appContext).showToast("昵称长度不超过15个字符");
                        LoginActivity.showSoftKeyboard(nickEdit);
                        return;
                    }
                    if (nickName.length() < 2) {
                        ToastHelper.of(appContext).showToast("昵称长度不少于2个字符");
                        LoginActivity.showSoftKeyboard(nickEdit);
                        return;
                    }
                    if (CommonUtils.isInvalidNickName(nickName)) {
                        ToastHelper.of(appContext).showToast("输入的昵称无效，请重新输入");
                        LoginActivity.showSoftKeyboard(nickEdit);
                        return;
                    }
                }

                if (TextUtils.isEmpty(sex)) {
                    ToastHelper.of(appContext).showToast("请选择您的性别");
                    return;
                }

                if (TextUtils.isEmpty(birthDay)) {
                    ToastHelper.of(appContext).showToast("请选择您的生日");
                    return;
                }
                // The loading toast is dismissed in postUserInfo's onNext or onError.
                ToastHelper.withMode(appContext, ToastManager.ToastModel.MODEL_ADDTO_DIALOG).showLoading("正在保存...");
                postUserInfo(sex, birthDay);
            }
        });
    }
}
