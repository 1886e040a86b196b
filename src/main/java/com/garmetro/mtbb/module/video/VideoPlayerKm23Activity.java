/*
 * Plays a list of videos passed in through the intent, with a player at the top and a two-tab
 * pager below it (an introduction page and a list page). onCreate reads the extras, builds one
 * media source per list entry, creates the tabs and fragments, and then sets up and lays out the
 * player. A PlayPositionEvent from the event bus switches to another entry by releasing the player
 * and rebuilding it. Each play request goes through a mobile-data check first. Orientation changes
 * resize the player container. The methods share currentIndex, videoItems, player and the stored
 * sizes, so they depend on initData and initPlayer having run first.
 */
package com.garmetro.mtbb.module.video;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.garmetro.mtbb.R;
import com.garmetro.mtbb.base.BaseActivityNoBinding;
import com.garmetro.mtbb.databinding.ActivityKm23VideoPlayBinding;
import com.garmetro.mtbb.module.appointmentguide.adapter.FragmentPageAdapter;
import com.garmetro.mtbb.module.exampage.bean.VideoBean;
import com.garmetro.mtbb.module.video.fragment.DetailExplanFragment;
import com.garmetro.mtbb.module.video.fragment.VideoListFragment;
import com.garmetro.ybalert.AlertView;
import com.garmetro.ybscrollmenu.widget.YBScrollMenu;

import media.MediaSource2;
import media.PlaybackOption;

import app.player.BaseVideoPlayer;
import app.player.MediaPlayerView;
import player.PlayerListenerAdapter;

import app.util.CommonUtils;
import util.DensityUtils;
import app.util.DisplayUtils;
import app.util.HtmlUtils;
import app.util.StatusBarUtils;

import app.config.AppConfig2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

import event.PlayPositionEvent;

import alert.AlertHelper;

public class VideoPlayerKm23Activity extends BaseActivityNoBinding implements View.OnClickListener {

    public ActivityKm23VideoPlayBinding binding;

    @Override
    public void onClick(View view) {

    }

    public List<Fragment> fragments;
    public FragmentPageAdapter pagerAdapter;
    public DetailExplanFragment detailFragment;
    public VideoListFragment listFragment;
    /**
     * Entries from the "play_list" extra; their order is the index space used by currentIndex,
     * videoItems and the list fragment.
     */
    public ArrayList<VideoBean.Data> playList;

    /**
     * Built in initData with one source per playList entry, so index i here matches playList index
     * i.
     */
    public List<MediaSource2> videoItems;

    public String curCode = "";
    /**
     * Position of the playing entry in playList and videoItems; it stays 0 when no entry's code
     * matches curCode.
     */
    public int currentIndex = 0;
    public BaseVideoPlayer player;
    public int videoWidth;
    public int videoHeight;
    /**
     * Portrait height of the player container, set from the screen width in initPlayer;
     * setFullScreenMode(false) applies it.
     */
    public int playerHeight = 0;

    /**
     * Runs on the main thread when another entry is picked. It rebuilds the player for the new
     * index and updates the intro page to that entry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(PlayPositionEvent event) {
        try {
            currentIndex = event.getPosition();
            if(player != null){
                // The old player is released before a new one is taken from the container, so two
                // players never hold resources at the same time.
                player.release();
                player = null;
            }

            // The container is emptied and reattached to this activity before initPlayer fetches
            // the player frame from it again.
            binding.mediaPlayer.removeAllViews();
            binding.mediaPlayer.attachActivity(VideoPlayerKm23Activity.this);
            initPlayer();
            refreshPlayerLayout();
            // Only the intro page is refreshed here; the list fragment keeps the arguments it was
            // created with.
            String intro = playList.get(currentIndex).getIntro();
            detailFragment.setIntro(intro);
        } catch (Exception e) {

        }
    }

    /**
     * Reads the list and the current code from the intent, finds the starting index, and converts
     * each entry into a MediaSource2.
     */
    public void initData() {
        playList = (ArrayList<VideoBean.Data>) getIntent().getSerializableExtra("play_list");
        curCode = getIntent().getStringExtra("cur_code");

        // Without a list there is nothing to play, so the page is closed; onCreate checks playList
        // again and stops its own setup.
        if (playList == null) {
            finish();
            return;
        }

        // Blank codes are skipped and the first case-insensitive match wins. For example, with
        // codes [blank, "A1", "a1"] and curCode "A1", currentIndex becomes 1.
        for (int i = 0; i < playList.size(); i++) {
            VideoBean.Data item = playList.get(i);
            if (HtmlUtils.isBlank(item.getCode())) {
                continue;
            }

            if (item.getCode().equalsIgnoreCase(curCode)) {
                currentIndex = i;
                break;
            }
        }

        videoItems = new ArrayList<>();
        int index = 0;
        for (VideoBean.Data playItem : playList) {
            MediaSource2 mediaSource = new MediaSource2();
            mediaSource.setIndex(index);
            mediaSource.setTitle(playItem.getTitle());
            mediaSource.setUrl(playItem.getUrl());
            mediaSource.setImage(playItem.getImg());

            videoItems.add(mediaSource);

            index++;
        }
    }

