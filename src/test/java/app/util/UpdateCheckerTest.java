package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.garmetro.mtbb.Screens.waitFor;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.Screens;
import com.garmetro.mtbb.ViewAnimations;
import com.garmetro.mtbb.dialog.CustomUpdateDialog;
import com.garmetro.mtbb.module.mine.AboutActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

/**
 * "Check for updates" on the about screen against the stand-in's release: a newer one is offered
 * and, after the mobile-data warning, downloaded; the installed one is reported up to date.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private Activity about;

    @Before
    public void openAbout() throws Exception {
        Screens.clear();
        ViewAnimations.useReal();
        server = StubServer.start(0);
        SharedPrefs.putString(app, "env_list", server.envList());
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        about = Screens.launch(new Intent(app, AboutActivity.class));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aNewerReleaseIsOfferedAndDownloadedAfterTheMobileDataWarning() throws Exception {
        byte[] apk = "stand-in apk".getBytes(StandardCharsets.UTF_8);
        server.putFile("mtbb-1.1.apk", apk, "application/vnd.android.package-archive");
        server.hold("release", "{\"versionCode\":2,\"versionName\":\"1.1\",\"updateInfo\":\"修复已知问题\","
                + "\"url\":\"{base}/files/mtbb-1.1.apk\",\"tipCycle\":\"\",\"tipLevel\":\"\",\"tipMethod\":\"\",\"updateDT\":\"\"}");
        about.findViewById(R.id.layout_about_software_upgrade).performClick();

        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomUpdateDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("V1.1", ((TextView) offer.findViewById(R.id.update_dialog_title)).getText().toString());
        assertEquals("修复已知问题", ((TextView) offer.findViewById(R.id.update_dialog_content)).getText().toString());
        offer.findViewById(R.id.update_dialog_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(Screens.find(Screens.front(about), "您当前正在使用手机流量进行更新，是否继续？"));
        assertTrue(Screens.tap(about, "rl_right_btn_container"));
        File saved = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), app.getString(R.string.app_name) + ".apk");
        // Once the download completes the offer closes and the installer is asked for.
        waitFor(() -> !offer.isShowing());
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void theInstalledReleaseIsReportedUpToDate() throws Exception {
        about.findViewById(R.id.layout_about_software_upgrade).performClick();

        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertNotNull(Screens.find(ShadowToast.getLatestToast().getView(), "已经是最新版本，不需要更新"));
    }
}
