package com.garmetro.mtbb.module.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavan.mediaplayer.widgets.YbMediaPlayerFrame;
import com.garmetro.mtbb.MediaScreens;
import com.garmetro.mtbb.R;
import com.garmetro.mtbb.Screens;
import com.garmetro.mtbb.bean.CarType;
import com.garmetro.mtbb.module.exampage.bean.VideoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;

import app.config.AppConfig2;
import app.player.BaseVideoPlayer;

/** The enrolment videos, from the enrol tab's guide buttons. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    @Before
    public void freshProcess() {
        // The mobile-data warning shows once per process.
        AppConfig2.isNetworkReady = false;
    }

    @Test
    public void guideButtonOpensItsVideoWithTheListAndAsksBeforeMobileData() {
        Activity activity = MediaScreens.tap(MediaScreens.openMain(CarType.MOTOR_D), "Enrol");
        activity = MediaScreens.tap(activity, "fl_ksnr");

        VideoPlayerActivity player = (VideoPlayerActivity) activity;
        assertEquals("考试内容", text(player, R.id.tv_title));
        assertEquals("四个科目分别考什么", text(player, R.id.tv_content));
        assertEquals("[报名须知, 考试内容, 扣分标准, 增驾攻略, 常见问题]", rowTitles(player).toString());
        assertEquals(1, playingRow(player));
        assertEquals("播放", MediaScreens.text(player, "播放"));
        assertEquals("00:00/00:00", MediaScreens.text(player, "00:00/00:00"));

        // Another row: its title and description show above the list.
        MediaScreens.tap(player, "扣分标准");
        assertEquals("扣分标准", text(player, R.id.tv_title));
        assertEquals("考试中常见的扣分项", text(player, R.id.tv_content));

        // On mobile data play asks first; cancel plays nothing.
        MediaScreens.tap(player, "播放");
        assertEquals("当前使用手机网络将耗费您的流量，是否继续？", MediaScreens.text(player, "tv_message"));
        MediaScreens.tap(player, "取消");
        assertNull(MediaScreens.text(player, "tv_message"));
        assertNull(player(player).getVideoInfo());
    }

    /** A list whose addresses are local files, started with the extras the enrol tab passes. */
    @Test
    public void playsTheChosenItemOnWifiAndOffersAReplayWhenItEnds() throws IOException {
        MediaScreens.useWifi(true);
        ArrayList<VideoBean.Data> list = new ArrayList<>();
        list.add(MediaScreens.localVideo("a", "第一节"));
        list.add(MediaScreens.localVideo("b", "第二节"));
        list.add(MediaScreens.localVideo("c", "第三节"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("play_list", list).putExtra("cur_code", "a");
        Screens.clear();
        VideoPlayerActivity player = (VideoPlayerActivity) Screens.launch(intent);

        MediaScreens.tap(player, "第二节");
        MediaScreens.tap(player, "播放");
        assertEquals("第二节", player(player).getVideoInfo().getTitle());
        assertEquals(1, playingRow(player));
        assertEquals("暂停", MediaScreens.text(player, "暂停"));

        assertTrue(MediaScreens.waitFor(() -> "重播".equals(MediaScreens.text(player, "重播"))));
        MediaScreens.tap(player, "重播");
        assertNull(MediaScreens.text(player, "重播"));
        assertEquals("暂停", MediaScreens.text(player, "暂停"));
    }

    /** The player the screen shows now. */
    static BaseVideoPlayer player(Activity activity) {
        return ((YbMediaPlayerFrame) activity.findViewById(R.id.media_player)).getMediaPlayerFrame();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static ArrayList<String> rowTitles(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_video_list);
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    /** The row that shows the playing mark; -1 when none does. */
    static int playingRow(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_video_list);
        int row = -1;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.iv_playing).getVisibility() == View.VISIBLE) {
                row = row == -1 ? i : -2;
            }
        }
        return row;
    }
}