    /**
     * 初始化Fragment和TAB
     */
    public final void initFragments() {
        // The current entry's intro is passed under the key "url" to the detail fragment.
        String intro = playList.get(currentIndex).getIntro();

        fragments = new ArrayList<>();
        detailFragment = new DetailExplanFragment();

        Bundle detailFragmentBundle = new Bundle();
        detailFragmentBundle.putString("url", intro);
        detailFragment.setArguments(detailFragmentBundle);

        fragments.add(detailFragment);

        listFragment = new VideoListFragment();
        Bundle bundle = new Bundle();
        // The list fragment gets the whole list and the starting index so it can mark the playing
        // entry.
        bundle.putSerializable("list", playList);
        bundle.putInt("current", currentIndex);
        listFragment.setArguments(bundle);

        fragments.add(listFragment);

        // With only two pages, a limit of 3 keeps both fragments alive while the user swipes
        // between them.
        binding.videoVp.setOffscreenPageLimit(3);
        pagerAdapter = new FragmentPageAdapter(getSupportFragmentManager(), fragments);
        binding.videoVp.setAdapter(pagerAdapter);
        binding.videoVp.setCurrentItem(0, false);
    }

    /**
     * 给Tab设置监听事件
     */
    public void initScrollMenuListener() {
        binding.ybScrollMenu.setOnTitleClickListener(new YBScrollMenu.TitleClickListener() {
            @Override
            public void onTitleClick(View titleBar, int position) {
                // Tapping a tab title moves the pager to that page; bindViewPager in initTabs
                // handles the opposite direction.
                binding.videoVp.setCurrentItem(position);
            }
        });
    }

