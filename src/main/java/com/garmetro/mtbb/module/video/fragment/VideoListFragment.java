package com.garmetro.mtbb.module.video.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.garmetro.mtbb.base.BaseFragment;
import com.garmetro.mtbb.databinding.FragmentVideoListBinding;
import com.garmetro.mtbb.module.exampage.bean.VideoBean;
import com.garmetro.mtbb.module.video.adapter.VideoListItemAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import event.PlayPositionEvent;

/**
 * 相关视频：the screen's videos (argument "list"), the one playing (argument "current")
 * highlighted; a tap asks the screen to play that video.
 */
public class VideoListFragment extends BaseFragment<FragmentVideoListBinding> {

    private ArrayList<VideoBean.Data> playList = new ArrayList<>();
    private int current = 0;
    private VideoListItemAdapter adapter;

    @Override
    public void initArgs() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            ArrayList<VideoBean.Data> list = (ArrayList<VideoBean.Data>) bundle.getSerializable("list");
            if (list != null) {
                playList = list;
            }
            current = bundle.getInt("current", 0);
        }
    }

    @Override
    public void initViews() {
        adapter = new VideoListItemAdapter(requireContext(), playList);
        adapter.setShowMark(false);
        adapter.selectedPosition = current;
        binding.rvVideoList.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.rvVideoList.setNestedScrollingEnabled(false);
        binding.rvVideoList.setAdapter(adapter);
    }

    @Override
    public void bindListeners() {
        adapter.setOnItemClickListener(new VideoListItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                adapter.selectedPosition = position;
                adapter.notifyDataSetChanged();
                EventBus.getDefault().post(new PlayPositionEvent(position));
            }
        });
    }
}
