package com.view.ybchartskit;

import static com.garmetro.mtbb.module.exam.ExamScreens.openExamTab;
import static com.garmetro.mtbb.module.mockexam.MockRec.sitMockExam;
import static com.garmetro.mtbb.module.mine.Account.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.Screens;
import com.garmetro.mtbb.bean.CarType;
import com.garmetro.mtbb.module.exam.ExamResultActivity;
import com.garmetro.mtbb.widget.NewColorArcProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The score line chart on the exam score history. */
@RunWith(RobolectricTestRunner.class)
public class YbChartsKitTest {

    private static String head(YbChartsKit chart) {
        return ((TextView) chart.headView.findViewById(R.id.tv_msg)).getText().toString();
    }

    private static void touch(ChartView view, float x, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void chartHeadShowsTheBestScoreFollowsATouchAndOpensThePaper() {
        Activity scores = tap(openExamTab(CarType.MOTOR_D), "tv_wdcj");
        YbChartsKit chart = scores.findViewById(R.id.chart);
        assertEquals(View.INVISIBLE, chart.headView.getVisibility());

        Activity ready = tap(scores, "start_button");
        for (int right : new int[]{2, 5, 1}) {
            Activity result = sitMockExam(ready, right);
            result.onBackPressed();
            ready = Screens.follow(result);
        }
        ready.onBackPressed();
        Screens.follow(ready);
        // The line is drawn in 750 ms, then the head goes to the best score.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, chart.headView.getVisibility());
        assertEquals("10分", head(chart));

        ChartView line = chart.chartView;
        float first = line.points.get(0).x + line.paddingLeft;
        touch(line, first, MotionEvent.ACTION_DOWN);
        touch(line, first, MotionEvent.ACTION_UP);
        assertEquals("4分", head(chart));

        chart.headView.performClick();
        Activity result = Screens.follow(scores);
        assertTrue(result instanceof ExamResultActivity);
        assertEquals(4, ((NewColorArcProgressBar) result.findViewById(R.id.bar)).currentValue);
    }
}
