package com.garmetro.mtbb.module.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.garmetro.mtbb.Screens.waitFor;
import static com.garmetro.mtbb.module.mine.Account.tap;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.garmetro.mtbb.Screens;
import com.garmetro.mtbb.module.mine.Account;
import com.garmetro.mtbb.bean.UserInfoDefault;
import com.garmetro.mtbb.module.common.SelectBaseInfoActivity;
import com.garmetro.mtbb.module.mine.AboutActivity;
import com.garmetro.mtbb.widget.CommonDialog;
import com.garmetro.ybprivacy.YBPrivacyDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import app.config.AppConfig2;
import app.exam.db.ExamDatabase;
import app.util.SharedPrefs;
import stubserver.StubServer;

/**
 * The launch screen as the launcher opens it: the privacy consent on a fresh install, the start-up
 * it leads to (the question-bank check and repair, the saved login restored) and the first-run
 * screen it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        Screens.clear();
        server = StubServer.start(0);
        SharedPrefs.putString(app, "env_list", server.envList());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void freshInstallAsksForConsentAndAgreeOpensTheBaseInfoScreen() {
        Activity screen = Screens.launch(Screens.launcherIntent());
        assertTrue(ShadowDialog.getLatestDialog() instanceof YBPrivacyDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse("waits for the choice", screen.isFinishing());

        screen = tap(screen, "Agree");
        assertTrue(screen instanceof SelectBaseInfoActivity);
        assertTrue(consent());
    }

    @Test
    public void disagreeAsksAgainAndAgreeingThereGoesOn() {
        Activity screen = Screens.launch(Screens.launcherIntent());
        screen = tap(screen, "Disagree");
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again instanceof CommonDialog);
        assertTrue(again.isShowing());
        assertFalse(consent());
        assertFalse(screen.isFinishing());

        screen = tap(screen, "同意");
        assertFalse(again.isShowing());
        assertTrue(screen instanceof SelectBaseInfoActivity);
        assertTrue(consent());
    }

    @Test
    public void theDialogsLinksOpenThePolicyAndTheAgreement() {
        Activity screen = Screens.launch(Screens.launcherIntent());
        TextView content = (TextView) Screens.find(Screens.front(screen), "tv_content");
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);

        links[0].onClick(content);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertTrue(page.getStringExtra("EXTRA_URL"), page.getStringExtra("EXTRA_URL").startsWith("https://hd.service.example/doc/secret?"));
        links[1].onClick(content);
        page = shadowOf(screen).getNextStartedActivity();
        assertTrue(page.getStringExtra("EXTRA_URL"), page.getStringExtra("EXTRA_URL").startsWith("https://hd.service.example/doc/agreement?"));
        assertTrue("the consent is still asked", ShadowDialog.getLatestDialog().isShowing());
        assertFalse(consent());
    }

    @Test
    public void aSoundQuestionBankIsLeftAsItIs() {
        ExamDatabase.getInstance().saveKeyValue("test_marker", "kept");
        tap(Screens.launch(Screens.launcherIntent()), "Agree");
        // A repair copies the bundled database over the installed one, which has no marker.
        assertEquals("kept", ExamDatabase.getInstance().getKvStrValue("test_marker"));
    }

    @Test
    public void anEmptyQuestionBankIsRepairedAtStart() {
        ExamDatabase.getInstance().saveKeyValue("test_marker", "kept");
        ExamDatabase.getInstance().openDatabase().execSQL("delete from app_exam_base");
        assertEquals(0, questionCount());

        tap(Screens.launch(Screens.launcherIntent()), "Agree");
        assertTrue(questionCount() > 0);
        assertNotEquals("kept", ExamDatabase.getInstance().getKvStrValue("test_marker"));
    }

    @Test
    public void aSavedLoginIsCheckedWithTheServer() throws Exception {
        String[] user = signUp("13800000001");
        saveLogin(user[0], user[1], "2000-01-01 00:00:00");

        tap(Screens.launch(Screens.launcherIntent()), "Agree");
        waitFor(() -> !"资料昵称".equals(UserInfoDefault.getNickName()));
        assertEquals(user[2], UserInfoDefault.getNickName());
        assertTrue(UserInfoDefault.isLoginFlg());
    }

    @Test
    public void aProfileNewerThanTheConfigIsRestoredWithoutTheServer() throws Exception {
        String[] user = signUp("13800000002");
        // Edited after the config's userEditionDt, so the stored reply is taken as it is.
        saveLogin(user[0], user[1], "2099-01-01 00:00:00");

        tap(Screens.launch(Screens.launcherIntent()), "Agree");
        waitFor(() -> !"资料昵称".equals(UserInfoDefault.getNickName()));
        assertEquals("登录时昵称", UserInfoDefault.getNickName());
    }

    @Test
    public void aLinkFromABrowserReachesTheAppAndOpensItsScreen() {
        AppConfig2.setPca("31");
        Intent link = Screens.linkIntent("mtbb://about");
        assertEquals(WelcomeActivity.class.getName(), link.getComponent().getClassName());
        assertTrue(tap(Screens.launch(link), "Agree") instanceof AboutActivity);
    }

    private boolean consent() {
        return app.getSharedPreferences("yb_privacy", Context.MODE_PRIVATE).getBoolean("is_user_agree_privacy", false);
    }

    private static int questionCount() {
        android.database.Cursor c = ExamDatabase.getInstance().openDatabase().rawQuery("select count(1) from app_exam_base", null);
        try {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            c.close();
        }
    }

    /**
     * What the login screens store for a signed-in user (LoginUtils): the ids, the sign-in reply
     * and the profile, here with another nickname and the profile's edit time.
     */
    private static void saveLogin(String sqh, String key, String editionDt) {
        ExamDatabase db = ExamDatabase.getInstance();
        db.putAppKvString("current_user", sqh);
        db.putAppKvString("current_user_sqhkey", key);
        db.putAppKvString("user_jsonInfo_sqh_" + sqh, "{\"result\":\"success\",\"data\":{\"SQH\":\"" + sqh
                + "\",\"NickName\":\"登录时昵称\"}}");
        db.putAppKvString("user_info", "{\"SQH\":\"" + sqh + "\",\"NickName\":\"资料昵称\",\"EditionDT\":\"" + editionDt + "\"}");
        UserInfoDefault.setValues(null);
    }

    /** Signs a phone number up on the stand-in; gives its SQH, SQHKEY and nickname. */
    private String[] signUp(String phone) throws Exception {
        com.google.gson.JsonObject data = Account.signUp(server, phone);
        return new String[]{data.get("SQH").getAsString(), data.get("SQHKEY").getAsString(), data.get("NickName").getAsString()};
    }
}
