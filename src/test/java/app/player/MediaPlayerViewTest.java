package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.elsavan.mediaplayer.widgets.YbMediaPlayerFrame;
import com.garmetro.mtbb.MediaScreens;
import com.garmetro.mtbb.R;
import com.garmetro.mtbb.Screens;
import com.garmetro.mtbb.module.exampage.bean.VideoBean;
import com.garmetro.mtbb.module.video.VideoPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/** The player's controls and panels, in the video screen, playing local files. */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayerViewTest {

    ArrayList<VideoBean.Data> list = new ArrayList<>();

    @Before
    public void localVideosOnWifi() throws IOException {
        MediaScreens.useWifi(true);
        list.add(MediaScreens.localVideo("one", "第一节"));
        list.add(MediaScreens.localVideo("two", "第二节"));
    }

    Activity open() {
        Screens.clear();
        return Screens.launch(new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("play_list", list).putExtra("cur_code", "one"));
    }

    static MediaPlayerView player(Activity activity) {
        return (MediaPlayerView) ((YbMediaPlayerFrame) activity.findViewById(R.id.media_player)).getMediaPlayerFrame();
    }

    @Test
    public void speedPanelSetsThePlaybackSpeed() {
        Activity activity = open();
        MediaScreens.tap(activity, "播放");
        MediaScreens.tap(activity, "倍速");
        MediaScreens.tap(activity, "1.5X");
        assertEquals(1.5f, player(activity).player.getPlaybackParameters().speed, 0f);
        assertNull(MediaScreens.text(activity, "1.5X"));
    }

    @Test
    public void fullScreenTurnsTheScreenAndBackLeavesItBeforeClosing() {
        Activity activity = open();
        MediaScreens.tap(activity, "全屏");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals("第一节", MediaScreens.text(activity, "player_title"));

        activity.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals("全屏", MediaScreens.text(activity, "全屏"));
        assertNull(MediaScreens.text(activity, "player_title"));

        // The player's own back arrow closes the screen once it is small.
        MediaScreens.tap(activity, "返回");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lockPanelOfFullScreenKeepsTheScreenTurned() {
        Activity activity = open();
        assertNull(Screens.find(Screens.front(activity), "lock_iv"));
        MediaScreens.tap(activity, "全屏");
        MediaScreens.tap(activity, "lock_iv");
        assertTrue(player(activity).lockPanel.isLocked());
        activity.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertNull(Screens.find(Screens.front(activity), "lock_iv"));

        MediaScreens.tap(activity, "全屏");
        MediaScreens.tap(activity, "lock_iv");
        activity.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void missingFileShowsTheErrorAndRetryPlaysItOnceItIsThere() throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "one.wav");
        File aside = new File(file.getPath() + ".aside");
        assertTrue(file.renameTo(aside));
        Activity activity = open();
        MediaScreens.tap(activity, "播放");
        assertTrue(MediaScreens.waitFor(() -> MediaScreens.text(activity, "refresh_video") != null));
        assertEquals("加载失败，点击重试", MediaScreens.text(activity, "refresh_video"));

        assertTrue(aside.renameTo(file));
        MediaScreens.tap(activity, "refresh_video");
        assertNull(MediaScreens.text(activity, "refresh_video"));
        assertEquals("暂停", MediaScreens.text(activity, "暂停"));
        assertEquals(View.GONE, activity.findViewById(R.id.refresh_video).getVisibility());
    }
}
