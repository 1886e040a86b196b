package com.garmetro.mtbb.module.exam;

import static com.garmetro.mtbb.module.exam.ExamScreens.openExamTab;
import static com.garmetro.mtbb.module.mockexam.MockRec.signIn;
import static com.garmetro.mtbb.module.mockexam.MockRec.sitMockExam;
import static com.garmetro.mtbb.module.mockexam.MockRec.startServer;
import static com.garmetro.mtbb.module.mockexam.MockRec.stopServer;
import static com.garmetro.mtbb.module.mine.Account.tap;
import static com.garmetro.mtbb.module.mockexam.MockRec.text;
import static com.garmetro.mtbb.module.mockexam.MockRec.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.Screens;
import com.garmetro.mtbb.bean.CarType;
import com.garmetro.mtbb.bean.UserInfoDefault;
import com.garmetro.mtbb.module.login.LoginActivity;
import com.garmetro.mtbb.widget.NewColorArcProgressBar;
import com.garmetro.ybshare.dialog.YBShareDialog;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.config.AppConfig2;
import stubserver.StubServer;

/** The mock exam result (R1), opened by the practice screen when a mock exam is handed in. */
@RunWith(RobolectricTestRunner.class)
public class ExamResultActivityTest {

    @AfterClass
    public static void stop() {
        stopServer();
    }

    @Test
    public void resultShowsTheScoreAndTitleAndReviewsTheUnanswered() {
        Activity result = sitMockExam(tap(openExamTab(CarType.MOTOR_D), "fl_mnks"), 1);
        assertEquals(2, ((NewColorArcProgressBar) result.findViewById(R.id.bar)).currentValue);
        assertEquals("马路杀手", text(result, "tv_ch"));
        assertTrue(text(result, "tv_time").matches("\\d+''|\\d+'\\d+"));
        ExamScreens.idle(100);
        assertNull(Screens.find(result.getWindow().getDecorView(), "错题回顾"));
        assertEquals("去回顾", text(result, "exam_result_item_subtitle"));
        assertTrue(Screens.find(result.getWindow().getDecorView(), "共 49 道") != null);

        Activity review = tap(result, "未做题");
        assertTrue(review instanceof ExamActivity);
        ExamScreens.idle(0);
        assertEquals("看未做题", text(review, "tv_head_title"));
        assertEquals("1/49", text(review, "tv_exam_count"));
    }

    @Test
    public void wrongAnswersAreReviewedAndASignedInUsersRecordsAreSent() throws Exception {
        StubServer server = startServer();
        Activity ready = tap(openExamTab(CarType.MOTOR_E), "fl_mnks");
        Activity login = tap(ready, "iv_user_photo");
        if (login instanceof LoginActivity) {
            ready = signIn(login, server, "13800008888");
        }
        assertTrue(ready instanceof ExamReadyActivity);
        Activity exam = tap(ready, "tv_exam");
        ExamScreens.idle(0);
        ExamScreens.answer(exam, false);
        ExamScreens.idle(1000);
        exam.onBackPressed();
        Activity result = tap(exam, "交卷");
        ExamScreens.idle(100);
        assertEquals("共 1 道", text(result, "exam_result_item_subtitle"));
        String user = UserInfoDefault.getSQH();
        waitUntil(() -> server.state().contains("\"exm/" + user + "/kmy/mtc_e\":{\"")
                && server.state().contains("\"ctj/" + user + "/kmy/mtc_e\":{\""));

        Activity review = tap(result, "错题回顾");
        ExamScreens.idle(0);
        assertEquals("1/1", text(review, "tv_exam_count"));
    }

    @Test
    public void shareDrawsTheResultPictureAndOffersToSaveIt() {
        Activity result = sitMockExam(tap(openExamTab(CarType.MOTOR_F), "fl_mnks"), 0);
        File picture = new File(AppConfig2.imagePath, AppConfig2.shareImageName);
        picture.delete();
        tap(result, "fl_share");
        ExamScreens.idle(600);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof YBShareDialog && dialog.isShowing());
        assertTrue(Screens.find(dialog.getWindow().getDecorView(), "保存") != null);
        assertTrue(picture.length() > 0);
    }
}
