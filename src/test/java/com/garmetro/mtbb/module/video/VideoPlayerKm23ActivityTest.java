package com.garmetro.mtbb.module.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garmetro.mtbb.MediaScreens;
import com.garmetro.mtbb.R;
import com.garmetro.mtbb.Screens;
import com.garmetro.mtbb.bean.CarType;
import com.garmetro.mtbb.module.exampage.bean.VideoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.config.AppConfig2;

/** The subject 2/3 skill videos, from the subject two page's video grid, and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerKm23ActivityTest {

    static final String INTRO = "https://hd.exam-app.example/app_static/introduce/xcsp/intro/";

    @Test
    public void gridVideoOpensWithItsIntroAndSwitchesFromTheList() {
        AppConfig2.isNetworkReady = false;
        Activity activity = MediaScreens.tap(MediaScreens.openMain(CarType.MOTOR_D), "科二");
        VideoPlayerKm23Activity player = (VideoPlayerKm23Activity) MediaScreens.tap(activity, "坡道定点停车和起步");

        // It asks to play at once; on mobile data it asks first.
        assertEquals("当前使用手机网络将耗费您的流量，是否继续？", MediaScreens.text(player, "tv_message"));
        MediaScreens.tap(player, "取消");
        assertNull(player.player.getVideoInfo());

        // The intro tab shows the video's intro page.
        ViewPager pager = player.findViewById(R.id.video_vp);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(INTRO + "mtbb_km2_d_pd.html", introUrl(player));
        assertEquals(selected(player), title(player, "介绍").getCurrentTextColor());

        // The list tab marks the open video; another row switches to it in place.
        MediaScreens.tap(player, "相关视频");
        assertEquals(1, pager.getCurrentItem());
        assertEquals(selected(player), title(player, "相关视频").getCurrentTextColor());
        assertEquals(1, VideoPlayerActivityTest.playingRow(player));
        AppConfig2.isNetworkReady = false;
        MediaScreens.tap(player, "通过单边桥");
        assertEquals(2, VideoPlayerActivityTest.playingRow(player));
        assertEquals(INTRO + "mtbb_km2_d_dbq.html", introUrl(player));
        assertEquals("当前使用手机网络将耗费您的流量，是否继续？", MediaScreens.text(player, "tv_message"));
        MediaScreens.tap(player, "取消");
        assertEquals(Screens.screens.peekLast().get(), player);

        // Swiping back to the intro moves the tab mark with it.
        pager.setCurrentItem(0, false);
        MediaScreens.settle(player);
        assertEquals(selected(player), title(player, "介绍").getCurrentTextColor());
    }

    @Test
    public void anotherRowWhileTheFirstLinkResolvesPlaysOnlyThatRow() throws InterruptedException {
        MediaScreens.useWifi(true);
        ArrayList<VideoBean.Data> list = new ArrayList<>();
        for (String code : new String[]{"one", "two"}) {
            VideoBean.Data data = new VideoBean.Data();
            data.setCode(code);
            data.setTitle(code);
            data.setUrl("http://127.0.0.1:9/" + code);
            list.add(data);
        }
        VideoPlayerKm23Activity player = (VideoPlayerKm23Activity) Screens.launch(new Intent(RuntimeEnvironment.getApplication(),
                VideoPlayerKm23Activity.class).putExtra("play_list", list).putExtra("cur_code", "one"));
        // The first link's answer (refused) waits on the main thread when the second row is tapped.
        for (int i = 0; i < 1000 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(5);
        }
        MediaScreens.tap(player, "two");
        assertTrue(MediaScreens.waitFor(() -> player.player.getVideoInfo() != null));
        assertEquals(1, player.player.getVideoInfo().getIndex());
    }

    static String introUrl(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    static TextView title(Activity activity, String text) {
        return (TextView) Screens.find(activity.findViewById(R.id.ybScrollMenu), text);
    }

    static int selected(Activity activity) {
        return activity.getColor(R.color.colorPrimary);
    }
}
