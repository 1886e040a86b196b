package com.garmetro.mtbb.module.exam;

import static com.garmetro.mtbb.module.exam.ExamScreens.openExamTab;
import static com.garmetro.mtbb.module.mockexam.MockRec.sitMockExam;
import static com.garmetro.mtbb.module.mine.Account.tap;
import static com.garmetro.mtbb.module.mockexam.MockRec.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.Screens;
import com.garmetro.mtbb.bean.CarType;
import com.garmetro.mtbb.widget.NewColorArcProgressBar;
import com.garmetro.ybshare.dialog.YBShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import alert.ShadowAnimationOnDevice;
import app.exam.db.ExamDatabase;
import app.toast.ToastManager;

/** The exam score history (考试记录) as the exam tab's "My scores" opens it (R3). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAnimationOnDevice.class)
public class ScoreActivityTest {

    /** The scores the list shows, top down. */
    private static List<String> listed(Activity scores) {
        ExamScreens.idle(100);
        RecyclerView list = scores.findViewById(R.id.result_list);
        List<String> shown = new ArrayList<>();
        if (list.getVisibility() != View.VISIBLE) {
            return shown;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            shown.add(((TextView) row.findViewById(R.id.exam_item_score)).getText() + " "
                    + ((TextView) row.findViewById(R.id.exam_item_tag)).getText());
        }
        return shown;
    }

    /** Sits papers from the empty history's start button and comes back to the history. */
    private static Activity sit(Activity scores, int... rightAnswers) {
        Activity ready = tap(scores, "start_button");
        assertTrue(ready instanceof ExamReadyActivity);
        for (int right : rightAnswers) {
            // Papers are listed by their end time, kept to the second: one second apart each.
            try { Thread.sleep(1100); } catch (InterruptedException e) { throw new AssertionError(e); }
            Activity result = sitMockExam(ready, right);
            result.onBackPressed();
            ready = Screens.follow(result);
        }
        ready.onBackPressed();
        return Screens.follow(ready);
    }

    private static int score(Activity result) {
        return ((NewColorArcProgressBar) result.findViewById(R.id.bar)).currentValue;
    }

    @Test
    public void historyListsThePapersWithAverageSortsAndOpensOne() {
        Activity scores = tap(openExamTab(CarType.MOTOR_D), "tv_wdcj");
        assertTrue(scores instanceof ScoreActivity);
        assertEquals("平均成绩：-分", text(scores, "average_view"));
        assertEquals("暂无成绩记录，\n现在就去考试吧~", text(scores, "empty_hint"));
        assertEquals("开始考试", text(scores, "start_button"));

        scores = sit(scores, 1, 2);
        assertEquals("平均成绩：3分", text(scores, "average_view"));
        assertEquals("继续考试", text(scores, "start_button"));
        assertEquals(Arrays.asList("2分 马路杀手", "4分 马路杀手"), listed(scores));
        tap(scores, "sort_first_layout");
        assertEquals(Arrays.asList("4分 马路杀手", "2分 马路杀手"), listed(scores));

        ((RecyclerView) scores.findViewById(R.id.result_list)).getChildAt(0).performClick();
        Activity result = Screens.follow(scores);
        assertTrue(result instanceof ExamResultActivity);
        assertEquals(4, score(result));
    }

    @Test
    public void hidingFailedPapersLeavesThePassedOnes() {
        Activity scores = sit(tap(openExamTab(CarType.MOTOR_E), "tv_wdcj"), 50, 0);
        assertEquals("平均成绩：50分", text(scores, "average_view"));
        tap(scores, "init_views");
        assertEquals(Arrays.asList("100分 驾考车神"), listed(scores));
        assertEquals("平均成绩：100分", text(scores, "average_view"));
        tap(scores, "init_views");
        assertEquals(2, listed(scores).size());
    }

    @Test
    public void clearingRecordsEmptiesTheHistory() {
        Activity scores = tap(openExamTab(CarType.MOTOR_F), "tv_wdcj");
        tap(scores, "layout_files");
        tap(scores, "清除记录");
        assertEquals("你还没有考过试", ToastManager.toastView.title);

        scores = sit(scores, 1);
        assertEquals(1, listed(scores).size());
        tap(scores, "layout_files");
        ExamScreens.idle(0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof YBShareDialog);
        tap(scores, "清除记录");
        assertTrue(Screens.find(Screens.front(scores), "确定清空所有考试记录吗？") != null);
        tap(scores, "确定");
        assertEquals(0, listed(scores).size());
        assertEquals("暂无成绩记录，\n现在就去考试吧~", text(scores, "empty_hint"));
        assertEquals("开始考试", text(scores, "start_button"));
        assertTrue(ExamDatabase.Companion.getInstance().queryExams(CarType.MOTOR_F.name, "kmy", 0, false).isEmpty());
    }
}
