package statistics;

import static com.garmetro.mtbb.module.exam.ExamScreens.openExamTab;
import static com.garmetro.mtbb.module.mockexam.MockRec.signIn;
import static com.garmetro.mtbb.module.mockexam.MockRec.startServer;
import static com.garmetro.mtbb.module.mockexam.MockRec.stopServer;
import static com.garmetro.mtbb.module.mockexam.MockRec.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.TextUtils;

import com.garmetro.mtbb.Screens;
import com.garmetro.mtbb.bean.CarType;
import com.garmetro.mtbb.bean.SubjectType;
import com.garmetro.mtbb.bean.UserInfoDefault;
import com.garmetro.mtbb.module.exam.bean.ExamData;
import com.garmetro.mtbb.module.exampage.bean.Examination;
import com.garmetro.mtbb.module.login.LoginActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.exam.db.ExamDatabase;
import stubserver.StubServer;

/**
 * The study-record sync engine (Sy1) against the stand-in, for a user signed in on the app's
 * login screen; the local records are made by the database calls the practice and exam screens
 * use.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncManagerTest {

    /** The sync events the engine posts. */
    public static class Events {
        public final List<SyncManager.SyncStatus> wrong = new CopyOnWriteArrayList<>();
        public final List<SyncManager.SyncStatus> all = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(SyncManager.WrongSyncEvent event) {
            wrong.add(event.getStatus());
            all.add(event.getStatus());
        }

        @Subscribe
        public void on(SyncManager.CollectSyncEvent event) {
            all.add(event.getStatus());
        }

        @Subscribe
        public void on(SyncManager.ExamRecordSyncEvent event) {
            all.add(event.getStatus());
        }

        @Subscribe
        public void on(SyncManager.StudyRecordSyncEvent event) {
            all.add(event.getStatus());
        }
    }

    private StubServer server;
    private final Events events = new Events();
    private final ExamDatabase db = ExamDatabase.Companion.getInstance();

    @Before
    public void signedIn() throws Exception {
        server = startServer();
        if (!UserInfoDefault.isLoginFlg()) {
            openExamTab(CarType.MOTOR_D);
            signIn(Screens.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)), server, "13800001212");
        }
        EventBus.getDefault().register(events);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(events);
    }

    @AfterClass
    public static void stop() {
        stopServer();
    }

    private static ExamData question(String baseId, int answerStatus) {
        ExamData question = ExamDatabase.Companion.getInstance().getExamByBaseId(baseId);
        question.answerStatus = answerStatus;
        question.userDa = "B";
        return question;
    }

    private JsonObject held(String kind, String km, String cx) {
        JsonObject records = JsonParser.parseString(server.state()).getAsJsonObject().getAsJsonObject("records");
        JsonObject held = records.getAsJsonObject(kind + "/" + UserInfoDefault.getSQH() + "/" + km + "/" + cx);
        return held == null ? new JsonObject() : held;
    }

    @Test
    public void syncSendsLocalRecordsAndTakesTheCloudOnes() {
        CarType car = CarType.MOTOR_D;
        SubjectType one = SubjectType.ONE;
        db.recordAnswer(car, one, question("1001", -1));
        db.updateQuestion(car, one, question("1001", -1));
        db.addToCollect(car, one, question("1002", 0));
        Examination exam = new Examination();
        exam.setDriveType(car.name);
        exam.setTikuID(one.name);
        exam.setExamPoint(88);
        exam.setExamID("1001,1002");
        exam.setSortID("1,1");
        exam.setExamDa("R,W");
        exam.setUserDa("R,R");
        exam.setSQH(Integer.parseInt(UserInfoDefault.getSQH()));
        exam.setBeginDT(new Date(System.currentTimeMillis() - 60000));
        exam.setEndDT(new Date());
        db.saveExam(exam);
        // Another device of the user left a favourite on the cloud.
        SyncManager.INSTANCE.uploadCollectItem(one.name, car.name, "1003", 1, "a");
        waitUntil(() -> held("fav", "kmy", "mtc_d").has("1003"));
        assertFalse(db.isCollected(car, one, "1003"));

        SyncManager.INSTANCE.syncAllForCar(car);
        waitUntil(() -> events.all.size() == 8);
        assertFalse(events.all.contains(SyncManager.SyncStatus.Error));
        assertEquals(1, held("ctj", "kmy", "mtc_d").getAsJsonObject("1001").get("count").getAsInt());
        assertTrue(held("fav", "kmy", "mtc_d").has("1002"));
        assertTrue(held("xxjl", "kmy", "mtc_d").has("1001"));
        assertEquals(1, held("exm", "kmy", "mtc_d").size());

        assertTrue(db.isCollected(car, one, "1002"));
        assertTrue(db.isCollected(car, one, "1003"));
        assertEquals(1, db.countBaseIds(car, one));
        assertEquals(1, db.countKsByCarAndSubject(car, one));
        // Everything is marked as synced: nothing is left to send.
        assertTrue(TextUtils.isEmpty(db.buildWrongSyncData(car.name, one.name).getAdd()));
        assertTrue(TextUtils.isEmpty(db.buildExamSyncData(car.name, one.name).getAdd()));
    }

    @Test
    public void aResultScreensUploadOfThePendingWrongAnswersMarksThemSent() {
        CarType car = CarType.MOTOR_F;
        db.recordAnswer(car, SubjectType.ONE, question("1003", -1));
        SyncManager.INSTANCE.uploadWrongItem(SubjectType.ONE.name, car.name, "", 0, "");
        waitUntil(() -> held("ctj", "kmy", "mtc_f").has("1003"));
        waitUntil(() -> TextUtils.isEmpty(db.buildWrongSyncData(car.name, SubjectType.ONE.name).getAdd()));
    }

    @Test
    public void aRepeatWithinThreeSecondsSendsNothing() throws Exception {
        CarType car = CarType.MOTOR_E;
        SyncManager.INSTANCE.syncWrongQuestions(SubjectType.FOUR.name, car.name, null);
        waitUntil(() -> events.wrong.size() == 1);
        db.recordAnswer(car, SubjectType.FOUR, question("4001", -1));
        SyncManager.INSTANCE.syncWrongQuestions(SubjectType.FOUR.name, car.name, null);
        waitUntil(() -> events.wrong.size() == 2);
        assertEquals(SyncManager.SyncStatus.Success, events.wrong.get(1));
        assertFalse(held("ctj", "kms", "mtc_e").has("4001"));
    }

    @Test
    public void anUnreachableServerReportsErrorAndKeepsThePendingRows() {
        CarType car = CarType.MOTOR_F;
        db.recordAnswer(car, SubjectType.ONE, question("1004", -1));
        stopServer();
        SyncManager.INSTANCE.syncWrongQuestions(SubjectType.ONE.name, car.name, null);
        waitUntil(() -> events.wrong.size() == 1);
        assertEquals(SyncManager.SyncStatus.Error, events.wrong.get(0));
        assertEquals("1-1004", db.buildWrongSyncData(car.name, SubjectType.ONE.name).getAdd());
    }
}
