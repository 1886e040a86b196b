package hotupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static com.garmetro.mtbb.Screens.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.Screens;
import com.garmetro.mtbb.ViewAnimations;
import com.garmetro.mtbb.bean.CarType;
import com.garmetro.mtbb.bean.SubjectType;
import com.garmetro.mtbb.module.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.google.gson.JsonParser;

import alert.ShadowAnimationOnDevice;

import app.config.AppConfig2;
import app.exam.db.ExamDatabase;
import app.util.SharedPrefs;
import app.util.VipManager;
import stubserver.StubServer;

/**
 * The question-bank update row of the "mine" tab against the stand-in server: a newer package is
 * downloaded and its SQL run on the question bank; with nothing newer the dialog says so. A package
 * that asks first (type 0) is asked of a VIP user only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAnimationOnDevice.class)
public class HotUpdateManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private Activity main;

    @Before
    public void mainScreenOnTheMineTab() throws Exception {
        Screens.clear();
        ViewAnimations.useReal();
        server = StubServer.start(0);
        SharedPrefs.putString(app, "env_list", server.envList());
        AppConfig2.setPca("31");
        AppConfig2.setCarType(CarType.MOTOR_E);
        AppConfig2.setSubject(SubjectType.ONE);
        // a new start: nothing waits from an earlier test
        HotUpdateManager.INSTANCE.setUpdateState(HotUpdateManager.UpdateState.YB_TIKU_UPDATE_TYPE_NONE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aNewerPackageIsDownloadedAndRunOnTheQuestionBank() throws Exception {
        String version = hold("999", "hot_update");
        updateRow().performClick();

        waitFor(() -> "applied".equals(ExamDatabase.getInstance().getKvStrValue("hot_update")));
        // the version is recorded once its SQL has run
        waitFor(() -> version.equals(ExamDatabase.getInstance().getKvStrValue("TKDBV")));
    }

    @Test
    public void withNothingNewerTheDialogSaysSo() throws Exception {
        updateRow().performClick();

        waitFor(() -> Screens.find(Screens.front(main), "no_update") != null);
        assertEquals(HotUpdateManager.UpdateState.YB_TIKU_UPDATE_TYPE_NONE, HotUpdateManager.INSTANCE.getUpdateState());
    }

    @Test
    public void aVipUserIsAskedThenSeesTheProgressAndTheSqlRun() throws Exception {
        // the user is paid: the product list the app keeps for them runs to 2999
        ExamDatabase.getInstance().putAppKvString("current_user", "200701");
        ExamDatabase.getInstance().putAppKvObject(VipManager.Companion.buildProductsCacheKey(),
                JsonParser.parseString("{\"data\":[{\"cod1\":\"mtc_e\",\"cod2\":\"km1\",\"expire\":\"2999-01-01 00:00:00\"}]}"));
        String version = hold("0", "vip_update");
        updateRow().performClick();

        waitFor(() -> Screens.tap(main, "update"));
        View dialog = Screens.front(main);
        waitFor(() -> "100%".equals(((TextView) dialog.findViewById(R.id.progress_text)).getText().toString()));
        assertEquals("applied", ExamDatabase.getInstance().getKvStrValue("vip_update"));
        // the version is recorded once its SQL has run
        waitFor(() -> version.equals(ExamDatabase.getInstance().getKvStrValue("TKDBV")));
    }

    @Test
    public void anUnpaidUserIsNotAskedAndNothingRuns() throws Exception {
        ExamDatabase.getInstance().putAppKvString("current_user", "200702");
        String version = hold("0", "unpaid_update");
        updateRow().performClick();

        waitFor(() -> HotUpdateManager.INSTANCE.getUpdateState() == HotUpdateManager.UpdateState.YB_TIKU_UPDATE_TYPE_WAITALERT);
        assertNull(Screens.find(Screens.front(main), "update"));
        assertNull(ExamDatabase.getInstance().getKvStrValue("unpaid_update"));
        assertNotEquals(version, ExamDatabase.getInstance().getKvStrValue("TKDBV"));
    }

    /** Holds a package one version above the bank's, of this type (0 asks first); its SQL stores "applied" under key. */
    private String hold(String type, String key) {
        String version = String.valueOf(Long.parseLong(ExamDatabase.getInstance().getKvStrValue("TKDBV")) + 1);
        server.hold("tiku", "[{\"version\":\"" + version + "\",\"note\":\"新增1题\",\"type\":\"" + type + "\",\"upgrade\":\"\",\"operate\":\"\","
                + "\"sql\":\"insert into app_kv (strKey, strVal) values ('" + key + "', 'applied');\\n\"}]");
        return version;
    }

    private View updateRow() {
        main = Screens.launch(new Intent(app, MainActivity.class).putExtra("currentItemIndex", 2));
        View mine = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("f2").getView();
        View row = mine.findViewById(R.id.rl_layout_called);
        assertNotNull(row);
        return row;
    }
}
