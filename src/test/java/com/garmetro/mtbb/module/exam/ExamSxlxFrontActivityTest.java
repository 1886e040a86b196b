package com.garmetro.mtbb.module.exam;

import static com.garmetro.mtbb.module.exam.ExamScreens.answer;
import static com.garmetro.mtbb.module.exam.ExamScreens.openExamTab;
import static com.garmetro.mtbb.module.exam.ExamScreens.tap;
import static com.garmetro.mtbb.module.exam.ExamScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.Screens;
import com.garmetro.mtbb.bean.CarType;
import com.garmetro.mtbb.module.web.ui.activity.LinkWebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sequential-practice entry of the exam tab: what is left, the last wrong ones, the VIP bank. */
@RunWith(RobolectricTestRunner.class)
public class ExamSxlxFrontActivityTest {

    @Rule
    public final ExamScreens.Backend backend = new ExamScreens.Backend();

    /** Answers the first question wrongly in sequential practice; returns the entry screen. */
    private static Activity practiseOneWrong(CarType carType) {
        Activity exam = tap(tap(openExamTab(carType), "fl_sxlx"), "startButton");
        answer(exam, false);
        exam.onBackPressed();
        return Screens.follow(exam);
    }

    @Test
    public void continueOpensOnlyTheQuestionsNotDoneYet() {
        Activity front = practiseOneWrong(CarType.MOTOR_D);
        assertEquals("62", text(front, R.id.remainingCountView));
        Activity exam = tap(front, "continueLayout");
        assertEquals("未做题", text(exam, R.id.tv_head_title));
        assertEquals("1/62", text(exam, R.id.tv_exam_count));
    }

    @Test
    public void theLastWrongReportOpensItsWrongQuestions() {
        Activity front = practiseOneWrong(CarType.MOTOR_E);
        assertEquals("1", text(front, R.id.reportCountView));
        Activity exam = tap(front, "reportLayout");
        assertEquals("错题集", text(exam, R.id.tv_head_title));
        assertEquals("1/1", text(exam, R.id.tv_exam_count));
        assertEquals("1001", ExamScreens.shown(exam).baseId);
    }

    @Test
    public void theShortBankTakesAGuestToTheVipPage() {
        Activity front = tap(openExamTab(CarType.MOTOR_F), "fl_sxlx");
        ExamScreens.tapIn(Screens.front(front), "simpleBankLayout");
        Intent next = shadowOf(front).getNextStartedActivity();
        assertEquals(LinkWebActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("EXTRA_URL").contains("km=km1"));
        assertTrue(next.getStringExtra("EXTRA_URL").contains("comepage=jjtk"));
    }
}
