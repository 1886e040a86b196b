package hotupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static com.garmetro.mtbb.Screens.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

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


import app.config.AppConfig2;
import app.exam.db.ExamDatabase;
import app.util.SharedPrefs;
import stubserver.StubServer;

/**
 * The question-bank update row of the "mine" tab against the stand-in server: a newer package is
 * downloaded and its SQL run on the question bank; with nothing newer the dialog says so.
 */
@RunWith(RobolectricTestRunner.class)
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
        main = Screens.launch(new Intent(app, MainActivity.class).putExtra("currentItemIndex", 2));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aNewerPackageIsDownloadedAndRunOnTheQuestionBank() throws Exception {
        server.hold("tiku", "[{\"version\":\"2\",\"note\":\"新增1题\",\"type\":\"999\",\"upgrade\":\"\",\"operate\":\"\","
                + "\"sql\":\"insert into app_kv (strKey, strVal) values ('hot_update', 'applied');\\n\"}]");
        updateRow().performClick();

        waitFor(() -> "applied".equals(ExamDatabase.getInstance().getKvStrValue("hot_update")));
        assertEquals("2", ExamDatabase.getInstance().getKvStrValue("TKDBV"));
    }

    @Test
    public void withNothingNewerTheDialogSaysSo() throws Exception {
        updateRow().performClick();

        waitFor(() -> Screens.find(Screens.front(main), "no_update") != null);
        assertEquals(HotUpdateManager.UpdateState.YB_TIKU_UPDATE_TYPE_NONE, HotUpdateManager.INSTANCE.getUpdateState());
    }

    private View updateRow() {
        View mine = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("f2").getView();
        View row = mine.findViewById(R.id.rl_layout_called);
        assertNotNull(row);
        return row;
    }
}
