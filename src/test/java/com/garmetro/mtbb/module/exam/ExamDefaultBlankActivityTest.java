package com.garmetro.mtbb.module.exam;

import static com.garmetro.mtbb.module.exam.ExamScreens.openExamTab;
import static com.garmetro.mtbb.module.exam.ExamScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.Screens;
import com.garmetro.mtbb.bean.CarType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.deeplink.UriRouter;

/**
 * Questions opened by their ids, as a push, a web page or a banner link (mtbb://exam/?baseid=)
 * opens them from the running app; ids the bank lacks lead to the blank page.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamDefaultBlankActivityTest {

    @Rule
    public final ExamScreens.Backend backend = new ExamScreens.Backend();

    private static Activity open(String link) {
        Activity home = openExamTab(CarType.MOTOR_E);
        UriRouter.INSTANCE.dispatch(home, Uri.parse(link));
        return Screens.follow(home);
    }

    @Test
    public void idsOpenTheQuestionsTheBankHasInTheirOrder() {
        Activity exam = open("mtbb://exam/?baseid=1023,9999,1001&title=考点");
        assertTrue(exam instanceof ExamActivity);
        assertEquals("考点", text(exam, R.id.tv_head_title));
        assertEquals("1/2", text(exam, R.id.tv_exam_count));
        assertEquals("1023", ExamScreens.shown(exam).baseId);
    }

    @Test
    public void studyModeShowsTheAnswerRightAway() {
        Activity exam = open("mtbb://exam/?baseid=1023&xxms=y");
        assertEquals("试题详情", text(exam, R.id.tv_head_title));
        View page = ExamScreens.page(exam);
        assertEquals(View.VISIBLE, page.findViewById(R.id.llAnswerContainer).getVisibility());
        assertEquals("正确答案：A", ExamScreens.pageText(exam, R.id.tvAnswer));
    }

    @Test
    public void idsTheBankLacksOpenTheBlankPage() {
        Activity blank = open("mtbb://exam/?baseid=9999");
        assertTrue(blank instanceof ExamDefaultBlankActivity);
        blank.findViewById(R.id.iv_back).performClick();
        assertTrue(blank.isFinishing());
    }
}
