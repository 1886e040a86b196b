/*
 * Keeps the strip of thumbnails under the preview as an ordered list of paths, with one
 * highlighted position drawn with a coloured border and a set of marked paths drawn with a cover.
 * togglePhoto appends a path that is not yet present or unmarks one that is, markPhoto marks a
 * path, and removePhoto drops a path and shifts the later rows. Each of these tells RecyclerView
 * which rows changed. setSelectedPhoto only records the highlighted position. Taps pass the path
 * to ThumbnailClickListener.
 */
package com.garmetro.ybphotopickerkit.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetro.ybphotopickerkit.R;

import util.ContextUtils;
import util.DensityUtils;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class YBPhotoPreviewThumbnailAdapter extends RecyclerView.Adapter<YBPhotoPreviewThumbnailAdapter.YBPhotoViewHolder> {

    private Context context;
    /**
     * Called on every thumbnail tap without a null check, so it must be set.
     */
    private ThumbnailClickListener listener;
    private List<String> photoPaths;
    private GradientDrawable selectedBackground;
    /**
     * Maps each marked path to the position it had when marked. Binding reads only the keys;
     * getMarkedIndex returns the value.
     */
    private Map<String, Integer> markedIndexes;
    /**
     * Position drawn with the border, or -1 for none.
     */
    private int selectedPosition = -1;

    public YBPhotoPreviewThumbnailAdapter(Context context, List<String> photoPaths, String boarderColor,
                                          ThumbnailClickListener listener) {
        this.context = context;
        this.photoPaths = new ArrayList<>();
        if (photoPaths != null) {
            this.photoPaths.addAll(photoPaths);
        }
        markedIndexes = new HashMap<>();
        this.listener = listener;
        selectedBackground = new GradientDrawable();
        selectedBackground.setShape(GradientDrawable.RECTANGLE);
        // The border is a 3 dp stroke in boarderColor, which must be a string Color.parseColor
        // accepts.
        selectedBackground.setStroke(DensityUtils.dp2px(context, 3), Color.parseColor(boarderColor));
    }

    public void togglePhoto(String path) {
        if (!photoPaths.contains(path)) {
            // New paths go at the end, so the inserted position is the last one. togglePhoto never
            // removes a path, only its mark.
            photoPaths.add(path);
            int position = photoPaths.indexOf(path);
            notifyItemInserted(position);
            notifyItemRangeChanged(position, 1);
        } else {
            int position = photoPaths.indexOf(path);
            // An existing path keeps its place and only loses its mark.
            markedIndexes.remove(path);
            notifyItemRangeChanged(position, 1);
        }
    }

    public int indexOfPhoto(String path) {
        if (photoPaths.contains(path)) {
            return photoPaths.indexOf(path);
        } else {
            return -1;
        }
    }

    /**
     * Returns the position stored when the path was last marked, not its current position. Returns
     * -1 if the path is not marked.
     */
    public int getMarkedIndex(String path) {
        if (markedIndexes.containsKey(path)) {
            Integer number = markedIndexes.get(path);
            if (number != null) {
                return number;
            }
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull final YBPhotoViewHolder holder, final int position) {
        final String path = photoPaths.get(holder.getAdapterPosition());

        if (ContextUtils.isValid(holder.imageView.getContext())) {
            RequestOptions options = new RequestOptions();
            RequestManager manager = Glide.with(context);
            manager.setDefaultRequestOptions(options);
            manager.load(path).transition(DrawableTransitionOptions.withCrossFade(150)).into(holder.imageView);
        }

        // Compares the bound position with selectedPosition, so the border follows a position
        // rather than a path.
        if (position == selectedPosition) {
            holder.selectedView.setBackground(selectedBackground);
            holder.selectedView.setVisibility(View.VISIBLE);
        } else {
            holder.selectedView.setVisibility(View.GONE);
        }

        // The cover shows for every path that is in markedIndexes, whatever position was stored.
        if (markedIndexes.containsKey(path)) {
            holder.coverView.setVisibility(View.VISIBLE);
        } else {
            holder.coverView.setVisibility(View.GONE);
        }

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPhotoSelected(path);
            }
        });
    }

    @Override
    @NonNull
    public YBPhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.yb_photo_picker_item_preview_thimbnail_photo, parent, false);
        return new YBPhotoViewHolder(view);
    }

    public void removePhoto(String path) {
        if (photoPaths.contains(path)) {
            int position = photoPaths.indexOf(path);
            photoPaths.remove(path);
            notifyItemRemoved(position);
            // Rebinds every following row because their positions have shifted. For example,
            // removing index 1 from 5 paths leaves 4 and rebinds rows 1 to 3.
            notifyItemRangeChanged(position, photoPaths.size() - position);
        }
    }

    @Override
    public int getItemCount() {
        return photoPaths.size();
    }

    /**
     * Only stores the position; nothing is redrawn until the caller notifies the adapter. A path
     * not in the strip clears the highlight to -1.
     */
    public void setSelectedPhoto(String path) {
        selectedPosition = indexOfPhoto(path);
    }

    /**
     * Ignores paths not in the strip. Otherwise it stores the path's current position and redraws
     * that row with its cover.
     */
    public void markPhoto(String path) {
        if (photoPaths.contains(path)) {
            int pos = photoPaths.indexOf(path);
            markedIndexes.put(path, pos);
            notifyItemRangeChanged(pos, 1);
        }
    }

    /**
     * Receives the path of the tapped thumbnail.
     */
    public interface ThumbnailClickListener {
        void onPhotoSelected(String path);
    }

    public static class YBPhotoViewHolder extends RecyclerView.ViewHolder {

        private final View coverView;
        private final ImageView imageView;
        private final View selectedView;

        public YBPhotoViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.iv_photo);
            selectedView = itemView.findViewById(R.id.view_selected);
            coverView = itemView.findViewById(R.id.view_cover);
        }

    }
}
