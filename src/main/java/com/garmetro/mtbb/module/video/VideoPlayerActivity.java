/*
 * Shows a video player above a scrollable list of videos received in the intent extras "play_list"
 * and "cur_code". onCreate reads the list, picks the starting row by matching codes, and builds an
 * adapter plus a parallel MediaSource2 list with the same indices. It then wires the row click
 * listener, configures the player and binds the chosen source. curIndex is the state the title
 * text, the list highlight and the player source share. A row click tears the player down and
 * rebuilds it. The player's onPlaying callback moves the highlight back to the row that is
 * actually playing, and retries go through a mobile-data confirmation first.
 */
package com.garmetro.mtbb.module.video;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.garmetro.mtbb.R;
import com.garmetro.mtbb.base.BaseActivityNoBinding;
import com.garmetro.mtbb.databinding.ActivityVideoPlayBinding;
import com.garmetro.mtbb.module.exampage.bean.VideoBean;
import com.garmetro.mtbb.module.video.adapter.VideoListItemAdapter;
import com.garmetro.ybalert.AlertView;

import alert.AlertHelper;
import app.config.AppConfig2;
import media.MediaSource2;
import media.PlaybackOption;
import app.player.BaseVideoPlayer;
import app.player.MediaPlayerView;
import player.PlayerListener;
import app.util.CommonUtils;
import util.DensityUtils;
import app.util.DisplayUtils;
import app.util.HtmlUtils;
import app.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放页面
 */
