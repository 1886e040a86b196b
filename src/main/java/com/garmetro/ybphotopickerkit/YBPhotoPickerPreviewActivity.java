/*
 * Full-screen photo preview for the picker. It reads the limit, the earlier picks and the display
 * options from the launching intent, loads the photo folders, and pages through either every photo
 * of the first folder or only the picked ones in a ViewPager2, with a horizontal thumbnail strip
 * underneath. Tapping the select area adds or removes the current photo from selectedPhotos. That
 * list is handed to both adapters and drives the numbered badge, the "完成" count and the strip.
 * Back and the close button return the selection as it stands, while the save button returns it
 * only when it is non-empty.
 */
package com.garmetro.ybphotopickerkit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.garmetro.ybphotopickerkit.adapter.YBPhotoPreviewAdapter;
import com.garmetro.ybphotopickerkit.adapter.YBPhotoPreviewThumbnailAdapter;

import entity.PhotoFolder;
import entity.PhotoItem;

import util.ActivityUtils;
import util.DensityUtils;
import app.util.StatusBarUtils;
import app.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class YBPhotoPickerPreviewActivity extends AppCompatActivity {

    /**
     * Paths passed in under ORIGINAL_PHOTOS. Only those also found in the loaded folder are copied
     * into selectedPhotos.
     */
    public ArrayList<String> originalPhotos;
    /**
     * Current picks in pick order, so a photo's 1-based position here is the number shown in
     * indexText. It stays null until the folder callback runs.
     */
    public ArrayList<String> selectedPhotos;
    /**
     * Paths backing the pager, so a viewPager position indexes straight into this list.
     */
    public ArrayList<String> allPhotos;
    public ViewPager2 viewPager;
    public TextView indexText;
    public TextView saveText;
    public String previewPhoto;
    /**
     * Default limit, replaced in init by the MAX_COUNT extra, which itself falls back to 9.
     */
    public int maxCount = 9;
    /**
     * Number of incoming paths not found in the loaded folder. It is subtracted from maxCount to
     * get the effective limit.
     */
    public int skippedCount = 0;
    public boolean showAllPreview;
    public RecyclerView photoRecyclerView;
    public YBPhotoPreviewThumbnailAdapter thumbnailAdapter;
    public LinearLayout topPanel;
    public LinearLayout bottomPanel;
    public String borderColor = "#32c45d";
    public LinearLayout selectLayout;
    public YBPhotoPreviewAdapter previewAdapter;
    public ImageView closeButton;
    /**
     * Tracks the panels' target state so the show and hide methods ignore repeated calls.
     */
    public boolean panelVisible = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarTransparent(this);
        setContentView(R.layout.yb_photo_picker_preview_activity);
        // The status bar is made transparent, so this spacer view is sized to its height to keep
        // the top panel below it.
        ViewGroup.LayoutParams layoutParams = findViewById(R.id.view_status).getLayoutParams();
        layoutParams.height = StatusBarUtils.getStatusBarHeight(this);
        findViewById(R.id.view_status).setLayoutParams(layoutParams);
        closeButton = findViewById(R.id.iv_close);
        closeButton.setOnClickListener(v -> {
            finishWithSelection();
        });
        indexText = findViewById(R.id.tv_index);
        saveText = findViewById(R.id.tv_save);
        topPanel = findViewById(R.id.ll_panel_top);
        bottomPanel = findViewById(R.id.ll_panel_bottom);
        selectLayout = findViewById(R.id.ll_select);
        viewPager = findViewById(R.id.view_pager);
        photoRecyclerView = findViewById(R.id.rv_photo);
        indexText.getPaint().setFakeBoldText(true);

        saveText.setOnClickListener(v -> {
            // Save does nothing while nothing is picked, which matches the 0.4 alpha set on the
            // button in that state.
            if (selectedPhotos != null && selectedPhotos.size() > 0) {
                Intent intent = new Intent();
                intent.putStringArrayListExtra("SELECTED_PHOTOS", selectedPhotos);
                // Only the save path sets this flag. finishWithSelection returns the list without
                // it.
                intent.putExtra("CLOSE_PHOTO_PICKER", true);
                setResult(Activity.RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.yb_photo_picker_act_bottom_silent, R.anim.yb_photo_picker_act_bottom_out);
            }
        });
        // init reads the views found above, so it must run after them.
        init();
    }

    public final void init() {
        maxCount = getIntent().getIntExtra("MAX_COUNT", 9);
        originalPhotos = getIntent().getStringArrayListExtra("ORIGINAL_PHOTOS");
        showAllPreview = getIntent().getBooleanExtra("SHOW_ALL_PREVIEW_PHOTOS", false);
        previewPhoto = getIntent().getStringExtra("PREVIEW_PHOTO");
        // Color.parseColor runs on this string twice below, so the extra must hold a color string
        // it accepts.
        borderColor = getIntent().getStringExtra("BOARDER_COLOR");
        GradientDrawable drawable1 = new GradientDrawable();
        drawable1.setShape(GradientDrawable.RECTANGLE);  //   画一个矩形
        // A 100dp radius fully rounds the short sides of any button under 200dp tall, giving the
        // save button a pill shape.
        drawable1.setCornerRadius(DensityUtils.dpToPx(this,100));
        drawable1.setColor(Color.parseColor(borderColor));
        // A filled circle in the same color, placed behind indexText whenever the current page is
        // picked.
        GradientDrawable drawable2 = new GradientDrawable();
        drawable2.setShape(GradientDrawable.OVAL);  //   画一个圆形
        drawable2.setColor(Color.parseColor(borderColor));
        saveText.setBackground(drawable1);
        // Everything from here on happens inside the callback, so until it fires allPhotos,
        // selectedPhotos and both adapters are unset.
        ActivityUtils.loadFolders(this, new ActivityUtils.FolderCallback() {
            @Override
            public void onFoldersLoaded(List<PhotoFolder> photoFolders) {
                allPhotos = new ArrayList<>();
                selectedPhotos = new ArrayList<>();
                // Only the first folder's photos become candidates.
                for (PhotoItem photoItem : photoFolders.get(0).getPhotos()){
                    allPhotos.add(photoItem.getPath());
                }
                // Example: maxCount 9 with three incoming paths, one of them missing from the
                // folder, gives skippedCount 1, two selected photos and an effective limit of 8.
                skippedCount = 0;
                for (String path : originalPhotos) {
                    if (!allPhotos.contains(path)) {
                        skippedCount++;
                    } else {
                        selectedPhotos.add(path);
                    }
                }
                // Without the all-photos option, the pager shows only the picked photos. Later
                // toggles never touch allPhotos, so deselecting keeps the page in place.
                if (!showAllPreview) {
                    allPhotos.clear();
                    allPhotos.addAll(selectedPhotos);
                }
                if (selectedPhotos.size() == 0) {
                    saveText.setText("完成");
                    saveText.setAlpha(0.4f);
                    photoRecyclerView.setVisibility(View.GONE);
                } else {
                    saveText.setText("完成(" + selectedPhotos.size() + ")");
                    saveText.setAlpha(1f);
                    photoRecyclerView.setVisibility(View.VISIBLE);
                }

                selectLayout.setOnClickListener(view -> {
                    // The photo on the page currently shown is the one being toggled.
                    String photoPath = allPhotos.get(viewPager.getCurrentItem());
                    if (!selectedPhotos.contains(photoPath)) {
                        // Adding is refused once the selection reaches maxCount minus
                        // skippedCount, and a toast shows that limit.
                        if (selectedPhotos.size() >= (maxCount - skippedCount)) {
                            ToastHelper.getInstance(YBPhotoPickerPreviewActivity.this).show("最多只能选择" + (maxCount - skippedCount) + "张照片");
                        } else {
                            if(showAllPreview){
                                selectedPhotos.add(photoPath);
                            }else{
                                // In picked-only mode, a non-negative getMarkedIndex result is
                                // used as the insert position. It is clamped so add(index, …)
                                // cannot go past the end: index 3 with two selected inserts at 2.
                                // A result of -1 falls back to appending.
                                int index = thumbnailAdapter.getMarkedIndex(photoPath);
                                if(index != -1){
                                    if(index > selectedPhotos.size()){
                                        index = selectedPhotos.size();
                                    }
                                    selectedPhotos.add(index,photoPath);
                                }else{
                                    selectedPhotos.add(photoPath);
                                }
                            }
                            thumbnailAdapter.togglePhoto(photoPath);
                            thumbnailAdapter.setSelectedPhoto(photoPath);
                            // The badge shows the 1-based position after insertion, so a
                            // reinserted photo gets its restored number.
                            int currentIndex = selectedPhotos.indexOf(photoPath) + 1;
                            indexText.setBackground(drawable2);
                            indexText.setText(currentIndex + "");
                        }
                    } else {
                        // When the all-photos option is on, a deselected photo's thumbnail is
                        // removed. Otherwise markPhoto is called, which keeps the photo's place
                        // available for getMarkedIndex.
                        selectedPhotos.remove(photoPath);
                        if(showAllPreview){
                            thumbnailAdapter.removePhoto(photoPath);
                        }else{
                            thumbnailAdapter.markPhoto(photoPath);
                        }
                        thumbnailAdapter.setSelectedPhoto(photoPath);
                        indexText.setBackgroundResource(R.drawable.yb_photo_picker_bg_circle_ffffff);
                        indexText.setText("");
                    }

                    // The strip fades out on an empty selection only when the all-photos option is
                    // on. In picked-only mode it stays visible.
                    if (selectedPhotos.size() == 0) {
                        saveText.setText("完成");
                        saveText.setAlpha(0.4f);
                        if(showAllPreview) {
                            photoRecyclerView.animate().alpha(0).setDuration(150).withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    photoRecyclerView.setVisibility(View.GONE);
                                }
                            });
                        }
                    } else {
                        saveText.setText("完成(" + selectedPhotos.size() + ")");
                        saveText.setAlpha(1f);
                        // Cancelling first stops a pending fade-out from running its end action
                        // and setting GONE after the strip has been shown again. Setting alpha 0
                        // before VISIBLE makes the fade-in start from transparent.
                        photoRecyclerView.animate().cancel();
                        if (photoRecyclerView.getVisibility() == View.GONE) {
                            photoRecyclerView.setAlpha(0);
                            photoRecyclerView.setVisibility(View.VISIBLE);
                        }
                        photoRecyclerView.animate().alpha(1).setDuration(150);
                    }

                    // Posted so the scroll is measured after the adapter changes are laid out. It
                    // assumes 70dp thumbnails: the target offset is paddingLeft plus 70dp times
                    // the index, minus half of (screen width minus 70dp), which centres that
                    // thumbnail. The current offset is then subtracted to get the scroll distance.
                    // Example: a 1080px screen, 70dp as 210px, padding 0 and index 5 give a target
                    // of 1050 − 435 = 615, so from an offset of 200 the strip scrolls 415px.
                    photoRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            if(thumbnailAdapter.indexOfPhoto(photoPath) != -1) {
                                photoRecyclerView.smoothScrollBy(photoRecyclerView.getPaddingLeft()+ (DensityUtils.dpToPx(YBPhotoPickerPreviewActivity.this, 70) * thumbnailAdapter.indexOfPhoto(photoPath))- ((DensityUtils.getScreenWidth(YBPhotoPickerPreviewActivity.this)- DensityUtils.dpToPx(YBPhotoPickerPreviewActivity.this, 70))/2) - photoRecyclerView.computeHorizontalScrollOffset(), 0);
                            }
                        }
                    });
                });

                // Handed to the page adapter so that a tap on a photo toggles both panels.
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (panelVisible) {
                            hidePanelsAnimated();
                        } else {
                            showPanelsAnimated();
                        }
                    }
                };

                // 初始化适配器
                thumbnailAdapter = new YBPhotoPreviewThumbnailAdapter(YBPhotoPickerPreviewActivity.this, selectedPhotos, borderColor, new YBPhotoPreviewThumbnailAdapter.ThumbnailClickListener() {
                    @Override
                    public void onPhotoSelected(String photo) {
                        // A thumbnail tap jumps the pager to that photo's position without
                        // animation.
                        viewPager.setCurrentItem(allPhotos.indexOf(photo), false);
                    }
                });
                photoRecyclerView.setLayoutManager(new LinearLayoutManager(YBPhotoPickerPreviewActivity.this, RecyclerView.HORIZONTAL, false));
                photoRecyclerView.setAdapter(thumbnailAdapter);

                // maxCount and skippedCount are passed as the values they have at this moment.
                previewAdapter = new YBPhotoPreviewAdapter(YBPhotoPickerPreviewActivity.this, allPhotos, selectedPhotos, maxCount, skippedCount, onClickListener);
                // Keeps one page on each side of the current page alive.
                viewPager.setOffscreenPageLimit(1);
                viewPager.setAdapter(previewAdapter);
                viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageScrollStateChanged(int state) {
                        super.onPageScrollStateChanged(state);
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }

                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                        // Each page change moves the strip highlight, refreshes the strip, and
                        // sets the badge to the photo's number or to the empty white circle.
                        String photoPath = allPhotos.get(position);
                        thumbnailAdapter.setSelectedPhoto(photoPath);
                        thumbnailAdapter.notifyDataSetChanged();
                        if (selectedPhotos.contains(photoPath)) {
                            int currentIndex = selectedPhotos.indexOf(photoPath) + 1;
                            indexText.setBackground(drawable2);
                            indexText.setText(currentIndex + "");
                        } else {
                            indexText.setBackgroundResource(R.drawable.yb_photo_picker_bg_circle_ffffff);
                            indexText.setText("");
                        }
                        // Centres the current photo's thumbnail using the same arithmetic as the
                        // select toggle.
                        photoRecyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                if(thumbnailAdapter.indexOfPhoto(photoPath) != -1) {
                                    photoRecyclerView.smoothScrollBy(photoRecyclerView.getPaddingLeft() + (DensityUtils.dpToPx(YBPhotoPickerPreviewActivity.this, 70) * thumbnailAdapter.indexOfPhoto(photoPath)) - ((DensityUtils.getScreenWidth(YBPhotoPickerPreviewActivity.this) - DensityUtils.dpToPx(YBPhotoPickerPreviewActivity.this, 70)) / 2) -photoRecyclerView.computeHorizontalScrollOffset(), 0);
                                }
                            }
                        });
                    }
                });
                // Opens on the requested preview photo's page, or on page 0 when none was given.
                viewPager.setCurrentItem(previewPhoto != null ? allPhotos.indexOf(previewPhoto) : 0, false);
            }
        });
    }

    /**
     * Only alpha is animated, so the panels stay laid out while invisible.
     */
    public final void hidePanelsAnimated() {
        if (panelVisible) {
            topPanel.animate().alpha(0f).setDuration(150);
            bottomPanel.animate().alpha(0f).setDuration(150);
            panelVisible = false;
        }
    }

    public final void showPanelsAnimated() {
        if (!panelVisible) {
            topPanel.animate().alpha(1f).setDuration(150);
            bottomPanel.animate().alpha(1f).setDuration(150);
            panelVisible = true;
        }
    }

    /**
     * Back returns the current selection with RESULT_OK instead of cancelling.
     */
    @Override
    public void onBackPressed() {
        finishWithSelection();
    }

    /**
     * The result carries the selection as it is, changed or not, and uses a horizontal push
     * transition instead of the bottom slide used by save.
     */
    public final void finishWithSelection() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("SELECTED_PHOTOS", selectedPhotos);
        setResult(Activity.RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.yb_photo_picker_push_left_in, R.anim.yb_photo_picker_push_right_out);
    }
}
