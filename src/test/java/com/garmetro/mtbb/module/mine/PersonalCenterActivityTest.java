package com.garmetro.mtbb.module.mine;

import static com.garmetro.mtbb.module.mine.Account.tap;
import static com.garmetro.mtbb.module.mine.Account.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.garmetro.mtbb.Screens;
import com.garmetro.mtbb.ViewAnimations;
import com.garmetro.mtbb.bean.UserInfoDefault;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/** The personal centre, reached from the signed-in "mine" header. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterActivityTest {

    private StubServer server;

    @BeforeClass
    public static void onDevice() {
        Account.likeADevice();
    }

    @Before
    public void setUp() throws Exception {
        server = Account.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Activity open(String phone) throws Exception {
        Activity mine = tap(Account.signIn(server, phone), "tv_common_title_left");
        Activity activity = tap(mine, "llUserInfoRoot");
        assertTrue(activity instanceof PersonalCenterActivity);
        return activity;
    }

    private static String text(Activity activity, String id) {
        return ((TextView) Screens.find(Screens.front(activity), id)).getText().toString();
    }

    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void showsTheUserAndChangesSexAndAvatar() throws Exception {
        Activity activity = open("13600005555");
        assertEquals(UserInfoDefault.getSQH(), text(activity, "tv_sfz"));
        assertEquals("136****5555", text(activity, "tv_nickname"));

        tap(activity, "ll_sex");
        Account.tapRow(activity, "女");
        waitUntil(() -> "女".equals(text(activity, "tv_sex")));
        assertTrue(server.state().contains("\"Sex\":\"女\""));

        // the album gives a content uri (copied into the cache), the system crop writes the file
        ViewAnimations.finish(Screens.front(activity));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(activity, "ll_avatar");
        Account.tapRow(activity, "我的相册");
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png()));
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        File output = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(output)) {
            out.write(png());
        }
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
        waitUntil(() -> UserInfoDefault.getPhoto().contains("/files/avatar/"));
        assertTrue(server.state().contains("\"Photo\":\"" + UserInfoDefault.getPhoto() + "\""));
    }

    @Test
    public void logsOutBackToTheLoginHeader() throws Exception {
        Activity activity = open("13600006666");
        tap(activity, "logout");
        Account.tapRow(activity, "退出登录");
        ViewAnimations.finish(Screens.front(activity));
        Activity mine = Account.waitForScreen(activity, com.garmetro.mtbb.module.main.MainActivity.class);
        assertFalse(UserInfoDefault.isLoginFlg());
        assertEquals("登录/注册", text(mine, "tvName"));
    }
}
