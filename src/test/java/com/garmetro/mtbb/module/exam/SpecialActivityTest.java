package com.garmetro.mtbb.module.exam;

import static com.garmetro.mtbb.module.exam.ExamScreens.answer;
import static com.garmetro.mtbb.module.exam.ExamScreens.openExamTab;
import static com.garmetro.mtbb.module.exam.ExamScreens.tap;
import static com.garmetro.mtbb.module.exam.ExamScreens.text;
import static com.garmetro.mtbb.module.exam.ExamScreens.textInRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.Screens;
import com.garmetro.mtbb.bean.CarType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.toast.ToastView;

/** Special-topic practice as the exam tab opens it: topics with their counts, done and not done. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SpecialActivityTest {

    @Rule
    public final ExamScreens.Backend backend = new ExamScreens.Backend();

    @Test
    public void aTopicOpensItsQuestions() {
        Activity special = tap(openExamTab(CarType.MOTOR_E), "tv_zxlx");
        assertTrue(special instanceof SpecialActivity);
        assertEquals("7", textInRow(special, "交通标志", R.id.tv_count));
        assertEquals("10", textInRow(special, "信号灯", R.id.tv_count));

        Activity exam = tap(special, "交通标志");
        assertEquals("交通标志", text(exam, R.id.tv_head_title));
        assertEquals("1/7", text(exam, R.id.tv_exam_count));
        assertTrue(ExamScreens.shown(exam).specialId.contains("202"));
    }

    @Test
    public void doneAndNotDoneFollowThePractice() {
        Activity special = tap(openExamTab(CarType.MOTOR_D), "tv_zxlx");
        assertEquals("共 0 题", text(special, R.id.tv_do));
        assertSame(special, tap(special, "rl_yzt"));
        assertEquals("您还没有做过题目，赶紧去顺序练习~\n",
                ((ToastView) ShadowToast.getLatestToast().getView()).titleView.getText().toString());

        Activity exam = tap(special, "rl_wzt");
        assertEquals("未做题", text(exam, R.id.tv_head_title));
        assertEquals("1/63", text(exam, R.id.tv_exam_count));
        answer(exam, true);
        exam.onBackPressed();
        special = Screens.follow(exam);
        assertEquals("共 1 题", text(special, R.id.tv_do));
        assertEquals("共 62 题", text(special, R.id.tv_undo));

        exam = tap(special, "rl_yzt");
        assertEquals("已做题", text(exam, R.id.tv_head_title));
        assertEquals("1/1", text(exam, R.id.tv_exam_count));
    }
}
