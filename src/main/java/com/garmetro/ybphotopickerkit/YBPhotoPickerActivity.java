/*
 * Shows a grid of device photos for picking several at once and hands the chosen paths back to the
 * caller. onCreate binds the views and then calls init, which reads the intent extras, builds the
 * grid adapter and wires its SelectionListener. Folders load through ActivityUtils.loadFolders,
 * and that callback counts the preselected paths that are not in the first folder and passes that
 * number to the adapter. Save and confirm return "SELECTED_PHOTOS" with result -1. Preview opens a
 * preview screen under request code 234, and its result either closes this picker or updates the
 * selection.
 */
package com.garmetro.ybphotopickerkit;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetro.ybphotopickerkit.adapter.YBPhotoGridAdapter;

import entity.PhotoFolder;
import entity.PhotoItem;

import listener.SelectionListener;

import util.ActivityUtils;
import util.DensityUtils;
import app.util.StatusBarUtils;
import app.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The field defaults only hold until init runs, which overwrites them from the intent.
 */
public class YBPhotoPickerActivity extends AppCompatActivity {

    //最大选择数量
    public int maxCount = 9;
    //不在全部相册中的原始照片数量
    public int externalCount = 0;
    //默认的列数
    public int columnCount = 4;
    //原始的照片地址集合
    public ArrayList<String> originalPhotos;
    //其他文件夹已选照片
    public ArrayList<String> otherFolderPhotos;
    //文件夹数据
    public List<PhotoFolder> folders;
    //关闭按钮
    public ImageView closeButton;
    //完成按钮
    public TextView saveView;
    //预览按钮
    public TextView previewView;
    //main标题
    public TextView titleView;
    //照片列表
    public RecyclerView photoList;
    //底部父布局
    public RelativeLayout bottomBar;
    //照片列表适配器
    public YBPhotoGridAdapter adapter;
    //默认的间距
    public float margin = 2;
    //默认边框颜色
    public String borderColor = "#32c45d";
    //模式，为 1 时隐藏底部栏
    public int mode = 0;


