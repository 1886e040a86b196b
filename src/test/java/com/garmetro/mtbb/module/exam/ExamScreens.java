package com.garmetro.mtbb.module.exam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.Screens;
import com.garmetro.mtbb.bean.CarType;
import com.garmetro.mtbb.bean.SubjectType;
import com.garmetro.mtbb.module.exam.bean.ExamData;
import com.garmetro.mtbb.module.exam.widget.ExamView;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.config.AppConfig2;
import app.util.SharedPrefs;
import stubserver.StubServer;

/**
 * Test helper of the exam screens: brings the app to its main screen on the exam tab (subject one
 * shown first) as a user who already agreed and chose Shanghai, taps rows, and answers the
 * question the practice screen shows.
 */
public final class ExamScreens {

    private ExamScreens() {
    }

    /** A test rule: the backend stand-in runs during each test and the app's env_list points at it. */
    public static class Backend extends ExternalResource {
        private StubServer server;

        @Override
        protected void before() throws Throwable {
            server = StubServer.start(0);
            SharedPrefs.putString(RuntimeEnvironment.getApplication(), "env_list", server.envList());
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    /**
     * Starts the app from its launcher with the first-run choices made; returns MainActivity.
     * Tests of one class pick different licence classes, so their records stay apart.
     */
    public static Activity openExamTab(CarType carType) {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("yb_privacy", Context.MODE_PRIVATE).edit()
                .putBoolean("is_user_agree_privacy", true).commit();
        AppConfig2.setPca("31");
        AppConfig2.setCarType(carType);
        AppConfig2.setSubject(SubjectType.ONE);
        Screens.clear();
        return Screens.launch(Screens.launcherIntent());
    }

    /** Taps the view (or the row around it) with this text or id; follows what it opens. */
    public static Activity tap(Activity activity, String textOrId) {
        tapIn(Screens.front(activity), textOrId);
        return Screens.follow(activity);
    }

    /** Taps the nearest clickable view around the one with this text or id under root. */
    public static void tapIn(View root, String textOrId) {
        row(root, textOrId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The nearest clickable view around the one with this text or id under root (a list row). */
    public static View row(View root, String textOrId) {
        View view = Screens.find(root, textOrId);
        if (view == null) {
            throw new AssertionError("not on screen: " + textOrId);
        }
        return Screens.clickable(view);
    }

    /** The text of the view with this id inside the row around the given text. */
    public static String textInRow(Activity activity, String rowText, int id) {
        return ((TextView) row(Screens.front(activity), rowText).findViewById(id)).getText().toString();
    }

    /** Lets the main looper run what is due within the given time. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets time pass as on a device: the looper runs and the screen is drawn every frame. */
    public static void frames(Activity activity, long millis) {
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (long time = 0; time < millis; time += 16) {
            idle(16);
            decor.draw(canvas);
        }
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The page the practice screen shows. */
    public static View page(Activity exam) {
        ViewPager2 pager = exam.findViewById(R.id.vp_exam);
        RecyclerView list = (RecyclerView) pager.getChildAt(0);
        return list.findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView;
    }

    /** The text of the view with this id on the page shown. */
    public static String pageText(Activity exam, int id) {
        return ((TextView) page(exam).findViewById(id)).getText().toString();
    }

    /** The question on the page shown. */
    public static ExamData shown(Activity exam) {
        return ((ExamView) page(exam).findViewById(R.id.examView)).mExamData;
    }

    /** Answers the question shown, rightly or not, as a user taps it. */
    public static void answer(Activity exam, boolean right) {
        ExamData question = shown(exam);
        String da = question.da;
        if (question.tx == 1) {
            boolean yes = "正确".equals(da) == right;
            tapIn(page(exam), yes ? "A" : "B");
        } else if (question.tx == 2) {
            tapIn(page(exam), right ? da : ("A".equals(da) ? "B" : "A"));
        } else {
            String letters = right ? da : (da.contains("C") ? "AB" : "C");
            for (char letter : letters.toCharArray()) {
                tapIn(page(exam), String.valueOf(letter));
            }
            tapIn(page(exam), "tvOk");
        }
    }
}