public class VideoPlayerActivity extends BaseActivityNoBinding implements View.OnClickListener {
    private ActivityVideoPlayBinding binding;
    private VideoListItemAdapter adapter;
    /**
     * Null only when the extra was missing, in which case the activity has already been finished.
     */
    public ArrayList<VideoBean.Data> playList;
    /**
     * Replaced on every row click, and null between release and the next initPlayer call.
     */
    private BaseVideoPlayer player;
    /**
     * 视频信息
     */
    List<MediaSource2> videoItems;
    /**当前播放视频的code*/
    String currentCode = "";
    /**当前播放视频在列表中的位置*/
    int curIndex = 0;
    /**视频播放窗口宽度*/
    private int playerWidth;
    /**视频播放窗口高度*/
    private int playerHeight;
    /**
     * Portrait player height at 16:9; for a 1080 px wide screen, 1080 * 0.5625 = 607.5, which
     * truncates to 607.
     */
    private int smallPlayerHeight = 0;
    /**
     * Last orientation passed to applyOrientation, used to skip repeated calls on phones.
     */
    private boolean isLandscape = false;
    /**
     * Created on first need and reused, so repeated retries never stack several dialogs.
     */
    private AlertHelper mobileDataAlert;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        binding = ActivityVideoPlayBinding.inflate(getLayoutInflater());
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTransparentStatusBar(this);
        StatusBarUtils.setStatusBarDarkMode(this, false);
        setContentView(binding.getRoot());
        playerWidth = DisplayUtils.screenHelper.getScreenWidth(this);
        // 0.5625 is 9/16, giving a 16:9 player box for the full screen width.
        playerHeight = (int) (playerWidth * 0.5625f);
        initData();
        // initData has already finished the page when the play list extra is missing.
        if (playList == null) {
            return;
        }
        updateTitle();
        initListeners();
        initPlayer();
        bindPlayer();
        // Posted so the scroll runs after the list has been laid out, because scrollToItem reads
        // child positions and measured heights that are zero before layout.
        binding.rvVideoList.post(new Runnable() {
            @Override
            public void run() {
                scrollToItem(curIndex);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Reads both extras and sets curIndex to the first row whose non-blank code equals cur_code,
     * ignoring case. With codes "A1", "" and "b2" and cur_code "B2", the blank row is skipped and
     * curIndex becomes 2. A null or unmatched cur_code leaves curIndex at 0, since
     * equalsIgnoreCase(null) is false.
     */
    public void initData() {
        this.playList = (ArrayList<VideoBean.Data>) getIntent().getSerializableExtra("play_list");
        this.currentCode = getIntent().getStringExtra("cur_code");
        // 数据为空，不播放
        if (null == playList) {
            this.finish();
            return;
        }
        // 当前播放的视频id
        for (int i = 0; i < playList.size(); i++) {
            VideoBean.Data data = playList.get(i);
            if (HtmlUtils.isBlank(data.getCode())) {
                continue;
            }
            if (data.getCode().equalsIgnoreCase(currentCode)) {
                this.curIndex = i;
                break;
            }
        }
        adapter = new VideoListItemAdapter(this, playList);
        adapter.setShowMark(false);
        binding.rvVideoList.setLayoutManager(new LinearLayoutManager(this));
        // Set before setAdapter, so the first bind already highlights the starting row.
        adapter.selectedPosition = curIndex;
        binding.rvVideoList.setAdapter(adapter);

        videoItems = new ArrayList<>();
        int index = 0;
        for (VideoBean.Data data : playList) {
            MediaSource2 m = new MediaSource2();
            // This index is what onPlaying later reads back to move the list highlight.
            m.setIndex(index);
            m.setTitle(data.getTitle());
            m.setUrl(data.getUrl());
            m.setImage(data.getImg());
            videoItems.add(m);
            index += 1;
        }
    }

    public void initListeners() {

        adapter.setOnItemClickListener(new VideoListItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Updated first because updateTitle and bindPlayer both read curIndex.
                curIndex = position;
                updateTitle();
                if (player != null) {
                    player.release();
                    player = null;
                }
                // The container is cleared and rebound before initPlayer, which takes its player
                // from this same container through getMediaPlayerFrame.
                binding.mediaPlayer.removeAllViews();
                binding.mediaPlayer.bindActivity(VideoPlayerActivity.this);
                initPlayer();
                bindPlayer();
                scrollToItem(position);
            }
        });
    }

    /**
     * Hands the full source list to the player, restores the portrait box size and sets up the
     * title bar. It then loads the curIndex source, stops the player and restores the small
     * height. It runs after initPlayer, both at start-up and on every row click.
     */
    private void bindPlayer() {
        player.setVideoListData(videoItems);
        //重新设置布局尺寸，防止旋转屏幕变小
        setViewSize(binding.rlVideoView, playerWidth, playerHeight);
        if (player != null) {
            if (player.getTitleBar() != null) {
                View v = player.getTitleBar().findViewById(R.id.new_player_title_bar);
                if (v != null) {
                    ViewGroup.LayoutParams param = v.getLayoutParams();
                    // From API 23 up, the title bar grows by the status bar height to sit under
                    // the transparent status bar set in onCreate; below that it stays 44 dp.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        param.height = DensityUtils.dp2px(this, 44) + StatusBarUtils.getStatusBarHeight(this);
                    } else {
                        param.height = DensityUtils.dp2px(this, 44);
                    }
                    v.setLayoutParams(param);
                }
            }
            // The URL and position are set only when curIndex is within the source list.
            if (curIndex < videoItems.size()) {
                player.setCurrentPosition(curIndex);
                player.setVideoUrl(videoItems.get(curIndex).getUrl());
            }
            player.setTitle(videoItems.get(curIndex).getTitle());
            player.stop();
            setFullScreen(false);
        }
    }

