package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.garmetro.mtbb.module.mine.Account.tap;

import android.app.Activity;
import android.widget.TextView;

import com.garmetro.mtbb.Screens;
import com.garmetro.mtbb.bean.CarType;
import com.garmetro.mtbb.bean.SubjectType;
import com.garmetro.mtbb.module.common.SelectBaseInfoActivity;
import com.garmetro.mtbb.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The first-run choice of city, licence class and subject, made on the app's own screens, is read
 * back after a restart through the keys it was saved under.
 */
@RunWith(RobolectricTestRunner.class)
public class AppConfig2Test {

    @Test
    public void choicesMadeOnFirstRunAreBackAfterARestart() {
        Screens.clear();
        Activity screen = Screens.launch(Screens.launcherIntent());
        screen = tap(screen, "Agree");
        assertTrue(screen instanceof SelectBaseInfoActivity);
        screen = tap(screen, "rl_select_city");
        screen = tap(screen, "上海");
        // SelectCityActivity posts PcaChangedEvent; the base-info screen below receives it.
        assertEquals("上海", ((TextView) Screens.find(Screens.front(screen), "tv_city")).getText().toString());
        screen = tap(screen, "fl_d");
        screen = tap(screen, "tv_save");
        assertTrue(screen instanceof MainActivity);
        screen = tap(screen, "科四");
        assertEquals(SubjectType.FOUR, AppConfig2.getSubject());

        // A new process starts with the fields' initial values; the application then restores.
        AppConfig2.pca = null;
        AppConfig2.defaultCarType = CarType.MOTOR_E;
        AppConfig2.subject = SubjectType.ONE;
        AppConfig2.restore(RuntimeEnvironment.getApplication());

        assertEquals("上海", AppConfig2.getPca().getDiquName());
        assertEquals(CarType.MOTOR_D, AppConfig2.getCarType());
        assertEquals(SubjectType.FOUR, AppConfig2.getSubject());
        // Consent was given before, so the launcher now goes straight to the main screen.
        Screens.clear();
        screen = Screens.launch(Screens.launcherIntent());
        assertTrue(screen instanceof MainActivity);
        assertEquals("上海", ((TextView) Screens.find(Screens.front(screen), "tvCity")).getText().toString());
    }
}
