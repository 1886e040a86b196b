package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.garmetro.mtbb.Screens;
import com.garmetro.mtbb.module.common.SelectBaseInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.toast.ToastView;

/**
 * The app's toast as the first-run screen uses it: Save without a city shows a warning toast with
 * its icon for 1.5 s.
 */
@RunWith(RobolectricTestRunner.class)
public class ToastHelperTest {

    @Test
    public void saveWithoutACityWarnsInAToastThatHidesAfterItsTime() {
        Screens.clear();
        Activity screen = Screens.launch(Screens.launcherIntent());
        Screens.tap(screen, "Agree");
        screen = Screens.follow(screen);
        assertTrue(screen instanceof SelectBaseInfoActivity);

        assertTrue(Screens.tap(screen, "tv_save"));
        shadowOf(Looper.getMainLooper()).idle();

        Toast toast = ShadowToast.getLatestToast();
        ToastView view = (ToastView) toast.getView();
        assertEquals("请选择你的学车城市", view.titleView.getText().toString());
        assertEquals(View.VISIBLE, view.titleView.getVisibility());
        assertEquals(View.VISIBLE, view.imageView.getVisibility());
        assertFalse(shadowOf(toast).isCancelled());
        assertFalse(screen.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(shadowOf(toast).isCancelled());
    }
}
