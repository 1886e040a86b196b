package com.garmetro.mtbb.module.mockexam.ui.activity;

import static com.garmetro.mtbb.module.exam.ExamScreens.openExamTab;
import static com.garmetro.mtbb.module.mockexam.MockRec.signIn;
import static com.garmetro.mtbb.module.mockexam.MockRec.startServer;
import static com.garmetro.mtbb.module.mockexam.MockRec.stopServer;
import static com.garmetro.mtbb.module.mine.Account.tap;
import static com.garmetro.mtbb.module.mockexam.MockRec.text;
import static com.garmetro.mtbb.module.mockexam.MockRec.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.garmetro.mtbb.Screens;
import com.garmetro.mtbb.bean.CarType;
import com.garmetro.mtbb.bean.UserInfoDefault;
import com.garmetro.mtbb.module.login.LoginActivity;
import com.garmetro.mtbb.module.mine.Account;
import com.garmetro.mtbb.module.web.ui.activity.LinkWebActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.exam.db.ExamDatabase;
import app.util.SharedPrefs;
import stubserver.StubServer;

/** The test-centre entry (考场模式) as the mock exam start page opens it. */
@RunWith(RobolectricTestRunner.class)
public class MockExamReadyActivityTest {

    private StubServer server;

    @Before
    public void guest() throws Exception {
        server = startServer();
        UserInfoDefault.logout(RuntimeEnvironment.getApplication());
    }

    @AfterClass
    public static void stop() {
        stopServer();
    }

    @Test
    public void guestSignsInSeesTheTerminalAndAnUnpaidUserIsSentToVip() {
        Activity ready = tap(openExamTab(CarType.MOTOR_E), "fl_mnks");
        Activity login = tap(ready, "ll_kcms");
        assertTrue(login instanceof LoginActivity);

        Activity terminal = signIn(login, server, "13800002222");
        assertTrue(terminal instanceof MockExamReadyActivity);
        assertTrue(text(terminal, "tv_exam_title").matches("科目一考场 第(0[1-9]|10)考台"));
        assertEquals("考生姓名：138****2222", text(terminal, "tv_name"));
        String idCard = SharedPrefs.getString(terminal, "idCard");
        assertEquals(18, idCard.length());
        assertEquals("身份证号：" + idCard, text(terminal, "tv_id_card"));

        tap(terminal, "tv_count_down");
        waitUntil(() -> shadowOf(terminal).peekNextStartedActivity() != null);
        Intent next = shadowOf(terminal).getNextStartedActivity();
        assertEquals(LinkWebActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(shadowOf(terminal).getNextStartedActivity() == null);

        // The same candidate keeps the ID number on the next visit.
        terminal.finish();
        Activity again = tap(Screens.follow(terminal), "ll_kcms");
        assertEquals("身份证号：" + idCard, text(again, "tv_id_card"));
    }

    @Test
    public void aSignedInUsersKnowledgeCourseTileOpensTheTerminal() throws Exception {
        String sqh = Account.signUp(server, "13800003333").get("SQH").getAsString();
        ExamDatabase.Companion.getInstance().putAppKvString("current_user", sqh);
        Activity terminal = tap(openExamTab(CarType.MOTOR_E), "dri_kcms");
        assertTrue(terminal instanceof MockExamReadyActivity);
        tap(terminal, "tv_count_down");
        waitUntil(() -> shadowOf(terminal).peekNextStartedActivity() != null);
        assertEquals(LinkWebActivity.class.getName(), shadowOf(terminal).getNextStartedActivity().getComponent().getClassName());
    }
}
