package com.garmetro.mtbb.module.login;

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
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garmetro.mtbb.Screens;
import com.garmetro.mtbb.bean.UserInfoDefault;
import com.garmetro.mtbb.module.mine.Account;
import com.garmetro.ybactionsheet.ActionSheetView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/** The profile form a new user gets after the first login. */
@RunWith(RobolectricTestRunner.class)
public class ImproveInfoActivityTest {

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

    private static void writePng(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void completesAvatarNicknameSexAndBirthday() throws Exception {
        Activity activity = Account.signIn(server, "13700003333");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // avatar: the album, then the system's crop, then the upload
        tap(activity, "fl_usercenter_avatar_container");
        Account.tapRow(activity, "我的相册");
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album/me.png");
        writePng(picked);
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePng(new File(output.getPath()));
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
        waitUntil(() -> !UserInfoDefault.getPhoto().isEmpty());
        assertTrue(UserInfoDefault.getPhoto().contains("/files/avatar/"));
        // the photo-source sheet closed when the album was chosen
        waitUntil(() -> Screens.find(Screens.front(activity), "et_improveinfo_nick") != null);

        type(activity, "et_improveinfo_nick", "小明同学");
        tap(activity, "rb_woman");
        tap(activity, "tv_improveinfo_birthday");
        tap(activity, "OK");
        assertEquals("1996-01-01", ((TextView) Screens.find(Screens.front(activity), "tv_improveinfo_birthday")).getText().toString());
        Screens.tap(activity, "tv_improveinfo_bt_save");
        waitUntil(activity::isFinishing);
        String state = server.state();
        assertTrue(state, state.contains("\"NickName\":\"小明同学\"") && state.contains("\"Sex\":\"女\"")
                && state.contains("\"BirthDay\":\"1996-01-01\""));
        assertEquals("小明同学", UserInfoDefault.getNickName());
    }

    @Test
    public void thePhotoSheetClosesWhenTheSystemRemakesTheScreen() throws Exception {
        Activity activity = Account.signIn(server, "13700005555");
        tap(activity, "fl_usercenter_avatar_container");
        // as after a turn of the device; the sheet's choices can't come back, so it closes
        FragmentActivity remade = (FragmentActivity) Screens.screens.peekLast().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : remade.getSupportFragmentManager().getFragments()) {
            assertFalse(fragment instanceof ActionSheetView);
        }
    }

    @Test
    public void saveAsksForWhatIsMissing() throws Exception {
        Activity activity = Account.signIn(server, "13700004444");
        tap(activity, "tv_improveinfo_bt_save");
        assertEquals("请设置您的头像", Account.toast());
        UserInfoDefault.setPhoto("http://127.0.0.1/a.png");
        type(activity, "et_improveinfo_nick", "小");
        tap(activity, "tv_improveinfo_bt_save");
        assertEquals("昵称长度不少于2个字符", Account.toast());
        type(activity, "et_improveinfo_nick", "小明同学");
        tap(activity, "tv_improveinfo_bt_save");
        assertEquals("请选择您的性别", Account.toast());
        assertTrue(server.state().contains("\"NickName\":\"137****4444\""));
    }
}