    /**
     * 刷新界面大小，标题栏大小，各种状态
     */
    public final void refreshPlayerLayout() {
        // Gives the player the full source list and sizes the video area to the portrait width and
        // height.
        player.setVideoListData(videoItems);
        setViewSize(binding.rlVideoView, videoWidth, videoHeight);

        if (player != null) {
            if (player.getTitleBar() != null) {
                View topTitleBar = player.getTitleBar().findViewById(R.id.rl_top_title_bar);

                if (topTitleBar != null) {
                    ViewGroup.LayoutParams layoutParams = topTitleBar.getLayoutParams();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // On API 23 and above the top bar is 44dp plus the status bar height;
                        // below that it is 44dp only.
                        layoutParams.height = DensityUtils.dpToPx(this, 44) + StatusBarUtils.getStatusBarHeight(this);
                    } else {
                        layoutParams.height = DensityUtils.dpToPx(this, 44);
                    }
                    topTitleBar.setLayoutParams(layoutParams);
                }
            }

            // The index check only guards the source lookup; the title is still read at
            // currentIndex.
            if (currentIndex < videoItems.size()) {
                player.setCurrentPosition(currentIndex);
                player.setSourceUrl(videoItems.get(currentIndex).getUrl());
            }

            player.setTitle(videoItems.get(currentIndex).getTitle());
            // The player is stopped and the container set to playerHeight, which means initPlayer
            // must have run first to set that height.
            player.stop();
            setFullScreenMode(false);
        }
    }

    /**
     * 初始化播放器
     */
    public final void initPlayer() {
        // 0.5625 is 9/16, a 16:9 height for the screen width; a 1080px width gives (int) 607.5 =
        // 607.
        playerHeight = (int) (0.5625f * DisplayUtils.instance.getScreenWidth(this));
        player = binding.mediaPlayer.getMediaPlayerFrame();
        player.setAutoReloadWhenError(false);
        player.reset();
        player.setAutoNext(false);
        player.setAutoResume(false);
        player.clearState();
        player.setReferer(null);
        player.reset();
        player.setAutoPlay(true);
        // On large-screen devices the orientation is locked and auto-rotation turned off;
        // onConfigurationChanged then resizes the layout itself.
        if (CommonUtils.hasLargeScreenFeature(VideoPlayerKm23Activity.this)) {
            player.lockOrientation();
            player.setEnableAutoRotation(false);
        }
        player.setPlayerListener(new PlayerListenerAdapter() {


            /**
             * 当切换播放源时回调
             *
             * @param playbackOption 当前使用的播放地址对象
             */
            @Override
            public void onPlaybackOptionChanged(PlaybackOption playbackOption) {
                super.onPlaybackOptionChanged(playbackOption);
            }

            /**
             * 播放器已加载时回调
             */
            @Override
            public void onPlayerReady() {
                super.onPlayerReady();

            }

            @Override
            public void onPlayStarted() {
                super.onPlayStarted();

                player.getVideoInfo().update();
            }

            /**
             * 当一个视频播放结束时回调
             *
             * @param index：完成的视频索引号
             */
            @Override
            public void onVideoCompleted(int index) {
                // Plays the entry at currentIndex again; the completed index argument is not used,
                // and auto-next is off.
                player.playVideo(videoItems.get(currentIndex));
            }

            @Override
            public void onBackRequested() {
                // Back first leaves full screen and only closes the page when the player is
                // already windowed.
                if (player.isFullScreen()) {
                    player.setFullScreen(false);
                    return;
                }
                finish();
            }

            /**
             * 播放器开始初始化时回调
             */
            @Override
            public void onPreparing() {
                super.onPreparing();
            }

            /**
             * 播放器出错时回调
             */
            @Override
            public void onPlayerError(ExoPlaybackException e) {
                super.onPlayerError(e);
            }

            /**
             * 播放状态改变时回调
             */
            @Override
            public void onPlayerStateChanged(int playbackState, boolean playWhenReady, String clasName, ExoPlaybackException error) {
                super.onPlayerStateChanged(playbackState, playWhenReady, clasName, error);
            }

            /**
             * 视频缓冲时回调
             */
            @Override
            public void onBuffering() {
                super.onBuffering();
            }

            /**
             * 播放停止时回调
             */
            @Override
            public void onStopped() {
                super.onStopped();
            }

            /**
             * 播放器请求播放时回调
             */
            @Override
            public void onPlayRequested() {
                // Each play request is routed through the mobile-data check instead of starting
                // playback directly.
                checkNetworkAndPlay();
            }

            /**
             * 切换视频后回调
             */
            @Override
            public void onVideoSwitched() {
                super.onVideoSwitched();

                // A playing video is stopped, and full screen left, before the source is switched
                // to the entry at currentIndex.
                if (player.isPlaying()) {
                    player.stop();
                    if (player.isFullScreen()) {
                        player.setFullScreen(false);
                    }
                }
                player.setSourceUrl(videoItems.get(currentIndex).getUrl());
            }

            @Override
            public void onIdle() {
            }

        });
    }

    /**
     * 根据网络连接情况是否弹出流量使用提醒
     */
    public final void checkNetworkAndPlay() {
        showMobileDataDialog();
    }

    public AlertHelper alertView;

    /**
     * 正在使用移动网络，请注意
     */
    public final void showMobileDataDialog() {
        // The prompt is shown only when the device is connected, not on Wi-Fi, and the shared flag
        // has not yet been set.
        if (!CommonUtils.isWifiConnected(this) && !AppConfig2.isNetworkReady && CommonUtils.isNetworkConnected()) {
            // The static flag is set before the dialog is shown, so later calls skip the prompt
            // and play directly while it stays true.
            AppConfig2.isNetworkReady = true;//保证只弹出一次提醒框
            // The dialog is built once per activity and reused; confirming plays the current entry
            // and cancelling just closes the dialog.
            if (alertView == null) {
                AlertHelper.Builder builder = new AlertHelper.Builder();
                builder.setListener(new AlertHelper.DialogClickListener() {

                    @Override
                    public void onCancelClick(AlertView v) {
                        v.dismiss();
                    }

                    @Override
                    public void onConfirmClick(AlertView v) {
                        v.dismiss();
                        player.playVideo(videoItems.get(currentIndex));
                    }
                });
                alertView = builder.build(this, "温馨提示", "当前使用手机网络将耗费您的流量，是否继续？", "取消", "确定");
            }
            // This prevents showing the dialog a second time while it is already attached.
            if (!alertView.getDialog().isAdded()) {
                alertView.show();
            }
        } else {
            // On Wi-Fi, with no connection, or once the flag is set, playback starts at once.
            player.playVideo(videoItems.get(currentIndex));
        }
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first, for example to leave full screen, and the page
        // closes only when the player does not handle it.
        if (player != null && player.handleBackPressed()) {
            return;
        }
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // 动态调整视频尺寸，适应屏幕旋转
        if (CommonUtils.hasLargeScreenFeature(this)) {
            // Large screens recompute the sizes from the new width. For example, 600dp at density
            // 2 gives 1200px, and a height of 675px.
            videoWidth = DensityUtils.dpToPx(this, newConfig.screenWidthDp);
            videoHeight = (int) (0.5625f * videoWidth);
            playerHeight = (int) (0.5625f * videoWidth);
            ((MediaPlayerView) player).updateScreenMetrics(this);
        }

        int orientation = newConfig.orientation;
        // Landscape fills the parent and drops the status-bar padding, so the top bar is a plain
        // 44dp.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            updateOrientation(true);
            setViewSize(binding.rlVideoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            if (player != null && player.getTitleBar() != null) {
                View topTitleBar = player.getTitleBar().findViewById(R.id.rl_top_title_bar);
                if (topTitleBar != null) {
                    ViewGroup.LayoutParams layoutParams = topTitleBar.getLayoutParams();
                    layoutParams.height = DensityUtils.dpToPx(this, 44);
                    topTitleBar.setLayoutParams(layoutParams);
                }
            }
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait restores the stored video size and the taller top bar that
            // refreshPlayerLayout uses.
            updateOrientation(false);
            setViewSize(binding.rlVideoView, videoWidth, videoHeight);
            if (player != null && player.getTitleBar() != null) {
                View topTitleBar = player.getTitleBar().findViewById(R.id.rl_top_title_bar);
                if (topTitleBar != null) {
                    ViewGroup.LayoutParams layoutParams = topTitleBar.getLayoutParams();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        layoutParams.height = DensityUtils.dpToPx(this, 44) + StatusBarUtils.getStatusBarHeight(this);
                    } else {
                        layoutParams.height = DensityUtils.dpToPx(this, 44);
                    }
                    topTitleBar.setLayoutParams(layoutParams);
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        binding = ActivityKm23VideoPlayBinding.inflate(getLayoutInflater());
        super.onCreate(savedInstanceState);

        StatusBarUtils.makeTransparent(this);
        StatusBarUtils.setDarkText(this, false);

        setContentView(binding.getRoot());

        // The starting portrait size is the full screen width at 16:9; on large screens
        // onConfigurationChanged recomputes it.
        videoWidth = DisplayUtils.instance.getScreenWidth(this);
        videoHeight = (int) (0.5625f * videoWidth);
        initData();
        // initData has already finished the page when the play list extra is missing.
        if (playList == null) {
            return;
        }
        // Order matters: the tabs and fragments need playList and currentIndex from initData, and
        // refreshPlayerLayout needs the player and playerHeight from initPlayer.
        initTabs();
        initScrollMenuListener();

        initPlayer();
        refreshPlayerLayout();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (player != null) {
            // The player is released with the activity so its playback resources are freed.
            player.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            // Playback pauses whenever the page leaves the foreground.
            player.pause();
        }
    }

    /**
     * 初始化TAB标题栏
     */
    public void initTabs() {
        List<String> titles = new ArrayList<>();
        // Titles follow the fragment order in initFragments: the introduction page first, then the
        // related videos.
        titles.add("介绍");
        titles.add("相关视频");

        binding.ybScrollMenu.setTitle(titles);
        binding.ybScrollMenu.setAdjustMode(true);
        binding.ybScrollMenu.setCurrentItem(0);// 默认的显示项
        // Binding the menu to the pager keeps the highlighted tab in step with swipes.
        binding.ybScrollMenu.bindViewPager(binding.videoVp);

        initFragments();
    }

    public void setViewSize(View view, int width, int height) {
        // New LinearLayout params replace any existing ones, with zero left and top margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.leftMargin = 0;
        params.topMargin = 0;
        view.setLayoutParams(params);
    }

    public boolean landscape = false;

    public final void updateOrientation(boolean val) {
        // The mode is reapplied only when the orientation actually changes, except on large
        // screens, where the sizes may have been recomputed and must be applied each time.
        if (landscape != val || CommonUtils.hasLargeScreenFeature(VideoPlayerKm23Activity.this)) {
            landscape = val;

            setFullScreenMode(val);
        }
    }

    public final void setFullScreenMode(boolean val) {
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so full screen fills the parent and windowed
        // mode uses playerHeight.
        int dimen = val ? -1 : playerHeight;

        //设置视频父容器的高度
        ViewGroup.LayoutParams layoutParams = binding.mediaPlayer.getLayoutParams();
        layoutParams.height = dimen;
        binding.mediaPlayer.setLayoutParams(layoutParams);

        //让原生播放器自适应父容器大小
        if (player instanceof MediaPlayerView) {
            ((MediaPlayerView) player).updateVideoLayout();
        }
    }
}
