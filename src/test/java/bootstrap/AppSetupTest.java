package bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.config.AppConfig2;
import app.exam.db.ExamDatabase;
import app.util.SharedPrefs;

/**
 * The start-up the application runs before any screen (AppSetup.appStart): on a fresh install and
 * on an upgrade, handleVersionUpgrade installs the bundled databases and records the version.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSetupTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aFreshInstallGetsTheBundledDatabases() {
        // The application has started on a fresh install (or on the install an earlier test made).
        File base = new File(ExamDatabase.Companion.getBaseDbPath());
        assertTrue(base.isFile());
        assertTrue(new File(ExamDatabase.Companion.getUserDbPath()).isFile());
        assertTrue(new File(base.getParentFile(), "mtbb_vip.sqlite").isFile());
        assertTrue(questionCount() > 0);
        assertEquals(1, SharedPrefs.getInt(app, "LAST_VERSION_CODE", -1));
        assertEquals(1, SharedPrefs.getInt(app, "DB_VERSION", -1));
    }

    @Test
    public void anUpgradeReplacesTheQuestionBankAndKeepsTheUsersRecords() {
        ExamDatabase db = ExamDatabase.getInstance();
        db.putAppKvString("test_marker", "mine");
        db.openDatabase().execSQL("delete from app_exam_base");
        SharedPrefs.putInt(app, "LAST_VERSION_CODE", 0);
        SharedPrefs.putInt(app, "DB_VERSION", 0);
        File shareImage = new File(AppConfig2.imagePath + AppConfig2.shareImageName);
        shareImage.delete();

        new AppSetup(app).handleVersionUpgrade();

        assertTrue(questionCount() > 0);
        assertEquals("mine", db.getKvValue("test_marker", null));
        assertTrue("rebuilt from the bundled logo", shareImage.isFile());
        assertEquals(1, SharedPrefs.getInt(app, "LAST_VERSION_CODE", -1));
        assertEquals(1, SharedPrefs.getInt(app, "DB_VERSION", -1));
    }

    private static int questionCount() {
        Cursor c = ExamDatabase.getInstance().openDatabase().rawQuery("select count(1) from app_exam_base", null);
        try {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            c.close();
        }
    }
}
