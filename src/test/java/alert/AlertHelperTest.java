package alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garmetro.mtbb.Screens;
import com.garmetro.mtbb.module.common.SelectCityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * The alert as the city screen uses it: with location not allowed, tapping the location row
 * explains the request in an alert with its own content view and two buttons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAnimationOnDevice.class)
public class AlertHelperTest {

    private Activity cities;

    @Test
    public void locationAlertShowsItsContentCancelClosesItConfirmAsks() {
        Screens.clear();
        Activity screen = Screens.launch(Screens.launcherIntent());
        Screens.tap(screen, "Agree");
        screen = Screens.follow(screen);
        Screens.tap(screen, "rl_select_city");
        cities = Screens.follow(screen);
        assertTrue(cities instanceof SelectCityActivity);

        Dialog alert = tapLocationRow();
        View window = alert.getWindow().getDecorView();
        assertEquals("访问地理位置", text(window, "tv_permission"));
        assertEquals("取消", text(window, "tv_left"));
        assertEquals("同意申请权限", text(window, "tv_right"));

        assertTrue(Screens.tap(cities, "rl_left_btn_container"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(alert.isShowing());
        assertNull(shadowOf(cities).getLastRequestedPermission());

        alert = tapLocationRow();
        assertTrue(Screens.tap(cities, "rl_right_btn_container"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(alert.isShowing());
        ShadowActivity.PermissionsRequest request = shadowOf(cities).getLastRequestedPermission();
        assertNotNull(request);
        assertTrue(Arrays.asList(request.requestedPermissions).containsAll(Arrays.asList(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)));

        // The user allows it: the screen starts locating.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        cities.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("定位中...", label().getText().toString());
    }

    private Dialog tapLocationRow() {
        Screens.tap(cities, "location_layout");
        shadowOf(Looper.getMainLooper()).idle();
        if (!alertShowing()) {
            // A label without its prompt text only locates again, which without the permission
            // leaves this prompt; the next tap asks.
            assertEquals("无法定位，请手动选择城市", label().getText().toString());
            Screens.tap(cities, "location_layout");
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(alertShowing());
        return ShadowDialog.getLatestDialog();
    }

    private boolean alertShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    private TextView label() {
        return (TextView) Screens.find(cities.getWindow().getDecorView(), "location_city");
    }

    private static String text(View window, String id) {
        return ((TextView) Screens.find(window, id)).getText().toString();
    }
}
