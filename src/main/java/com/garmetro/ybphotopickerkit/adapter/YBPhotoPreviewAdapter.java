/*
 * Shows full-size photos one per page for the preview screen. Each page is a PhotoView that loads
 * its path through Glide without animation and passes taps to one shared click listener.
 */
package com.garmetro.ybphotopickerkit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.PhotoView;
import com.garmetro.ybphotopickerkit.R;

import util.ContextUtils;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class YBPhotoPreviewAdapter extends RecyclerView.Adapter<YBPhotoPreviewAdapter.YBPhotoViewHolder> {

    private Context mContext;
    private List<String> photoPaths;
    private List<String> selectedPaths;
    private View.OnClickListener clickListener;

    /**
     * @param photoPaths    大图预览的时候传入的该数据源，保存所有图片的路径
     * @param selectedPaths 选中的图片的路径
     */
    public YBPhotoPreviewAdapter(Context context, List<String> photoPaths, List<String> selectedPaths,
                                 int position, int selectionMode, View.OnClickListener listener) {
        // Both lists are copied, so later changes to the caller's lists do not change the pages. A
        // null list gives an empty one.
        this.mContext = context;
        this.photoPaths = new ArrayList<>();
        this.selectedPaths = new ArrayList<>();
        if (photoPaths != null) {
            this.photoPaths.addAll(photoPaths);
        }
        if (selectedPaths != null) {
            this.selectedPaths.addAll(selectedPaths);
        }
        clickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull final YBPhotoViewHolder holder, final int position) {
        final String photoPath = photoPaths.get(holder.getAdapterPosition());

        if (ContextUtils.isValid(holder.photoView.getContext())) {
            RequestOptions options = new RequestOptions();
            RequestManager manager = Glide.with(mContext);
            manager.setDefaultRequestOptions(options);
            // dontAnimate shows the image without a cross-fade; otherwise the request uses Glide's
            // default options.
            manager.load(photoPath).dontAnimate().into(holder.photoView);
        }

        // Every page gets the same listener that was passed to the constructor.
        holder.photoView.setOnClickListener(clickListener);
    }

    @Override
    @NonNull
    public YBPhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.yb_photo_picker_item_preview_photo, parent, false);
        return new YBPhotoViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return photoPaths.size();
    }

    public static class YBPhotoViewHolder extends RecyclerView.ViewHolder {

        private final PhotoView photoView;

        public YBPhotoViewHolder(View itemView) {
            super(itemView);
            // The cast requires the layout's photo_view to be a PhotoView; otherwise creating the
            // holder throws ClassCastException.
            photoView = (PhotoView) itemView.findViewById(R.id.photo_view);
        }
    }
}
