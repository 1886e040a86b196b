package com.garmetro.mtbb.module.exam;

import static com.garmetro.mtbb.module.exam.ExamScreens.answer;
import static com.garmetro.mtbb.module.exam.ExamScreens.openExamTab;
import static com.garmetro.mtbb.module.exam.ExamScreens.tap;
import static com.garmetro.mtbb.module.exam.ExamScreens.text;
import static com.garmetro.mtbb.module.exam.ExamScreens.textInRow;
import static org.junit.Assert.assertEquals;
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

/** Chapter practice as the exam tab opens it: the chapters with their progress, each a session. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ChapterActivityTest {

    @Rule
    public final ExamScreens.Backend backend = new ExamScreens.Backend();

    @Test
    public void aChapterOpensItsQuestionsAndShowsTheProgressMadeThere() {
        Activity chapters = tap(openExamTab(CarType.MOTOR_E), "tv_zjlx");
        assertTrue(chapters instanceof ChapterActivity);
        assertEquals("0/18题", textInRow(chapters, "道路交通安全法律法规", R.id.tv_progress));

        Activity exam = tap(chapters, "道路交通安全法律法规");
        assertEquals("道路交通安全法律法规", text(exam, R.id.tv_head_title));
        assertEquals("1/16", text(exam, R.id.tv_exam_count));
        answer(exam, true);
        exam.onBackPressed();
        chapters = Screens.follow(exam);

        assertTrue(chapters instanceof ChapterActivity);
        assertEquals("1/18题", textInRow(chapters, "道路交通安全法律法规", R.id.tv_progress));
        assertEquals("100%", textInRow(chapters, "道路交通安全法律法规", R.id.tv_zql));
        assertEquals("0/18题", textInRow(chapters, "道路交通信号", R.id.tv_progress));
    }

    @Test
    public void theLastRowOpensTheWholeBankInOrder() {
        Activity chapters = tap(openExamTab(CarType.MOTOR_D), "tv_zjlx");
        assertEquals("全", textInRow(chapters, "全部试题", R.id.tv_index));
        Activity exam = tap(chapters, "全部试题");
        assertEquals("顺序练习", text(exam, R.id.tv_head_title));
        assertEquals("1/63", text(exam, R.id.tv_exam_count));
    }
}
