/*
 * Shows the photos of one folder in a grid and tracks which photo paths are selected. The
 * selected-path list is shared by binding, clicks and the preview screen. In mode 0, the check
 * area toggles a path and rebinds all rows: selected photos get a numbered badge, and the rest get
 * a dark veil once maxCount is reached. In mode 1, a photo tap appends its path and tells the
 * listener. pendingPosition carries the tapped row into the next bind, so only that cell fades its
 * cover in or out. Items come from folders[folderIndex], which the getters pull back into range
 * before reading.
 */
package com.garmetro.ybphotopickerkit.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetro.ybphotopickerkit.R;
import com.garmetro.ybphotopickerkit.YBPhotoPickerPreviewActivity;

import entity.PhotoFolder;
import entity.PhotoItem;

import listener.SelectionListener;

import util.ContextUtils;
import util.DensityUtils;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.List;

public class YBPhotoGridAdapter extends RecyclerView.Adapter<YBPhotoGridAdapter.YBPhotoViewHolder> {

    /**
     * Used for Glide requests. In mode 0 it is cast to Activity to start the preview screen, so in
     * that mode it must be an Activity.
     */
    private Context context;

    /**
     * In mode 0, the check area toggles photos and a photo tap opens the preview. In mode 1, a
     * photo tap adds its path directly. Any other value skips both selection branches and makes
     * photo taps do nothing.
     */
    private int selectionMode;
    /**
     * Compared with the size of selectedPaths, which counts selections from every folder, not just
     * the one shown.
     */
    private int maxCount;
    private List<PhotoFolder> folders;
    private GradientDrawable indexBackground;
    /**
     * Holds paths in the order they were selected. Their order within the current folder sets each
     * badge number. The constructor and setSelectedPaths copy into this list rather than keeping
     * the caller's list.
     */
    private ArrayList<String> selectedPaths;
    /**
     * Screen width divided by span count, in pixels. Glide decodes each cell to a square of this
     * size.
     */
    private int itemWidth;
    private SelectionListener selectionListener = null;
    /**
     * Position in folders of the folder being shown. The getters clamp it to the last folder when
     * folders has shrunk.
     */
    private int folderIndex = 0;
    private int padding;
    private String borderColor;
    /**
     * Subtracted from the selection count passed to SelectionListener.canSelect. For example, with
     * 3 selected and 1 reserved, tapping a new photo reports 3 + 1 - 1 = 3.
     */
    private int reservedCount;
    /**
     * Adapter position of the cell whose check area was just tapped, or -1. The next bind of that
     * position animates its cover and resets this to -1.
     */
    private int pendingPosition = -1;

    /**
     * @param selectedPaths 传入的为上个界面已经选中的图片集合，如果不需要再次反显，请在初始化的时候传入 NULL。
     */
    public YBPhotoGridAdapter(Context context, List<PhotoFolder> folders, List<String> selectedPaths, int selectionMode,
                              int maxCount, int reservedCount, int spanCount, int padding, String borderColor) {
        this.context = context;
        this.padding = padding;
        this.borderColor = borderColor;
        // Runs before any bind so itemWidth is ready. spanCount must not be zero, or the integer
        // division throws ArithmeticException.
        computeItemWidth(context, spanCount);
        this.folders = folders;
        this.selectedPaths = new ArrayList<>();
        if (selectedPaths != null) this.selectedPaths.addAll(selectedPaths);
        this.selectionMode = selectionMode;
        this.maxCount = maxCount;
        this.reservedCount = reservedCount;
        indexBackground = new GradientDrawable();
        indexBackground.setShape(GradientDrawable.RECTANGLE);
        // A 100 dp corner radius rounds the badge background fully, so it draws as a pill or
        // circle.
        indexBackground.setCornerRadius(DensityUtils.dp2px(context, 100));
        // borderColor must be a string that Color.parseColor accepts, or construction throws
        // IllegalArgumentException.
        indexBackground.setColor(Color.parseColor(borderColor));
    }