    /**
     * setContentView has to run before any findViewById call, and init comes last because it uses
     * every bound view.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTransparent(this);
        setContentView(R.layout.yb_photo_picker_activity);

        //设置头部高度
        View layoutTop = findViewById(R.id.view_status);
        ViewGroup.LayoutParams layoutParams = layoutTop.getLayoutParams();

        // The spacer takes the status bar's height, so the header sits below the status bar after
        // the transparent setup above.
        layoutParams.height = StatusBarUtils.getStatusBarHeight(this);
        layoutTop.setLayoutParams(layoutParams);

        closeButton = findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity(YBPhotoPickerActivity.this);
            }
        });

        titleView = findViewById(R.id.tv_title);
        saveView = findViewById(R.id.tv_save);
        previewView = findViewById(R.id.tv_preview);

        photoList = findViewById(R.id.rv_photo);
        bottomBar = findViewById(R.id.rl_bottom);

        init();
    }

    /**
     * getIntExtra and getFloatExtra return their defaults only when an extra is missing, so values
     * that are present but invalid are corrected by hand below.
     */
    public final void init() {
        folders = new ArrayList<>();
        otherFolderPhotos = new ArrayList<>();

        //初始化最大可选择数量
        maxCount = getIntent().getIntExtra("MAX_COUNT", 9);
        //列数
        columnCount = getIntent().getIntExtra("COLUMN", 4);
        //间距
        margin = getIntent().getFloatExtra("MARGIN", 2);
        //原始路径集合
        originalPhotos = getIntent().getStringArrayListExtra("ORIGINAL_PHOTOS");
        //边框颜色
        borderColor = getIntent().getStringExtra("BOARDER_COLOR");
        //模式
        mode = getIntent().getIntExtra("MODE", 0);
        //标题
        String title = getIntent().getStringExtra("TITLE");

        // A zero or negative MAX_COUNT falls back to 9.
        if (maxCount <= 0) {
            maxCount = 9;
        }

        // Only the first maxCount preselected paths are kept; for example, 12 paths with maxCount
        // 9 keep the first 9. The subList view is copied into a new list.
        if (originalPhotos != null && originalPhotos.size() > maxCount) {
            originalPhotos = new ArrayList<>(originalPhotos.subList(0, maxCount));
        }

        // Mode 1 hides the save and preview bar.
        if (mode == 1) {
            bottomBar.setVisibility(View.GONE);
        } else {
            bottomBar.setVisibility(View.VISIBLE);
        }

        //边框颜色
        if (TextUtils.isEmpty(borderColor)) {
            borderColor = "#32c45d";
        }
        //标题
        if (TextUtils.isEmpty(title)) {
            title = "选择照片";
        }
        titleView.setText(title);

        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        // A 100dp radius is larger than the button's height, so the background draws as a pill.
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        shape.setCornerRadius(DensityUtils.dp2px(this, 100));
        shape.setColor(Color.parseColor(borderColor));
        saveView.setBackground(shape);

        //初始化列表
        int padding = DensityUtils.dp2px(this, margin) / 2;
        // Each side gets half the margin in pixels; for example, a 2dp margin at density 3 gives
        // 6px, so the padding is 3. The adapter receives the same value.
        photoList.setPadding(padding, 0, padding, 0);
        photoList.setLayoutManager(new GridLayoutManager(this, columnCount));
        // externalCount is still 0 here, and the real count reaches the adapter later through
        // setReservedCount. The folders list passed here is the same object the load callback
        // clears and refills in place.
        adapter = new YBPhotoGridAdapter(YBPhotoPickerActivity.this, folders,
                originalPhotos, mode, maxCount, externalCount, columnCount, padding, borderColor);
        photoList.setAdapter(adapter);
        adapter.setSelectionListener(new SelectionListener() {
            @Override
            public boolean onSelect(int position, PhotoItem entity, int selectCount) {
                // The limit leaves out paths from other folders; for example, maxCount 9 with
                // externalCount 2 allows 7, so a count of 8 shows the toast and returns false to
                // the adapter.
                if (selectCount > maxCount - externalCount) {// 选择的总数大于最大数
                    ToastHelper.getInstance(YBPhotoPickerActivity.this).show("最多只能选择" + (maxCount - externalCount) + "张照片");
                    return false;
                } else {
                    // The save label shows the count, and both buttons dim to 0.4 alpha when
                    // nothing is selected.
                    if (selectCount > 0) {
                        saveView.setText("完成(" + selectCount + ")");
                        saveView.setAlpha(1f);
                        previewView.setAlpha(1f);
                    } else {
                        saveView.setText("完成");
                        saveView.setAlpha(0.4f);
                        previewView.setAlpha(0.4f);
                    }
                }
                return true;
            }

            @Override
            public void onConfirm() {
                // The picker returns only when at least one path is counted beyond externalCount.
                // -1 is the value of RESULT_OK.
                ArrayList<String> paths = adapter.copySelectedPaths();
                if (paths != null && paths.size() - externalCount > 0) {
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("SELECTED_PHOTOS", paths);
                    setResult(-1, intent);
                    closeActivity(YBPhotoPickerActivity.this);
                }
            }
        });

        //获取文件夹
        ActivityUtils.loadFolders(this, new ActivityUtils.FolderCallback() {
            @Override
            public void onFoldersLoaded(List<PhotoFolder> photoFolders) {
                //添加文件夹
                folders.clear();
                folders.addAll(photoFolders);

                // externalCount is reset before the loop so the count reflects this load alone.
                externalCount = 0;
                //统计不在全部相册中的原始照片
                if (originalPhotos != null && folders.size() > 0) {
                    for (String item : originalPhotos) {
                        // Folder 0 is treated as the collection of all photos. For example,
                        // originals [a, b, c] with a and c in folder 0 give externalCount 1 and
                        // otherFolderPhotos [b], and the label reads 完成(2).
                        if (!folders.get(0).getPhotoPaths().contains(item)) {
                            externalCount++;
                            otherFolderPhotos.add(item);
                        }
                    }
                }

                if (originalPhotos != null && originalPhotos.size() - externalCount > 0) {
                    saveView.setText("完成(" + (originalPhotos.size() - externalCount) + ")");
                    saveView.setAlpha(1f);
                    previewView.setAlpha(1f);
                } else {
                    saveView.setText("完成");
                    saveView.setAlpha(0.4f);
                    previewView.setAlpha(0.4f);
                }
                // The adapter has to learn the external count before redrawing, so the change of
                // data comes after it.
                adapter.setReservedCount(externalCount);
                adapter.notifyDataSetChanged();
            }
        });

        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> paths = adapter.copySelectedPaths();
                // This is the same condition and result as onConfirm.
                if (paths != null && paths.size() - externalCount > 0) {
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("SELECTED_PHOTOS", paths);
                    setResult(-1, intent);
                    closeActivity(YBPhotoPickerActivity.this);
                }
            }
        });

        previewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> paths = adapter.copySelectedPaths();
                // The preview gets the current paths, the limit and the color, and request code
                // 234 matches the check in onActivityResult.
                if (paths != null && paths.size() - externalCount > 0) {
                    Intent intent = new Intent(YBPhotoPickerActivity.this, YBPhotoPickerPreviewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("ORIGINAL_PHOTOS", paths);
                    bundle.putInt("MAX_COUNT", maxCount);
                    bundle.putBoolean("SHOW_ALL_PREVIEW_PHOTOS", false);
                    bundle.putString("BOARDER_COLOR", borderColor);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 234);
                    // The transition has to follow startActivityForResult to apply to this switch.
                    overridePendingTransition(R.anim.yb_photo_picker_push_right_in, R.anim.yb_photo_picker_push_left_out);
                }
            }
        });
    }

    public final void finishWithAnimation() {
        finish();
        // overridePendingTransition is called after finish so that the exit uses these animations.
        overridePendingTransition(R.anim.yb_photo_picker_act_bottom_silent, R.anim.yb_photo_picker_act_bottom_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results from preview that are RESULT_OK and carry data are handled; a cancel leaves
        // the selection unchanged.
        if (requestCode == 234 && resultCode == RESULT_OK && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra("SELECTED_PHOTOS");
            boolean closeFlag = data.getBooleanExtra("CLOSE_PHOTO_PICKER", false);

            if (paths != null) {
                // otherFolderPhotos go in at index 0, so paths outside the first folder stay in
                // the selection ahead of the previewed ones.
                paths.addAll(0, otherFolderPhotos);
            }

            // This path finishes with a plain finish, so it skips the bottom-out animation that
            // closeActivity uses.
            if (closeFlag) {
                Intent intent = new Intent();
                intent.putStringArrayListExtra("SELECTED_PHOTOS", paths);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // The label counts paths beyond externalCount, the same way the load callback
                // does.
                if (paths != null && paths.size() - externalCount > 0) {
                    saveView.setText("完成(" + (paths.size() - externalCount) + ")");
                    saveView.setAlpha(1f);
                    previewView.setAlpha(1f);
                } else {
                    saveView.setText("完成");
                    saveView.setAlpha(0.4f);
                    previewView.setAlpha(0.4f);
                }
                // setSelectedPaths is given the combined list, which may be null when the result
                // had no paths.
                adapter.setSelectedPaths(paths);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * This is a static wrapper, so the anonymous listeners route every close through
     * finishWithAnimation.
     */
    private static void closeActivity(YBPhotoPickerActivity ybPhotoPickerActivity) {
        ybPhotoPickerActivity.finishWithAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back uses the same exit animation as the close button instead of the default one.
        finishWithAnimation();
    }
}
