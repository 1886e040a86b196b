package com.garmetro.mtbb.module.mockexam.ui.activity;

import static com.garmetro.mtbb.module.exam.ExamScreens.openExamTab;
import static com.garmetro.mtbb.module.mockexam.MockRec.signIn;
import static com.garmetro.mtbb.module.mockexam.MockRec.startServer;
import static com.garmetro.mtbb.module.mockexam.MockRec.stopServer;
import static com.garmetro.mtbb.module.mine.Account.tap;
import static com.garmetro.mtbb.module.mockexam.MockRec.text;
import static com.garmetro.mtbb.module.mockexam.MockRec.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.Screens;
import com.garmetro.mtbb.bean.CarType;
import com.garmetro.mtbb.bean.SubjectType;
import com.garmetro.mtbb.bean.UserInfoDefault;
import com.garmetro.mtbb.module.exam.bean.ExamData;
import com.garmetro.mtbb.module.exampage.bean.Examination;
import com.garmetro.mtbb.module.login.LoginActivity;
import com.garmetro.mtbb.module.mockexam.ui.dialog.MockExamImageDialog;
import com.garmetro.mtbb.module.mockexam.ui.dialog.MockExamReviewDialog;
import com.garmetro.mtbb.module.mockexam.ui.widget.MockExamView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import app.exam.db.ExamDatabase;
import stubserver.StubServer;

/**
 * The test-centre exam, started as the test-centre entry starts it for a signed-in
 * candidate: the stand-in answers every VIP check unpaid, so the entry's extras are passed here
 * as the entry passes them once the check allows it.
 */
@RunWith(RobolectricTestRunner.class)
public class MockExamActivityTest {

    private StubServer server;

    @Before
    public void start() throws Exception {
        server = startServer();
    }

    @AfterClass
    public static void stop() {
        stopServer();
    }

    /** The candidate signs in once (the app asks for a picture check after two codes a day). */
    private Activity enterExam() {
        Activity ready = tap(openExamTab(CarType.MOTOR), "fl_mnks");
        Activity terminal = tap(ready, "ll_kcms");
        if (terminal instanceof LoginActivity) {
            terminal = signIn(terminal, server, "13800004444");
        }
        assertTrue(terminal instanceof MockExamReadyActivity);
        String room = text(terminal, "tv_exam_title").replaceAll("\\D", "");
        Intent intent = new Intent(terminal, MockExamActivity.class);
        intent.putExtra(MockExamActivity.Companion.getKcExtraKey(), room);
        intent.putExtra(MockExamActivity.Companion.getNameExtraKey(), text(terminal, "tv_name").replace("考生姓名：", ""));
        intent.putExtra(MockExamActivity.Companion.getSubjectTypeExtraKey(), SubjectType.ONE);
        intent.putExtra(MockExamActivity.Companion.getCarTypeExtraKey(), CarType.MOTOR);
        Activity exam = Screens.launch(intent);
        assertEquals("第 " + room + " 考台", text(exam, "tvKC"));
        return exam;
    }

    /** Taps the right or a wrong option of the question shown. */
    private static void choose(Activity exam, boolean right) {
        MockExamView view = exam.findViewById(R.id.mockExamView);
        ExamData question = view.getmExamQuestionInfo();
        String letters;
        if (question.tx == 1) {
            letters = "正确".equals(question.da) == right ? "a" : "b";
        } else if (right) {
            letters = question.da.toLowerCase();
        } else {
            letters = question.da.contains("C") ? "a" : "c";
        }
        for (char letter : letters.toCharArray()) {
            view.findViewById(exam.getResources().getIdentifier("tv_" + letter, "id", exam.getPackageName())).performClick();
        }
    }

