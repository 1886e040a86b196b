package com.garmetro.mtbb.module.exam;

import static com.garmetro.mtbb.module.exam.ExamScreens.answer;
import static com.garmetro.mtbb.module.exam.ExamScreens.idle;
import static com.garmetro.mtbb.module.exam.ExamScreens.openExamTab;
import static com.garmetro.mtbb.module.exam.ExamScreens.tap;
import static com.garmetro.mtbb.module.exam.ExamScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.Screens;
import com.garmetro.mtbb.bean.CarType;

import app.exam.db.ExamDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Daily practice from the exam tab: ten questions a day, the days counted once each. */
@RunWith(RobolectricTestRunner.class)
public class ExamDailyActivityTest {

    @Rule
    public final ExamScreens.Backend backend = new ExamScreens.Backend();

    @Test
    public void tenQuestionsADayEndInTheResultAndTheDayIsCountedOnce() {
        // a guest after someone signed out here: the days shown are the guest's
        ExamDatabase.Companion.getInstance().putAppKvString("last_user", "123");
        Activity daily = tap(openExamTab(CarType.MOTOR_E), "tv_mryl");
        assertTrue(daily instanceof ExamDailyActivity);
        assertEquals("0天", text(daily, R.id.tv_day));

        Activity exam = tap(daily, "tv_start");
        assertEquals("每日一练", text(exam, R.id.tv_head_title));
        assertEquals("1/10", text(exam, R.id.tv_exam_count));
        for (int i = 0; i < 10; i++) {
            answer(exam, true);
            idle(1000);
        }
        Activity result = Screens.follow(exam);
        assertTrue(result instanceof ExerciseResultActivity);

        result.finish();
        daily = Screens.follow(result);
        assertEquals("1天", text(daily, R.id.tv_day));
        exam = tap(daily, "tv_start");
        exam.finish();
        daily = Screens.follow(exam);
        assertEquals("1天", text(daily, R.id.tv_day));
    }
}
