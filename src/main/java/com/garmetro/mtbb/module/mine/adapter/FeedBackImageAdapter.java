/*
 * Shows feedback images as a grid of tiles built from a list of file paths. While there are fewer
 * than maxCount images, an extra add tile follows the last image. Clicks never change the list
 * themselves: the add tile posts an AddImageEvent, a delete button posts a DeleteImageEvent with
 * its position, and an image tile opens ImageDetailActivity. getItemCount decides whether the add
 * tile exists, and onBindViewHolder recognizes it as the position equal to imagePaths.size().
 */
package com.garmetro.mtbb.module.mine.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.module.common.ImageDetailActivity;

import event.AddImageEvent;
import event.DeleteImageEvent;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.io.File;
import java.util.List;

import com.bumptech.glide.request.RequestOptions;

import org.greenrobot.eventbus.EventBus;

import com.bumptech.glide.Glide;

import util.DensityUtils;

public class FeedBackImageAdapter extends RecyclerView.Adapter<FeedBackImageAdapter.FeedBackImageViewHolder> {

    public Context context;
    /**
     * Stored by reference, not copied, so whatever the owner changes in this list is what the
     * adapter sees on its next count or bind.
     */
    public List<String> imagePaths;
    /**
     * Upper limit of images; once the list holds this many, no add tile is counted.
     */
    public int maxCount = 3;

    public FeedBackImageAdapter(Context context, List<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
    }

    @Override
    public FeedBackImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_feedback_img, parent, false);
        return new FeedBackImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FeedBackImageViewHolder holder, final int position) {

        if (imagePaths != null) {
            // The slot just past the last path is the add tile, so it gets the add icon and no
            // delete button.
            if (imagePaths.size() == position) {
                Glide.with(context)
                        .load(R.mipmap.bn_pic_add)
                        .into(holder.imageView);
                holder.deleteButton.setVisibility(View.GONE);
                if (position == maxCount) {
                    holder.imageView.setVisibility(View.GONE);
                }
            } else {
                // Paths are local files; when the file does not exist nothing is loaded, though
                // the delete button is still shown.
                File file = new File(imagePaths.get(position));
                if (file.exists()) {
                    Glide.with(context)
                            .load(file)
                            .apply(new RequestOptions()
                                    .transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(context, 5)))
                            )
                            .into(holder.imageView);
                }
                holder.deleteButton.setVisibility(View.VISIBLE);
            }
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imagePaths.size() == position) {
                        EventBus.getDefault().post(new AddImageEvent());
                    } else {
                        startImageDetail(position, "file://" + imagePaths.get(position));
                    }
                }
            });

            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击删除位置
                    if (imagePaths.size() > position) {
                        // Only real image slots post a delete; the event carries the bound
                        // position, and the list change happens wherever the event is handled.
                        EventBus.getDefault().post(new DeleteImageEvent(position));
                    }
                }
            });
        }
    }

    public final void startImageDetail(int position, String url) {
        Intent intent = new Intent(context, ImageDetailActivity.class);
        intent.putExtra("image_url", url);
        // The overridePendingTransition call after this needs context to be an Activity; any other
        // Context fails the cast.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.sharedown_show, R.anim.sharedown_hide);
    }

    @Override
    public int getItemCount() {
        // Example with maxCount 3: no paths gives 1 (only the add tile), 2 paths give 3 (two
        // images plus the add tile), and 3 paths give 3 (images only).
        if (imagePaths != null && imagePaths.size() != 0) {
            if (imagePaths.size() == maxCount) {
                return maxCount;
            }
            return imagePaths.size() + 1;
        } else {
            return 1;
        }
    }

    public class FeedBackImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public ImageView deleteButton;

        public FeedBackImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            deleteButton = (ImageView) itemView.findViewById(R.id.deleteButton);
        }
    }

}
