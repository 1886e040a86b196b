package com.garmetro.mtbb.module.exam;

import static com.garmetro.mtbb.module.exam.ExamScreens.openExamTab;
import static com.garmetro.mtbb.module.mine.Account.tap;
import static com.garmetro.mtbb.module.mockexam.MockRec.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import androidx.viewpager2.widget.ViewPager2;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.Screens;
import com.garmetro.mtbb.bean.CarType;
import com.garmetro.mtbb.widget.CommentTipDialog;
import com.garmetro.mtbb.widget.NewColorArcProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.util.SharedPrefs;

/** The practice result (R2), opened by the practice screen when a daily practice is done. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseResultActivityTest {

    /** Does the ten questions of today's practice, the first ones wrongly; returns what opens. */
    private static Activity dailyPractice(CarType carType, int wrongAnswers) {
        Activity daily = tap(openExamTab(carType), "tv_mryl");
        Activity exam = tap(daily, "tv_start");
        assertTrue(exam instanceof ExamActivity);
        ExamScreens.idle(0);
        ViewPager2 pager = exam.findViewById(R.id.vp_exam);
        for (int i = 0; i < 10; i++) {
            pager.setCurrentItem(i, false);
            ExamScreens.idle(0);
            ExamScreens.answer(exam, i >= wrongAnswers);
            ExamScreens.idle(1000);
        }
        return Screens.follow(exam);
    }

    private static boolean ratingPrompt() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof CommentTipDialog && dialog.isShowing();
    }

    @Test
    public void resultShowsTheRateAndTotalsAndGoesOnPractising() {
        Activity result = dailyPractice(CarType.MOTOR_D, 3);
        assertTrue(result instanceof ExerciseResultActivity);
        assertEquals(70, ((NewColorArcProgressBar) result.findViewById(R.id.bar)).currentValue);
        assertEquals("10", text(result, "tv_count"));
        assertEquals("累计答题 10 题", text(result, "tv_user_do"));
        assertEquals("剩余未做 53 题", text(result, "tv_user_undo"));
        ExamScreens.idle(100);
        assertTrue(Screens.find(result.getWindow().getDecorView(), "共 3 道") != null);
        assertFalse("no rating prompt on the install day", ratingPrompt());

        Activity review = tap(result, "错题回顾");
        ExamScreens.idle(0);
        assertEquals("1/3", text(review, "tv_exam_count"));
        review.finish();
        result = Screens.follow(review);

        Activity practice = tap(result, "继续练习");
        assertTrue(practice instanceof ExamActivity);
        assertTrue(result.isFinishing());
    }

    @Test
    public void allRightHasNoWrongReviewAndShowsTheSessionAgain() {
        // the first start stored the install day; a day later the rating prompt comes
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        assertEquals(day.format(new Date()), SharedPrefs.getString(RuntimeEnvironment.getApplication(), "ACTIVATION_TIME"));
        SharedPrefs.putString(RuntimeEnvironment.getApplication(), "ACTIVATION_TIME", day.format(new Date(System.currentTimeMillis() - 86_400_000L)));
        Activity result = dailyPractice(CarType.MOTOR_E, 0);
        assertEquals(100, ((NewColorArcProgressBar) result.findViewById(R.id.bar)).currentValue);
        ExamScreens.idle(100);
        assertTrue(ratingPrompt());
        tap(result, "close");
        assertTrue(Screens.find(result.getWindow().getDecorView(), "继续练习") != null);
        assertNull(Screens.find(result.getWindow().getDecorView(), "错题回顾"));

        Activity review = tap(result, "查看本次答题");
        ExamScreens.idle(0);
        assertEquals("本次答题", text(review, "tv_head_title"));
        assertEquals("1/10", text(review, "tv_exam_count"));
    }
}
