package com.garmetro.mtbb.module.exam;

import static com.garmetro.mtbb.module.exam.ExamScreens.openExamTab;
import static com.garmetro.mtbb.module.mine.Account.tap;
import static com.garmetro.mtbb.module.mockexam.MockRec.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.Screens;
import com.garmetro.mtbb.bean.CarType;
import com.garmetro.mtbb.module.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.SharedPrefs;

/** The mock exam start page as the exam tab opens it. */
@RunWith(RobolectricTestRunner.class)
public class ExamReadyActivityTest {

    /** Opens a mock exam from the start page, hands it in and comes back to the page. */
    private static Activity sitExam(Activity ready, boolean answerFirst) {
        Activity exam = tap(ready, "tv_exam");
        assertTrue(exam instanceof ExamActivity);
        ExamScreens.idle(0);
        assertEquals("模拟考试", text(exam, "tv_head_title"));
        assertEquals("1/50", text(exam, "tv_exam_count"));
        if (answerFirst) {
            ExamScreens.answer(exam, true);
        }
        exam.onBackPressed();
        Activity result = tap(exam, "交卷");
        assertTrue(result instanceof ExamResultActivity);
        result.onBackPressed();
        return Screens.follow(result);
    }

    @Test
    public void startPageShowsTheRulesStartsTheExamAndShowsTodaysBest() {
        Activity ready = tap(openExamTab(CarType.MOTOR_D), "fl_mnks");
        assertTrue(ready instanceof ExamReadyActivity);
        assertEquals("科目一", text(ready, "txt_kskm"));
        assertEquals("50题，30分钟", text(ready, "tv_time"));
        assertEquals("90分及格（满分100分）", text(ready, "tv_qualified_score"));
        assertEquals("您今天还没有进行模拟考试哦~", text(ready, "tv_exam_des"));

        ready = sitExam(ready, true);
        assertTrue(ready instanceof ExamReadyActivity);
        assertEquals("您今天的最好成绩为2分", text(ready, "tv_exam_des"));
        // A worse paper later the same day leaves the best score as it was.
        ready = sitExam(ready, false);
        assertEquals("您今天的最好成绩为2分", text(ready, "tv_exam_des"));
    }

    @Test
    public void undoneFirstChoiceIsKeptForTheNextVisit() {
        Activity ready = tap(openExamTab(CarType.MOTOR_E), "fl_mnks");
        CheckBox check = ready.findViewById(R.id.iv_check);
        assertFalse(check.isChecked());
        tap(ready, "ll_yxwzt");
        assertTrue(check.isChecked());
        assertTrue(SharedPrefs.getBoolean2(RuntimeEnvironment.getApplication(), "EXAM_CONFIG_YXWZT", false));

        ready.onBackPressed();
        ready = tap(Screens.follow(ready), "fl_mnks");
        assertTrue(((CheckBox) ready.findViewById(R.id.iv_check)).isChecked());
        tap(ready, "ll_yxwzt");
        assertFalse(SharedPrefs.getBoolean2(RuntimeEnvironment.getApplication(), "EXAM_CONFIG_YXWZT", true));
    }

    @Test
    public void avatarAsksAGuestToSignIn() {
        Activity ready = tap(openExamTab(CarType.MOTOR_F), "fl_mnks");
        assertEquals("摩托学员", text(ready, "tv_user_name"));
        assertTrue(tap(ready, "iv_user_photo") instanceof LoginActivity);
    }
}
