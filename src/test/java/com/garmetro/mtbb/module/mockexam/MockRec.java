package com.garmetro.mtbb.module.mockexam;

import static org.robolectric.Shadows.shadowOf;
import static com.garmetro.mtbb.module.mine.Account.tap;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.garmetro.mtbb.Screens;
import com.garmetro.mtbb.module.exam.ExamResultActivity;
import com.garmetro.mtbb.module.exam.ExamScreens;
import com.garmetro.mtbb.module.login.ImproveInfoActivity;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.util.SharedPrefs;
import stubserver.StubServer;

/**
 * Test helper of the mock exam, result and record screens: the backend stand-in, taps, sign-in
 * through the app's login screen, and waiting for replies while the clock runs.
 */
public final class MockRec {

    private MockRec() {
    }

    private static StubServer server;

    /**
     * The stand-in, one for the tests of a class (so its users stay apart), and the app's env_list
     * setting pointed at it.
     */
    public static StubServer startServer() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
        }
        SharedPrefs.putString(RuntimeEnvironment.getApplication(), "env_list", server.envList());
        return server;
    }

    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /**
     * Sits a mock exam from its start page: answers the first questions, the given number rightly,
     * then hands in (2 points a question); returns the result screen.
     */
    public static Activity sitMockExam(Activity ready, int rightAnswers) {
        Activity exam = tap(ready, "tv_exam");
        ExamScreens.idle(0);
        for (int i = 0; i < rightAnswers; i++) {
            ExamScreens.answer(exam, true);
            ExamScreens.idle(1000);
        }
        exam.onBackPressed();
        Activity result = tap(exam, "交卷");
        if (!(result instanceof ExamResultActivity)) {
            throw new AssertionError("no result: " + result);
        }
        return result;
    }

    public static String text(Activity activity, String textOrId) {
        return ((TextView) Screens.find(Screens.front(activity), textOrId)).getText().toString();
    }

    /** Signs in on the login screen in front with a code the stand-in sent; returns what is then in front. */
    public static Activity signIn(Activity login, StubServer server, String phone) {
        ((EditText) Screens.find(login.getWindow().getDecorView(), "phone_input")).setText(phone);
        String earlier = server.smsCode(phone);
        tap(login, "get_captcha_button");
        EditText code = (EditText) Screens.find(login.getWindow().getDecorView(), "code_input");
        // The reply empties the code field and moves the focus to it.
        waitUntil(() -> code.isFocused() && server.smsCode(phone) != null && !server.smsCode(phone).equals(earlier));
        code.setText(server.smsCode(phone));
        if (!((CheckBox) Screens.find(login.getWindow().getDecorView(), "agree_check")).isChecked()) {
            tap(login, "agree_check");
        }
        // Clicked without following: the reply opens the next screens, taken below.
        Screens.find(login.getWindow().getDecorView(), "login_button").performClick();
        waitUntil(login::isFinishing);
        // A new user is also asked to complete the profile; the test goes on without it.
        List<Intent> opened = new ArrayList<>();
        for (Intent next = shadowOf(login).getNextStartedActivity(); next != null; next = shadowOf(login).getNextStartedActivity()) {
            opened.add(0, next);
        }
        Activity front = login;
        for (Intent next : opened) {
            if (!ImproveInfoActivity.class.getName().equals(next.getComponent().getClassName())) {
                front = Screens.launch(next);
            }
        }
        return front == login ? Screens.follow(login) : front;
    }

    /** Runs the main looper, its clock going on, until the condition holds (replies come on other threads). */
    public static void waitUntil(BooleanSupplier condition) {
        try {
            for (long end = System.currentTimeMillis() + 30000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