    public void setReservedCount(int count) {
        reservedCount = count;
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    @Override
    public int getItemCount() {
        // Returns 0 for an empty folder list before getCurrentItems is reached, because clamping
        // would then give index -1.
        return folders.size() == 0 ? 0 : getCurrentItems().size();
    }

    public ArrayList<String> getCurrentPaths() {
        // 防止目录下标越界
        if (folders.size() <= folderIndex) {
            // For example, with 3 folders and folderIndex 5, this moves to 2, the last folder.
            folderIndex = folders.size() - 1;
        }
        return folders.get(folderIndex).getPaths();
    }

    public List<PhotoItem> getCurrentItems() {
        // 防止目录下标越界
        if (folders.size() <= folderIndex) {
            folderIndex = folders.size() - 1;
        }
        return folders.get(folderIndex).getItems();
    }

    /**
     * 以当前对象返回的内容为传值对象即可
     */
    public ArrayList<String> copySelectedPaths() {
        // Returns a new list, so changes made later by the caller and by the adapter do not reach
        // each other.
        return new ArrayList<>(selectedPaths);
    }

    @Override
    public void onBindViewHolder(@NonNull final YBPhotoViewHolder holder, int position) {
        final PhotoItem photo = getCurrentItems().get(holder.getAdapterPosition());

        holder.photoView.setPadding(padding, padding, padding, padding);

        if (ContextUtils.isValid(holder.photoView.getContext())) {
            RequestOptions options = new RequestOptions();
            // Decodes to a centre-cropped square of itemWidth pixels. A black drawable shows while
            // loading and on failure.
            options.centerCrop().override(itemWidth, itemWidth).placeholder(R.drawable.yb_photo_picker_bg_black).error(R.drawable.yb_photo_picker_bg_black);
            RequestManager manager = Glide.with(context);
            manager.setDefaultRequestOptions(options);
            // A half-size thumbnail loads first, then the full image cross-fades in over 150 ms.
            manager.load(photo.getPath()).thumbnail(0.5f).transition(DrawableTransitionOptions.withCrossFade(150)).into(holder.photoView);
        }

        // 多选模式
        if (selectionMode == 0) {
            boolean isSelected = selectedPaths.contains(photo.getPath());
            // 已经选中
            if (isSelected) {
                // Cancels any fade left running from an earlier bind of this recycled holder, so
                // the alpha values set next are not overwritten.
                holder.coverView.animate().cancel();
                holder.indexView.animate().cancel();
                holder.coverView.setAlpha(1f);
                holder.indexView.setAlpha(1f);
                holder.coverView.setBackgroundColor(Color.parseColor("#66000000"));
                holder.coverView.setVisibility(View.VISIBLE);
                // Only the cell just tapped fades its cover and badge from 0 to 1 over 150 ms.
                // Other selected cells show them at full opacity at once.
                if (pendingPosition == holder.getAdapterPosition()) {
                    pendingPosition = -1;
                    holder.coverView.setAlpha(0f);
                    holder.indexView.setAlpha(0f);
                    holder.coverView.animate().alpha(1f).setDuration(150);
                    holder.indexView.animate().alpha(1f).setDuration(150);
                }
                holder.secondCoverView.setVisibility(View.GONE);

                // 计算该Item此时应显示的index
                ArrayList<String> tempList = new ArrayList<>();
                for (String path : selectedPaths) {
                    if (getCurrentPaths().contains(path)) {
                        tempList.add(path);
                    }
                }
                int index = tempList.indexOf(photo.getPath());
                holder.indexView.getPaint().setFakeBoldText(true);
                holder.indexView.setText("" + (index + 1));
                holder.indexView.setBackground(indexBackground);
            } else {
                if (selectedPaths.size() >= maxCount) {
                    // 如果已经选中图片达到设置数目上限，则其他未选中图片显示不可选状态
                    holder.coverView.setVisibility(View.GONE);
                    holder.secondCoverView.setVisibility(View.VISIBLE);
                    holder.secondCoverView.setBackgroundColor(Color.parseColor("#cc000000"));
                    holder.indexView.setText("");
                    holder.indexView.setBackground(null);
                } else {
                    // 未达数目上限，则既不显示不可选状态，也不显示选中状态
                    holder.secondCoverView.setVisibility(View.GONE);
                    holder.indexView.setText("");
                    holder.indexView.setBackground(null);
                    // A cell that was just deselected shows its cover at full opacity, then fades
                    // it out over 150 ms and hides it when the fade ends.
                    if (pendingPosition == holder.getAdapterPosition()) {
                        pendingPosition = -1;
                        holder.coverView.setBackgroundColor(Color.parseColor("#66000000"));
                        holder.coverView.setVisibility(View.VISIBLE);
                        holder.coverView.setAlpha(1f);
                        holder.coverView.animate().alpha(0f).setDuration(150).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                holder.coverView.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        // Stops any fade still running on a recycled cell before hiding its cover.
                        holder.coverView.animate().cancel();
                        holder.coverView.setVisibility(View.GONE);
                    }
                }
            }
            holder.selectedView.setSelected(isSelected);
            holder.photoView.setSelected(isSelected);
            holder.selectedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = holder.getAdapterPosition();
                    // Reports the selection count as it would be after this tap, minus
                    // reservedCount. For example, with 2 selected and 0 reserved, tapping a
                    // selected photo gives 1 and tapping an unselected one gives 3. A null
                    // listener allows every tap.
                    boolean result = selectionListener == null || selectionListener.canSelect(adapterPosition, photo, selectedPaths.size() + (selectedPaths.contains(photo.getPath()) ? -1 : 1) - reservedCount);
                    if (result) {
                        // Set before toggling so the rebind knows which cell to animate. The whole
                        // grid is rebound because badge numbers and the full-limit veil can change
                        // on other cells.
                        pendingPosition = adapterPosition;
                        toggleSelection(photo);
                        notifyDataSetChanged();
                    }
                }
            });
        } else if (selectionMode == 1) {
            // Mode 1 hides all selection overlays and the check area.
            holder.coverView.setVisibility(View.GONE);
            holder.secondCoverView.setVisibility(View.GONE);
            holder.selectedView.setVisibility(View.GONE);
        }

        holder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectionMode == 0) {
                    // Opens the preview for the tapped photo, passing the current selection, the
                    // limit and the border colour. The result returns to the hosting Activity
                    // under request code 234.
                    Intent intent = new Intent(context, YBPhotoPickerPreviewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("ORIGINAL_PHOTOS", selectedPaths);
                    bundle.putInt("MAX_COUNT", maxCount);
                    bundle.putBoolean("SHOW_ALL_PREVIEW_PHOTOS", true);
                    bundle.putString("PREVIEW_PHOTO", photo.getPath());
                    bundle.putString("BOARDER_COLOR", borderColor);
                    intent.putExtras(bundle);
                    ((Activity) context).startActivityForResult(intent, 234);
                    ((Activity) context).overridePendingTransition(R.anim.yb_photo_picker_push_right_in, R.anim.yb_photo_picker_push_left_out);
                } else if (selectionMode == 1) {
                    int adapterPosition = holder.getAdapterPosition();
                    // Reports the count as if this photo were already added, minus reservedCount.
                    boolean result = selectionListener == null || selectionListener.canSelect(adapterPosition, photo, selectedPaths.size() + 1 - reservedCount);
                    if (result) {
                        selectedPaths.add(photo.getPath());
                        if (selectionListener != null) {
                            selectionListener.onSelectionChanged();
                        }
                    }
                }
            }
        });
    }

    @Override
    @NonNull
    public YBPhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.yb_photo_picker_item_photo, parent, false);
        return new YBPhotoViewHolder(view);
    }

    /**
     * Splits the full display width evenly between spanCount columns, ignoring padding. For
     * example, 1080 px over 4 columns gives 270.
     */
    public final void computeItemWidth(Context context, int spanCount) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        itemWidth = outMetrics.widthPixels / spanCount;
    }

    /**
     * Holds the photo, the tap target that toggles selection, the selected cover, the full-limit
     * veil and the number badge.
     */
    public static class YBPhotoViewHolder extends RecyclerView.ViewHolder {

        private final ImageView photoView;
        private final View selectedView;
        private final View coverView;
        private final View secondCoverView;
        private final TextView indexView;

        public YBPhotoViewHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.iv_photo);
            selectedView = itemView.findViewById(R.id.v_selected);
            coverView = itemView.findViewById(R.id.iv_cover);
            secondCoverView = itemView.findViewById(R.id.iv_cover_2);
            indexView = itemView.findViewById(R.id.v_index);
        }
    }

    /**
     * Replaces the selection in place, keeping the same list object; null clears it. No notify
     * call is made here, so the caller must refresh the adapter.
     */
    public void setSelectedPaths(List<String> paths) {
        selectedPaths.clear();
        if (paths != null) {
            selectedPaths.addAll(paths);
        }
    }

    /**
     * Removes the path if present, otherwise appends it. A photo selected again therefore moves to
     * the end of the order, and its badge number can change.
     */
    public void toggleSelection(PhotoItem photo) {
        if (selectedPaths.contains(photo.getPath())) {
            selectedPaths.remove(photo.getPath());
        } else {
            selectedPaths.add(photo.getPath());
        }
    }

}
