package com.garmetro.mtbb.module.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garmetro.mtbb.R;
import com.garmetro.mtbb.databinding.ItemVideoListBinding;
import com.garmetro.mtbb.module.exampage.bean.VideoBean;

import java.util.List;

/**
 * Description：
 * 视频播放页的视频列表；selectedPosition 是正在播放的一项
 * VideoListItemAdapter
 */
public class VideoListItemAdapter extends RecyclerView.Adapter<VideoListItemAdapter.ViewHolder> {

    private Context context;
    private List<VideoBean.Data> items;
    private boolean showMark = true;
    private OnItemClickListener onItemClickListener;
    /**
     * The row that plays; it shows the playing icon and a coloured title.
     */
    public int selectedPosition = 0;

    public VideoListItemAdapter(Context context, List<VideoBean.Data> items) {
        this.context = context;
        this.items = items;
    }

    public void setShowMark(boolean showMark) {
        this.showMark = showMark;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        ItemVideoListBinding binding = ItemVideoListBinding.inflate(LayoutInflater.from(context), viewGroup, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        final int position = i;
        VideoBean.Data data = items.get(position);
        if (data != null) {
            Glide.with(context).load(data.getImg()).into(viewHolder.binding.ivPic);
            viewHolder.binding.tvTitle.setText(data.getTitle());
            viewHolder.binding.tvDesc.setText(data.getSubtitle());
        }
        boolean selected = position == selectedPosition;
        viewHolder.binding.ivMark.setVisibility(showMark ? View.VISIBLE : View.GONE);
        viewHolder.binding.ivPlaying.setVisibility(selected ? View.VISIBLE : View.GONE);
        viewHolder.binding.tvTitle.setTextColor(selected
                ? ContextCompat.getColor(context, R.color.colorPrimary) : 0xFF333333);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ItemVideoListBinding binding;

        public ViewHolder(ItemVideoListBinding itemVideoListBinding) {
            super(itemVideoListBinding.getRoot());
            binding = itemVideoListBinding;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
