package com.garmetro.mtbb.module.exam;

import static com.garmetro.mtbb.module.exam.ExamScreens.answer;
import static com.garmetro.mtbb.module.exam.ExamScreens.idle;
import static com.garmetro.mtbb.module.exam.ExamScreens.openExamTab;
import static com.garmetro.mtbb.module.exam.ExamScreens.tap;
import static com.garmetro.mtbb.module.exam.ExamScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.Screens;
import com.garmetro.mtbb.bean.CarType;
import com.garmetro.mtbb.bean.SubjectType;
import com.garmetro.mtbb.module.exam.bean.ExamData;
import com.garmetro.mtbb.module.mine.FeedBackActivity;
import com.garmetro.mtbb.utils.ListenFloatView;
import com.garmetro.mtbb.widget.slidinguppanel.SlidingUpPanelLayout.PanelState;
import com.garmetro.mtbb.widget.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import alert.ShadowAnimationOnDevice;
import app.toast.ToastView;
import app.exam.db.ExamDatabase;
import app.util.DateUtils;
import app.util.SharedPrefs;

/**
 * The practice screen as the exam tab opens it: sequential practice, its settings, the answer
 * card and the one-tap modes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAnimationOnDevice.class)
public class ExamActivityTest {

    @Rule
    public final ExamScreens.Backend backend = new ExamScreens.Backend();

    @Test
    public void sequentialPracticeCountsAnswersAndResumesWhereLeft() {
        Activity front = tap(openExamTab(CarType.MOTOR_D), "fl_sxlx");
        assertEquals("开始练习", text(front, R.id.startButton));
        Activity exam = tap(front, "startButton");
        assertTrue(exam instanceof ExamActivity);
        idle(0);
        assertEquals("1/63", text(exam, R.id.tv_exam_count));

        answer(exam, true);
        assertEquals("1", text(exam, R.id.tv_exam_right));
        idle(1000);
        assertEquals("2/63", text(exam, R.id.tv_exam_count));
        answer(exam, false);
        assertEquals("1", text(exam, R.id.tv_exam_wrong));
        idle(1000);
        assertEquals("2/63", text(exam, R.id.tv_exam_count));

        exam.onBackPressed();
        front = Screens.follow(exam);
        assertEquals("继续练习", text(front, R.id.startButton));
        assertEquals("61", text(front, R.id.remainingCountView));
        front.onBackPressed();
        exam = tap(tap(Screens.follow(front), "fl_sxlx"), "startButton");
        idle(0);
        assertEquals("2/63", text(exam, R.id.tv_exam_count));
        assertEquals("1", text(exam, R.id.tv_exam_right));
        assertEquals("1", text(exam, R.id.tv_exam_wrong));
    }

    @Test
    public void theSystemRemakesThePracticeWithItsQuestionPages() {
        tap(tap(openExamTab(CarType.MOTOR_D), "fl_sxlx"), "startButton");
        idle(0);
        // as after a turn of the device: the screen and its question pages are made again
        Activity exam = Screens.screens.peekLast().recreate().get();
        idle(0);
        assertTrue(ExamScreens.shown(exam) != null);
    }

    @Test
    public void wrongAnswerShowsTheRightOneWithItsAnalysisAndGoesToTheWrongBook() {
        Activity exam = tap(tap(openExamTab(CarType.MOTOR_E), "tv_zjlx"), "道路交通信号");
        assertEquals("道路交通信号", text(exam, R.id.tv_head_title));
        View page = ExamScreens.page(exam);
        assertEquals(View.GONE, page.findViewById(R.id.llAnswerContainer).getVisibility());
        assertTrue(Screens.find(page, "正确") != null && Screens.find(page, "错误") != null);

        answer(exam, false);
        assertEquals("正确答案：A", ExamScreens.pageText(exam, R.id.tvAnswer));
        assertEquals(View.VISIBLE, page.findViewById(R.id.llAnalysisContainer).getVisibility());
        assertFalse(ExamScreens.pageText(exam, R.id.tvAnswerAnalysis).isEmpty());
        assertEquals("1", text(exam, R.id.tv_exam_wrong));
        assertEquals("1017", ExamDatabase.Companion.getInstance()
                .queryWrongs(CarType.MOTOR_E, SubjectType.ONE, DateUtils.today()).get(0).getBaseID());
    }

    @Test
    public void studyModeShowsTheAnswerAndAnErrorCanBeReportedFromIt() {
        Activity exam = tap(tap(openExamTab(CarType.MOTOR_D), "tv_zjlx"), "道路交通安全法律法规");
        tap(exam, "ckLearing_mode");
        assertEquals("正确答案：A", ExamScreens.pageText(exam, R.id.tvAnswer));
        assertEquals("0", text(exam, R.id.tv_exam_right));
        ExamScreens.tapIn(ExamScreens.page(exam), "Report an error");
        Intent feedback = shadowOf(exam).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals(5, feedback.getIntExtra(FeedBackActivity.KEY_EXTRA_TYPE, 0));
        assertEquals("baseId:" + ExamScreens.shown(exam).baseId, feedback.getStringExtra(FeedBackActivity.KEY_EXTRA));
    }

    @Test
    public void settingsStopTheMoveToTheNextQuestionAfterARightAnswer() {
        Activity exam = tap(tap(openExamTab(CarType.MOTOR_F), "tv_zjlx"), "道路交通信号");
        tap(exam, "ivSet");
        tap(exam, "sv_right_next");
        assertFalse(SharedPrefs.INSTANCE.getBoolean2(RuntimeEnvironment.getApplication(), "EXAM_CONFIG_RIGHT_AUTO_NEXT", true));
        tap(exam, "iv_cancel");
        idle(1000);

        String position = text(exam, R.id.tv_exam_count);
        answer(exam, true);
        idle(1000);
        assertEquals(position, text(exam, R.id.tv_exam_count));

        tap(exam, "ivSet");
        tap(exam, "sv_right_next");
        assertTrue(SharedPrefs.INSTANCE.getBoolean2(RuntimeEnvironment.getApplication(), "EXAM_CONFIG_RIGHT_AUTO_NEXT", false));
    }

    @Test
    public void answerCardJumpsToAQuestionAndClearsTheRecords() {
        Activity exam = tap(tap(openExamTab(CarType.MOTOR), "tv_zjlx"), "道路交通信号");
        answer(exam, true);
        SlidingUpPanelLayout panel = exam.findViewById(R.id.sliding_layout);
        tap(exam, "rl_bottom_header");
        ExamScreens.frames(exam, 1000);
        assertEquals(PanelState.EXPANDED, panel.getPanelState());

        GridView grid = exam.findViewById(R.id.gridView);
        grid.performItemClick(null, 3, 3);
        ExamScreens.frames(exam, 1000);
        assertEquals(PanelState.COLLAPSED, panel.getPanelState());
        assertEquals("4/18", text(exam, R.id.tv_exam_count));
        assertEquals("1020", ExamScreens.shown(exam).baseId);

        tap(exam, "rl_bottom_header");
        ExamScreens.frames(exam, 1000);
        tap(exam, "tv_clear_record");
        tap(exam, "清空");
        idle(0);
        assertEquals("0", text(exam, R.id.tv_exam_right));
        assertTrue(ExamDatabase.Companion.getInstance().getAnsweredBaseIds(CarType.MOTOR, SubjectType.ONE).isEmpty());
    }

    @Test
    public void multipleChoiceIsJudgedOnlyWhenConfirmed() {
        Activity exam = tap(tap(openExamTab(CarType.MOTOR_F), "tv_zjlx"), "道路交通信号");
        ((GridView) exam.findViewById(R.id.gridView)).performItemClick(null, 12, 12);
        idle(0);
        ExamData question = ExamScreens.shown(exam);
        assertEquals("ABCD", question.da);
        View page = ExamScreens.page(exam);
        ExamScreens.tapIn(page, "A");
        ExamScreens.tapIn(page, "B");
        assertEquals(View.GONE, page.findViewById(R.id.llAnswerContainer).getVisibility());
        ExamScreens.tapIn(page, "C");
        ExamScreens.tapIn(page, "D");
        ExamScreens.tapIn(page, "tvOk");
        assertEquals(View.VISIBLE, page.findViewById(R.id.llAnswerContainer).getVisibility());
        assertEquals(1, question.answerStatus);
    }

    @Test
    public void listeningIsFreeTenTimesThenAsksAGuestForVip() {
        Activity exam = tap(tap(openExamTab(CarType.MOTOR_D), "tv_zjlx"), "道路交通信号");
        ListenFloatView listen = exam.findViewById(R.id.listenFloatView);
        press(listen);
        assertEquals(ListenFloatView.PlayStatus.LOADING, listen.getMPlayStatus());
        assertEquals(1, SharedPrefs.INSTANCE.getIntWithDefault(exam, "float_listen", 0));
        // The speech stand-in answers with an error: the user is told and the button goes idle.
        idle(1500);
        assertEquals(ListenFloatView.PlayStatus.STOP, listen.getMPlayStatus());
        assertTrue(((ToastView) ShadowToast.getLatestToast().getView()).titleView.getText().toString()
                .startsWith("语音服务故障，请稍候再试。"));

        SharedPrefs.INSTANCE.putInt(exam, "float_listen", 10);
        press(listen);
        idle(0);
        assertEquals(ListenFloatView.PlayStatus.STOP, listen.getMPlayStatus());
        assertEquals(10, SharedPrefs.INSTANCE.getIntWithDefault(exam, "float_listen", 0));
        assertTrue(Screens.find(Screens.front(exam), "该功能只对VIP用户开放，请先开通VIP。") != null);
    }

    @Test
    public void randomPracticeExplainsItselfUntilToldNotTo() {
        Activity home = openExamTab(CarType.MOTOR_F);
        Activity exam = tap(home, "tv_sjlx");
        assertEquals("1/63", text(exam, R.id.tv_exam_count));
        tap(exam, "check_box");
        tap(exam, "我知道了");
        exam.finish();
        exam = tap(Screens.follow(exam), "tv_sjlx");
        assertTrue(exam instanceof ExamActivity);
        assertTrue(Screens.find(Screens.front(exam), "我知道了") == null);
    }

    @Test
    public void frequentMistakesOpenTheListedQuestions() {
        Activity exam = tap(openExamTab(CarType.MOTOR_E), "tv_gpct");
        assertEquals("高频错题", text(exam, R.id.tv_head_title));
        assertEquals("1/20", text(exam, R.id.tv_exam_count));
        assertEquals("1027", ExamScreens.shown(exam).baseId);
    }

    private static void press(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
    }
}