    private static String dialogText() {
        return ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.fake_exam_dialog_message)).getText().toString();
    }

    private static List<Examination> savedExams() {
        return ExamDatabase.Companion.getInstance().queryExams(CarType.MOTOR.name, SubjectType.ONE.name, 0, false);
    }

    /** How many exams of the candidate the stand-in holds under this kind (exm: records, save: results). */
    private int held(String kind) {
        JsonObject records = JsonParser.parseString(server.state()).getAsJsonObject().getAsJsonObject("records");
        JsonObject held = records.getAsJsonObject(kind + "/" + UserInfoDefault.getSQH() + "/kmy/mtc");
        return held == null ? 0 : held.size();
    }

    @Test
    public void candidateAnswersHandsInAndTheScoreIsSavedAndSent() {
        Activity exam = enterExam();
        int before = savedExams().size();
        int sent = held("exm");
        assertEquals("姓名：138****4444", text(exam, "tvName"));
        assertEquals("科目：科目一", text(exam, "tvSubjectType"));
        assertEquals("车型：摩托车", text(exam, "tvCarType"));
        assertEquals("30:00", text(exam, "tvTime"));
        assertEquals("判断题，请判断对错！", text(exam, "textTips"));
        assertTrue(text(exam, "tv_question_number_desc").startsWith("1."));

        choose(exam, true);
        tap(exam, "btnNext");
        assertTrue(text(exam, "tv_question_number_desc").startsWith("2."));
        assertTrue(Screens.find(exam.findViewById(R.id.mockCardView), "1 √") != null
                || Screens.find(exam.findViewById(R.id.mockCardView), "1 ×") != null);
        choose(exam, false);
        tap(exam, "btnNext");
        // A wrong answer shows the question again with the right answer for 10 seconds.
        Dialog review = ShadowDialog.getLatestDialog();
        assertTrue(review instanceof MockExamReviewDialog);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(review.isShowing());

        tap(exam, "btnSubmit");
        assertTrue(dialogText(), dialogText().contains("您当前考试答对1题，答错1题，未答48题"));
        tap(exam, "确认交卷");
        assertEquals("您本次考试成绩为2分，错1题，不合格。\n祝您下次考试成功！", dialogText());
        tap(exam, "关闭窗口");
        assertTrue(exam.isFinishing());

        List<Examination> saved = savedExams();
        assertEquals(before + 1, saved.size());
        assertEquals(2, saved.get(0).getExamPoint());
        assertEquals(50, saved.get(0).getExamID().split(",").length);
        waitUntil(() -> held("exm") == sent + 1);
    }

    @Test
    public void theCandidatesOwnAnswerIsKeptWithItsRightOrWrong() {
        Activity exam = enterExam();
        MockExamView view = exam.findViewById(R.id.mockExamView);
        ExamData first = view.getmExamQuestionInfo();
        choose(exam, true);
        tap(exam, "btnNext");
        ExamData second = view.getmExamQuestionInfo();
        choose(exam, false);
        tap(exam, "btnNext");
        assertTrue(keptAsRight(first));
        assertFalse(keptAsRight(second));
    }

    /** Whether the candidate's practice record of the question holds its right answer. */
    private static boolean keptAsRight(ExamData question) {
        Cursor record = ExamDatabase.Companion.getInstance().queryUser("select BaseDa = UserDa from app_exam_lx where BaseID = ?"
                + " and DriveType = 'mtc' and TikuID = 'kmy' and SQH = " + UserInfoDefault.getLastSQH(), new String[]{question.baseId});
        try {
            assertTrue(record.moveToFirst());
            return record.getInt(0) == 1;
        } finally {
            record.close();
        }
    }

    @Test
    public void allRightPasses() {
        Activity exam = enterExam();
        for (int i = 0; i < 49; i++) {
            choose(exam, true);
            tap(exam, "btnNext");
        }
        choose(exam, true);
        tap(exam, "btnSubmit");
        assertTrue(dialogText().contains("您当前考试答对50题，答错0题，未答0题"));
        tap(exam, "确认交卷");
        assertEquals("您本次考试成绩为100分，错0题，合格。\n请准备下一科目的训练和考试。", dialogText());
        assertEquals(100, savedExams().get(0).getExamPoint());
    }

    @Test
    public void sixthWrongAnswerEndsTheExamAsFailed() {
        Activity exam = enterExam();
        for (int i = 0; i < 5; i++) {
            choose(exam, false);
            tap(exam, "btnNext");
            assertTrue(ShadowDialog.getLatestDialog() instanceof MockExamReviewDialog);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        }
        choose(exam, false);
        tap(exam, "btnNext");
        assertEquals("很遗憾！您已经做错了6题！\n您本次考试成绩不合格！\n祝您下次考试成功！", dialogText());
        tap(exam, "确认交卷");
        assertEquals("您本次考试成绩为0分，错6题，不合格。\n祝您下次考试成功！", dialogText());
    }

    @Test
    public void leavingHandsInAndNothingRightIsNotSentAsAResult() {
        Activity exam = enterExam();
        int before = savedExams().size();
        int sent = held("exm");
        int results = held("save");
        exam.onBackPressed();
        assertEquals("若您离开考试界面，则视为自动交卷，请确认要离开吗？", dialogText());
        tap(exam, "继续答题");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(before, savedExams().size());

        exam.onBackPressed();
        tap(exam, "确认离开");
        assertEquals("您本次考试成绩为0分，错0题，不合格。\n祝您下次考试成功！", dialogText());
        tap(exam, "关闭窗口");
        assertTrue(exam.isFinishing());
        assertEquals(before + 1, savedExams().size());
        assertEquals(0, savedExams().get(0).getExamPoint());
        waitUntil(() -> held("exm") == sent + 1);
        assertEquals(results, held("save"));
    }

    @Test
    public void aPictureQuestionOpensThePictureLarger() {
        Activity exam = enterExam();
        MockExamView view = exam.findViewById(R.id.mockExamView);
        while (TextUtils.isEmpty(view.getmExamQuestionInfo().tp)) {
            choose(exam, true);
            tap(exam, "btnNext");
        }
        ImageView picture = exam.findViewById(R.id.imageView);
        waitUntil(() -> picture.getVisibility() == View.VISIBLE && picture.getDrawable() != null);
        picture.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MockExamImageDialog && dialog.isShowing());
        ImageView large = dialog.findViewById(R.id.iv_alert_img);
        waitUntil(() -> large.getDrawable() != null);
        tap(exam, "tv_close");
        assertFalse(dialog.isShowing());
    }
}