    private void initPlayer() {
        // Recomputed from the current screen width each time a player is built, so a rebuild after
        // resizing picks up the new width.
        smallPlayerHeight = (int) (DisplayUtils.screenHelper.getScreenWidth(this) * 0.5625f);
        player = binding.mediaPlayer.getMediaPlayerFrame();
        player.setAutoReloadWhenError(false);
        player.resetState();
        player.setAutoNext(false);
        player.setAutoResume(false);
        player.setupControls();
        player.setReferer(null);
        player.resetState();
        player.setPanelVisible(true);
        // On large screens the player starts in its full-screen layout and does not rotate on its
        // own.
        if (CommonUtils.hasLargeScreenFeature(this)) {
            player.applyFullScreenLayout();
            player.setEnableAutoRotation(false);
        }
        player.setPlayerListener(new PlayerListener() {
            @Override
            public void onPrepared() {
                super.onPrepared();
            }

            @Override
            public void onPlaying() {
                super.onPlaying();
                // The index comes from the source the player is actually playing, so the highlight
                // follows playback even when it differs from curIndex.
                int index = player.getVideoInfo().getIndex();
                adapter.selectedPosition = index;
                adapter.notifyDataSetChanged();
                scrollToItem(index);
            }

            @Override
            public void onReload(int position) {
                // The position argument is not used; the reload always replays the curIndex
                // source.
                player.playVideo(videoItems.get(curIndex));
            }

            @Override
            public void onBackPressed() {
                // A first back press from the player's controls leaves landscape, and a second one
                // closes the page.
                if (player.isLandscapeMode()) {
                    player.setLandscapeMode(false);
                } else {
                    finish();
                }
            }

            @Override
            public void onCompletion() {
                super.onCompletion();
            }

            @Override
            public void onError(ExoPlaybackException error) {
                super.onError(error);
            }

            @Override
            public void onPlayerError(int currentPosition, boolean networkNotReady, String exceptionInfo, ExoPlaybackException exception) {
                super.onPlayerError(currentPosition, networkNotReady, exceptionInfo, exception);
            }

            @Override
            public void onBuffering() {
                super.onBuffering();
            }

            @Override
            public void onStopped() {
                super.onStopped();
            }

            @Override
            public void onRetry() {
                // Retries go through the network check, so on mobile data the user is asked before
                // playback restarts.
                playVideo();
            }

            @Override
            public void onSourceChanged() {
                // A playing source is stopped and landscape is left before the URL is reset to the
                // curIndex video.
                super.onSourceChanged();
                if (player.isPlaying()) {
                    player.stop();
                    if (player.isLandscapeMode()) {
                        player.setLandscapeMode(false);
                    }
                }
                player.setVideoUrl(videoItems.get(curIndex).getUrl());
            }

            @Override
            public void onPlaybackOptionApplied(PlaybackOption option) {
                super.onPlaybackOptionApplied(option);
            }

            @Override
            public void onMoreClick() {
                // 不执行默认处理
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The player gets the first chance to handle back; the page closes only when the player
        // does not consume it.
        if (player != null && player.handleBackPress()) {
            return;
        }
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean tablet = CommonUtils.hasLargeScreenFeature(this);
        if (tablet) {
            int screenWidthPx = DensityUtils.dp2px(this, newConfig.screenWidthDp);
            playerWidth = screenWidthPx;
            playerHeight = (int) (screenWidthPx * 0.5625f);
            smallPlayerHeight = (int) (screenWidthPx * 0.5625f);
            ((MediaPlayerView) player).updateScreenMetrics(this);
        }
        int orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            applyOrientation(true);
            setViewSize(binding.rlVideoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (player != null) {
                if (player.getTitleBar() != null) {
                    View v = player.getTitleBar().findViewById(R.id.new_player_title_bar);
                    if (v != null) {
                        ViewGroup.LayoutParams param = v.getLayoutParams();
                        param.height = DensityUtils.dp2px(this, 44);
                        v.setLayoutParams(param);
                    }
                }
            }
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            applyOrientation(false);
            setViewSize(binding.rlVideoView, playerWidth, playerHeight);
            if (player != null) {
                if (player.getTitleBar() != null) {
                    View v = player.getTitleBar().findViewById(R.id.new_player_title_bar);
                    if (v != null) {
                        ViewGroup.LayoutParams param = v.getLayoutParams();
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            param.height = DensityUtils.dp2px(this, 44) + StatusBarUtils.getStatusBarHeight(this);
                        } else {
                            param.height = DensityUtils.dp2px(this, 44);
                        }
                        v.setLayoutParams(param);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    private void playVideo() {
        checkNetworkAndPlay();
    }

    /**
     * Playback goes ahead at once on Wi-Fi, when AppConfig2.isNetworkReady is already true, or
     * when no network is connected. Otherwise the flag is set before the user answers and a
     * confirmation is shown, and only its right button starts playback. Because the flag is
     * already set, a later retry after Cancel plays without asking again.
     */
    private void checkNetworkAndPlay() {
        if (!CommonUtils.isWifiConnected(this)) {
            boolean canPlay = AppConfig2.isNetworkReady;
            if (!canPlay && CommonUtils.isNetworkConnected()) {
                AppConfig2.isNetworkReady = true;
                if (mobileDataAlert == null) {
                    AlertHelper.Builder builder = new AlertHelper.Builder();
                    builder.setListener(new AlertHelper.DialogClickListener() {
                        @Override
                        public void onLeftClick(AlertView view) {
                            view.dismiss();
                        }

                        @Override
                        public void onRightClick(AlertView view) {
                            view.dismiss();
                            player.playVideo(videoItems.get(curIndex));
                        }
                    });
                    mobileDataAlert = builder.build(this, "温馨提示", "当前使用手机网络将耗费您的流量，是否继续？", "取消", "确定");
                }
                // Skips show while the dialog is already added, so a second retry does not open it
                // again.
                if (!mobileDataAlert.getDialog().isAdded()) {
                    mobileDataAlert.show();
                }
                return;
            }
        }
        player.playVideo(videoItems.get(curIndex));
    }

    /**
     * Fills the title and subtitle from the playList row at curIndex; setTextSize(14) is in sp.
     * Nested scrolling is turned off so the list scrolls together with the outer scRoot view.
     */
    public void updateTitle() {
        binding.rvVideoList.setNestedScrollingEnabled(false);
        VideoBean.Data data = playList.get(curIndex);
        if (data != null) {
            binding.tvTitle.setText(data.getTitle());
            binding.tvContent.setTextSize(14);
            binding.tvContent.setText(data.getSubtitle());
        }
    }

    /**
     * 设置控件大小
     */
    void setViewSize(View v, int w, int h) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
        params.leftMargin = 0;
        params.topMargin = 0;
        v.setLayoutParams(params);
    }

    /**
     * 滚动页面，使列表中的指定项居中显示
     */
    void scrollToItem(int index) {
        int offset;
        try {
            offset = binding.rvVideoList.getChildAt(index).getTop();
        } catch (Exception e) {
            offset = 0;
        }

        // Example at 3 px per dp with a 2000 px root: 2000 - 630 = 1370, then 1370 / 2 - 120 =
        // 565. The target is the height of the header block (title, subtitle and fixed dp gaps)
        // plus the row offset, minus 565.
        int scrollY = binding.getRoot().getMeasuredHeight() - DensityUtils.dp2px(this, 155 + 10 + 10 + 35);
        scrollY = scrollY / 2 - DensityUtils.dp2px(this, 15 + 10 + 15);
        scrollY = binding.tvTitle.getMeasuredHeight() + DensityUtils.dp2px(this, 15 + 9) + binding.tvContent.getMeasuredHeight() + DensityUtils.dp2px(this, 8) + DensityUtils.dp2px(this, 37 + 14 + 14) + offset - scrollY;
        // Smooth scroll over 750 ms.
        binding.scRoot.smoothScrollTo(0, scrollY, 750);
    }

    /**
     * On phones a repeated orientation is ignored. On large screens it is always applied again,
     * because the width may have changed as well.
     */
    private void applyOrientation(boolean landscape) {
        if (isLandscape == landscape && !CommonUtils.hasLargeScreenFeature(this)) {
            return;
        }
        isLandscape = landscape;
        setFullScreen(landscape);
    }

    /**
     * Switches the player container between the full parent height and smallPlayerHeight. It
     * refreshes the video layout when the player is a MediaPlayerView.
     */
    private void setFullScreen(boolean fullScreen) {
        ViewGroup.LayoutParams params = binding.mediaPlayer.getLayoutParams();
        params.height = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : smallPlayerHeight;
        binding.mediaPlayer.setLayoutParams(params);
        if (player instanceof MediaPlayerView) {
            ((MediaPlayerView) player).updateVideoLayout();
        }
    }
}
