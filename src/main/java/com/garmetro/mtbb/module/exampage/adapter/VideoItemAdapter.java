/*
 * RecyclerView adapter for a list of VideoBean.Data entries. Each row shows a Glide-loaded
 * thumbnail, the title, a view count and, when the global AppConfig control data supplies one, a
 * badge icon. Tapping a row starts VideoPlayerKm23Activity with the whole list plus the tapped
 * item's code. The list given to the constructor is kept by reference, not copied.
 */
package com.garmetro.mtbb.module.exampage.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetro.mtbb.config.AppConfig;
import com.garmetro.mtbb.config.AppControlBeanNew;
import com.garmetro.mtbb.databinding.ItemVideoBinding;
import com.garmetro.mtbb.module.exampage.bean.VideoBean;
import com.garmetro.mtbb.module.video.VideoPlayerKm23Activity;

import java.util.ArrayList;

import app.util.CommonUtils;
import app.util.HtmlUtils;

import com.bumptech.glide.Glide;

/**
 * Description：
 * 视频教学
 * VideoItemAdapter
 */

public class VideoItemAdapter extends RecyclerView.Adapter<VideoItemAdapter.ViewHolder> {

    private ArrayList<VideoBean.Data> items = new ArrayList<>();
    private Context context;

    public VideoItemAdapter(Context context2, ArrayList<VideoBean.Data> arrayList) {
        context = context2;
        items = arrayList;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {

        final VideoBean.Data data = items.get(i);
        if (data != null) {
            Glide.with(context).load(data.getImg()).into(viewHolder.binding.ivImg);
            viewHolder.binding.tvTitle.setText(data.getTitle());
            // CommonUtils.calcScore combines play count, base time and increase. A non-empty
            // result is shown in units of ten thousand: e.g. "1.2" displays "1.2W人看过". If the
            // result is empty, the raw play count is shown instead: e.g. "300" displays "300人看过".
            String score = CommonUtils.calcScore(data.getPlaycount(), data.getBasetime(), data.getIncrease());
            if (!TextUtils.isEmpty(score)) {
                viewHolder.binding.tvViewCount.setText(score + "W人看过");
            } else {
                viewHolder.binding.tvViewCount.setText(data.getPlaycount() + "人看过");
            }
            // The badge loads only when the control bean, its data and a non-blank icon URL are
            // all present. Otherwise ivMark is left as it was.
            AppControlBeanNew acbn = AppConfig.APP_CONTROL_BEAN_NEW;
            if (null != acbn && acbn.getData() != null) {
                if (!HtmlUtils.isBlank(AppConfig.APP_CONTROL_BEAN_NEW.getData().getVideoExtendIcon())) {
                    Glide.with(context).load(AppConfig.APP_CONTROL_BEAN_NEW.getData().getVideoExtendIcon()).into(viewHolder.binding.ivMark);
                }
            }
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoPlayerKm23Activity.class);
                // The whole list travels as a Serializable extra, which works because ArrayList
                // and VideoBean.Data are both Serializable.
                intent.putExtra("play_list", items);
                // The tapped item's code is sent alongside the list under "cur_code".
                intent.putExtra("cur_code", data.getCode());
                ((Activity) context).startActivity(intent);
            }
        });
    }

    @Override
    @NonNull
    public VideoItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToParent is false because RecyclerView adds the row view itself.
        ItemVideoBinding binding = ItemVideoBinding.inflate(LayoutInflater.from(context), viewGroup, false);
        return new ViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ItemVideoBinding binding;

        public ViewHolder(ItemVideoBinding itemVideoBinding) {
            super(itemVideoBinding.getRoot());
            binding = itemVideoBinding;
        }
    }
}
