package com.garmetro.mtbb.module.mine;

import static com.garmetro.mtbb.module.mine.Account.tap;
import static com.garmetro.mtbb.module.mine.Account.type;
import static com.garmetro.mtbb.module.mine.Account.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.baidubce.auth.DefaultBceCredentials;
import com.baidubce.services.bos.BosClient;
import com.baidubce.services.bos.BosClientConfiguration;
import com.garmetro.mtbb.Screens;
import com.garmetro.mtbb.ViewAnimations;
import com.garmetro.ybphotopickerkit.Album;
import com.garmetro.ybphotopickerkit.ShadowDecodeFileOnDevice;
import com.garmetro.ybphotopickerkit.YBPhotoPickerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import storage.bos.BosClientHolder;
import stubserver.StubServer;

/** Feedback from the "mine" tab, stored by the stand-in server; pictures go to its BOS. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDecodeFileOnDevice.class)
public class FeedBackActivityTest {

    private StubServer server;

    @BeforeClass
    public static void onDevice() {
        Account.likeADevice();
    }

    @Before
    public void setUp() throws Exception {
        server = Account.startServer();
        BosClientConfiguration config = new BosClientConfiguration();
        config.setCredentials(new DefaultBceCredentials("test-key", "test-secret"));
        config.setEndpoint("http://127.0.0.1:" + server.port());
        config.setPathStyleAccessEnable(true);
        BosClientHolder.bucket = "mtbb-feedback";
        BosClientHolder.client = new BosClient(config);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void sendsTheTextAndTheContact() throws Exception {
        Activity feedback = tap(Account.openMine(), "function_text_feedback");
        assertEquals("意见反馈", ((TextView) feedback.findViewById(com.garmetro.mtbb.R.id.tv_title)).getText().toString());
        type(feedback, "bug_content", "第12题答案有误");
        type(feedback, "contact_way", "13000001111");
        assertEquals("8/500", ((TextView) feedback.findViewById(com.garmetro.mtbb.R.id.tv_bug_length)).getText().toString());
        tap(feedback, "tv_submit");
        assertTrue(feedback.isFinishing());
        assertEquals("感谢您的反馈~", Account.toast());
        waitUntil(() -> server.state().contains("第12题答案有误"));
        String state = server.state();
        assertTrue(state, state.contains("\"contact\":\"13000001111\"") && state.contains("\"type\":\"1\""));
    }

    @Test
    public void emptyContentOrContactIsRefused() throws Exception {
        Activity feedback = tap(Account.openMine(), "function_text_feedback");
        type(feedback, "contact_way", "13000001111");
        tap(feedback, "tv_submit");
        assertEquals("请输入您的宝贵建议", Account.toast());
        type(feedback, "bug_content", "建议");
        type(feedback, "contact_way", "  ");
        tap(feedback, "tv_submit");
        assertEquals("请填写您的联系方式，便于我们与您及时联系", Account.toast());
        assertFalse(feedback.isFinishing());
        assertTrue(server.state().contains("\"feedback\":[]"));
    }

    @Test
    public void attachesAPictureFromTheAlbum() throws Exception {
        List<String> photos = Album.withPhotos("screen.png");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity feedback = tap(Account.openMine(), "function_text_feedback");
        tap(feedback, "imageView");
        Account.tapRow(feedback, "我的相册");
        ViewAnimations.finish(Screens.front(feedback));
        Intent picker = shadowOf(feedback).getNextStartedActivity();
        assertEquals(YBPhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(3, picker.getIntExtra("MAX_COUNT", 0));
        shadowOf(feedback).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(photos)));
        TextView count = feedback.findViewById(com.garmetro.mtbb.R.id.tv_image_count);
        waitUntil(() -> "1/3".equals(count.getText().toString()));
        // the picture is checked for size in the background before it can be sent
        waitUntil(() -> ((FeedBackActivity) feedback).uploadPaths.size() == 1);

        type(feedback, "bug_content", "截图里的题目");
        type(feedback, "contact_way", "13000002222");
        tap(feedback, "tv_submit");
        waitUntil(() -> server.state().contains("截图里的题目"));
        String state = server.state();
        assertTrue(state, state.contains("\"imgs\":\"https://images.example/"));
        // the picture was promoted from tmp/ once the feedback was stored
        waitUntil(() -> server.state().contains("\"bos\":{\"mtbb-feedback/") && !server.state().contains("/tmp/"));
    }
}
