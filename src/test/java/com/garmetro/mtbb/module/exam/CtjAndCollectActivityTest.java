package com.garmetro.mtbb.module.exam;

import static com.garmetro.mtbb.module.exam.ExamScreens.answer;
import static com.garmetro.mtbb.module.exam.ExamScreens.idle;
import static com.garmetro.mtbb.module.exam.ExamScreens.openExamTab;
import static com.garmetro.mtbb.module.exam.ExamScreens.tap;
import static com.garmetro.mtbb.module.exam.ExamScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.Screens;
import com.garmetro.mtbb.bean.CarType;
import com.garmetro.mtbb.module.exam.dialog.ExamCompleteDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import alert.ShadowAnimationOnDevice;
import app.util.SharedPrefs;

/**
 * The wrong-question book and the favourites as the exam tab opens them: filled from practice,
 * practised as their own sessions, emptied again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAnimationOnDevice.class)
public class CtjAndCollectActivityTest {

    @Rule
    public final ExamScreens.Backend backend = new ExamScreens.Backend();

    /** Practises chapter 2 as the car type's user: one wrong answer; returns to the exam tab. */
    private static Activity answerOneWrong(CarType carType) {
        Activity exam = tap(tap(openExamTab(carType), "tv_zjlx"), "道路交通信号");
        answer(exam, false);
        exam.finish();
        Activity chapters = Screens.follow(exam);
        chapters.finish();
        return Screens.follow(chapters);
    }

    @Test
    public void aWrongAnswerIsInTheBookAndLeavesItWhenRemoved() {
        Activity book = tap(answerOneWrong(CarType.MOTOR_E), "tv_wdct");
        assertEquals("我的错题", text(book, R.id.tv_title));
        assertEquals("新增1题", text(book, R.id.tv_today_num));
        assertEquals("共1题", text(book, R.id.tv_all_num));

        Activity exam = tap(book, "rl_all");
        assertEquals("错题集", text(exam, R.id.tv_head_title));
        assertEquals("1/1", text(exam, R.id.tv_exam_count));
        assertEquals("1017", ExamScreens.shown(exam).baseId);
        book = tap(exam, "tv_remove");
        assertTrue(book instanceof CtjAndCollectActivity);
        assertEquals("共0题", text(book, R.id.tv_all_num));
    }

    @Test
    public void withAutoRemoveOnARightAnswerTakesTheQuestionOut() {
        Activity book = tap(answerOneWrong(CarType.MOTOR_F), "tv_wdct");
        tap(book, "tv_setting");
        ListView rows = (ListView) Screens.find(Screens.front(book), "lv_items");
        assertEquals("答对 1 次自动移除", ((TextView) rows.getAdapter().getView(1, null, rows)).getText().toString());
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        idle(0);
        assertEquals(1, SharedPrefs.INSTANCE.getIntWithDefault(book, "EXAM_AUTO_REMOVE_COUNT", -1));

        Activity exam = tap(book, "rl_all");
        answer(exam, true);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExamCompleteDialog);
        assertEquals("100", ((TextView) Screens.find(Screens.front(exam), "tv_zql")).getText().toString());
        exam.finish();
        book = Screens.follow(exam);
        assertEquals("共0题", text(book, R.id.tv_all_num));
        SharedPrefs.INSTANCE.putInt(book, "EXAM_AUTO_REMOVE_COUNT", -1);
    }

    @Test
    public void aFavouriteIsInTheFavouritesAndClearedWithThem() {
        Activity exam = tap(tap(openExamTab(CarType.MOTOR_D), "tv_zjlx"), "道路交通信号");
        touch(exam.findViewById(R.id.ck_collect));
        assertTrue(((CheckBox) exam.findViewById(R.id.ck_collect)).isChecked());
        exam.finish();
        Activity chapters = Screens.follow(exam);
        chapters.finish();
        Activity book = tap(Screens.follow(chapters), "tv_wdsc");
        assertEquals("我的收藏", text(book, R.id.tv_title));
        assertEquals("共1题", text(book, R.id.tv_all_num));

        exam = tap(book, "rl_all");
        assertEquals("收藏夹", text(exam, R.id.tv_head_title));
        assertEquals("1017", ExamScreens.shown(exam).baseId);
        assertTrue(((CheckBox) exam.findViewById(R.id.ck_collect)).isChecked());
        exam.finish();
        book = Screens.follow(exam);

        tap(book, "iv_deleted");
        tap(book, "确定");
        assertEquals("共0题", text(book, R.id.tv_all_num));
    }

    /** A finger tap: pressed down, then lifted. */
    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        idle(0);
    }
}
