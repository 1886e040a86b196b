package app.exam.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.garmetro.mtbb.bean.CarType;
import com.garmetro.mtbb.bean.SubjectType;
import com.garmetro.mtbb.module.exam.bean.AppExamZx;
import com.garmetro.mtbb.module.exam.bean.ExamData;
import com.garmetro.mtbb.module.exampage.bean.ExamRuleBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.config.AppConfig2;
import app.util.SharedPrefs;

/**
 * The bundled exam databases as the practice screens use them: questions by chapter, special topic
 * and ids for the user's region, what an answer or a favourite does to the user's books, the mock
 * paper the rules draw, and the upgrade scripts replayed when the databases are installed.
 * Records are kept per licence class, so each test takes its own.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamDatabaseTest {

    private final ExamDatabase db = ExamDatabase.Companion.getInstance();

    @Test
    public void chapterQuestionsAreTheNationalOnesAndThoseOfTheUsersRegion() {
        AppConfig2.setPca("31");
        List<ExamData> shanghai = db.listBasesByChapter(CarType.MOTOR_E, SubjectType.ONE, 1);
        assertEquals(16, shanghai.size());
        for (ExamData question : shanghai) {
            assertEquals(0, db.getExamByBaseId(question.baseId).pca);
            assertEquals(1, question.sortId);
        }
        AppConfig2.setPca("11");
        assertEquals(18, db.listBasesByChapter(CarType.MOTOR_E, SubjectType.ONE, 1).size());
        AppConfig2.setPca("31");
    }

    @Test
    public void specialTopicQuestionsAreThoseOfTheTopicAndAsManyAsItsCount() {
        AppConfig2.setPca("31");
        List<ExamData> signs = db.listBasesByCategory(CarType.MOTOR_E, SubjectType.ONE, 202);
        for (ExamData question : signs) {
            assertTrue(db.getExamByBaseId(question.baseId).specialId.contains("202"));
        }
        for (AppExamZx topic : db.loadSpecialStats(CarType.MOTOR_E, SubjectType.ONE, 200)) {
            if (topic.getSpeID() == 202) {
                assertEquals(signs.size(), topic.getCount());
            }
        }
        assertEquals(7, signs.size());
        for (ExamData question : db.listBasesByCategory(CarType.MOTOR_E, SubjectType.ONE, 402)) {
            assertFalse(db.getExamByBaseId(question.baseId).tp.isEmpty());
        }
        for (ExamData question : db.listBasesByCategory(CarType.MOTOR_E, SubjectType.ONE, 301)) {
            assertEquals(1, db.getExamByBaseId(question.baseId).tx);
        }
        assertTrue(db.listBasesByCategory(CarType.MOTOR_E, SubjectType.ONE, 403).isEmpty());
    }

    @Test
    public void idsKeepTheirOrderAndLoseThoseNotInTheBank() {
        assertEquals("1023,1001", db.filterExistingBaseIds("kmy", "mtc_e", "1023,9999,1001"));
        assertEquals("", db.filterExistingBaseIds("kms", "mtc_e", "1023"));
        ExamData question = db.getExamByBaseId("1023");
        question.analysisTmAndOption();
        assertEquals(2, question.tx);
        assertEquals("A", question.da);
        assertEquals(4, question.options.length);
        assertEquals(null, db.getExamByBaseId("9999"));
    }

    @Test
    public void aWrongAnswerFillsTheWrongBookAndRightOnesCountTowardsLeavingIt() {
        CarType car = CarType.MOTOR_F;
        ExamData question = db.getExamByBaseId("1017");
        question.answerStatus = 1;
        db.recordAnswer(car, SubjectType.ONE, question);
        assertTrue(wrongBook(car).isEmpty());

        question.answerStatus = -1;
        db.recordAnswer(car, SubjectType.ONE, question);
        assertEquals(Set.of("1017"), wrongBook(car));
        question.answerStatus = 1;
        db.recordAnswer(car, SubjectType.ONE, question);
        db.recordAnswer(car, SubjectType.ONE, question);
        assertEquals(2, db.getRightCount(car, SubjectType.ONE, question));
        question.answerStatus = -1;
        db.recordAnswer(car, SubjectType.ONE, question);
        assertEquals(0, db.getRightCount(car, SubjectType.ONE, question));

        db.resetExamCtj(car, SubjectType.ONE, question);
        assertTrue(wrongBook(car).isEmpty());
    }

    @Test
    public void aFavouriteIsKeptOnceUntilRemoved() {
        CarType car = CarType.MOTOR_D;
        ExamData question = db.getExamByBaseId("1024");
        db.addToCollect(car, SubjectType.ONE, question);
        db.addToCollect(car, SubjectType.ONE, question);
        assertTrue(db.isCollected(car, SubjectType.ONE, "1024"));
        assertEquals(1, db.listCollectedBases(car, SubjectType.ONE, 0).size());
        assertEquals(1, db.listCollectedBases(car, SubjectType.ONE, 2).size());
        assertTrue(db.listCollectedBases(car, SubjectType.ONE, 1).isEmpty());

        db.updateExamCollectStatus(car, SubjectType.ONE, question);
        assertFalse(db.isCollected(car, SubjectType.ONE, "1024"));
        assertTrue(db.listCollectedBases(car, SubjectType.ONE, 0).isEmpty());
    }

    @Test
    public void deletingAnAccountEmptiesEachOfItsBooks() {
        CarType car = CarType.MOTOR;
        db.putAppKvString("last_user", "4242");
        ExamData question = db.getExamByBaseId("1017");
        question.answerStatus = -1;
        db.recordAnswer(car, SubjectType.ONE, question);
        db.addToCollect(car, SubjectType.ONE, question);
        assertEquals(Set.of("1017"), wrongBook(car));

        db.deleteUserRecords("4242");
        assertFalse(db.isCollected(car, SubjectType.ONE, "1017"));
        assertTrue(wrongBook(car).isEmpty());
        db.putAppKvString("last_user", "0");
    }

    @Test
    public void aMockPaperHasTheRulesCountsOfEachTypeAndTheRegionsQuestions() {
        AppConfig2.setPca("11");
        ExamRuleBean rule = db.findExamRule(CarType.MOTOR_E, SubjectType.ONE);
        assertEquals(30, rule.rule.time);
        assertEquals(90, rule.rule.pass);
        List<ExamData> paper = db.getExamPaperData(CarType.MOTOR_E, SubjectType.ONE, rule, false);
        assertEquals(rule.rule.pdt + rule.rule.xzt + rule.rule.dxt, paper.size());
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < paper.size(); i++) {
            ExamData question = paper.get(i);
            int tx = i < rule.rule.pdt ? 1 : i < rule.rule.pdt + rule.rule.xzt ? 2 : 3;
            assertEquals(tx, question.tx);
            ExamData stored = db.getExamByBaseId(question.baseId);
            assertEquals(tx, stored.tx);
            assertTrue(stored.pca == 0 || stored.pca == 11);
            ids.add(question.baseId);
        }
        assertEquals(paper.size(), ids.size());
        assertTrue(ids.containsAll(Set.of("1064", "1065")));

        AppConfig2.setPca("31");
        ExamRuleBean four = db.findExamRule(CarType.MOTOR_E, SubjectType.FOUR);
        assertEquals(10, four.rule.dxt);
        paper = db.getExamPaperData(CarType.MOTOR_E, SubjectType.FOUR, four, false);
        assertEquals(50, paper.size());
        assertEquals(3, paper.get(49).tx);
        assertEquals(3, paper.get(40).tx);
        assertEquals(2, paper.get(39).tx);
    }

    @Test
    public void upgradeScriptsRunOnlyForADatabaseOlderThanTheirVersion() {
        Application app = RuntimeEnvironment.getApplication();
        int installed = SharedPrefs.INSTANCE.getIntWithDefault(app, "DB_VERSION", -1);
        db.openExamDb().execSQL("drop table app_exam_train");
        db.isDatabaseReady();
        assertFalse(hasUserTable("app_exam_train"));

        SharedPrefs.INSTANCE.putInt(app, "DB_VERSION", 0);
        db.isDatabaseReady();
        assertTrue(hasUserTable("app_exam_train"));
        SharedPrefs.INSTANCE.putInt(app, "DB_VERSION", installed);
    }

    private Set<String> wrongBook(CarType car) {
        Set<String> ids = new HashSet<>();
        for (ExamData question : db.queryExamDataList(car, SubjectType.ONE, 0)) {
            ids.add(question.baseId);
        }
        return ids;
    }

    private boolean hasUserTable(String name) {
        Cursor cursor = db.queryUser("select count(1) from sqlite_master where type = 'table' and name = ?", new String[]{name});
        try {
            cursor.moveToFirst();
            return cursor.getInt(0) == 1;
        } finally {
            cursor.close();
        }
    }
}
