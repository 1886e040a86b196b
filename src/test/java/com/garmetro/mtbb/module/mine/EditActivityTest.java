package com.garmetro.mtbb.module.mine;

import static com.garmetro.mtbb.module.mine.Account.tap;
import static com.garmetro.mtbb.module.mine.Account.type;
import static com.garmetro.mtbb.module.mine.Account.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.garmetro.mtbb.Screens;
import com.garmetro.mtbb.bean.UserInfoDefault;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The nickname editor, opened from the personal centre's nickname row. */
@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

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

    private Activity openEditor(String phone) throws Exception {
        Activity mine = tap(Account.signIn(server, phone), "tv_common_title_left");
        Activity editor = tap(tap(mine, "llUserInfoRoot"), "ll_nickname");
        assertTrue(editor instanceof EditActivity);
        return editor;
    }

    @Test
    public void savesTheNewNickname() throws Exception {
        Activity editor = openEditor("13500007777");
        type(editor, "et_info", "小红");
        Activity center = Account.waitForScreen(tap(editor, "btn_submit"), PersonalCenterActivity.class);
        assertEquals("小红", UserInfoDefault.getNickName());
        assertTrue(server.state().contains("\"NickName\":\"小红\""));
        waitUntil(() -> "小红".equals(((TextView) Screens.find(Screens.front(center), "tv_nickname")).getText().toString()));
    }

    @Test
    public void aMaskedPhoneNicknameMustBeReplaced() throws Exception {
        Activity editor = openEditor("13500008888");
        // the masked phone is not offered, and there is no way back until a name is saved
        assertEquals("", ((TextView) Screens.find(Screens.front(editor), "et_info")).getText().toString());
        assertEquals(View.GONE, editor.findViewById(com.garmetro.mtbb.R.id.btn_back).getVisibility());
        editor.onBackPressed();
        assertFalse(editor.isFinishing());

        tap(editor, "btn_submit");
        assertEquals("没有输入昵称请重新填写", Account.toast());
        type(editor, "et_info", "一二三四五六七八九十一二三四五六");
        tap(editor, "btn_submit");
        assertEquals("昵称长度不超过15个字符", Account.toast());
        type(editor, "et_info", "135****0000");
        tap(editor, "btn_submit");
        assertEquals("输入的昵称无效，请重新输入", Account.toast());
        assertFalse(editor.isFinishing());
        assertTrue(server.state().contains("\"NickName\":\"135****8888\""));
    }
}
