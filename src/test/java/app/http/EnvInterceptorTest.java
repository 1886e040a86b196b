package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.garmetro.mtbb.Screens;
import com.garmetro.mtbb.bean.EnvBean;
import com.garmetro.mtbb.bean.UpdateVersionResult;
import com.garmetro.mtbb.module.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import app.config.AppConfig2;
import app.util.Callback;
import app.util.SharedPrefs;
import stubserver.StubServer;
import util.JsonUtils;

/**
 * The test-environment route mtbb://env?t=&s=: it stores the pair in env_list, and the app's
 * calls to t then go to s.
 */
@RunWith(RobolectricTestRunner.class)
public class EnvInterceptorTest {

    private static final String VERSION_URL = "https://ac.examapp.example/version.php";
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        SharedPrefs.putString(app, "env_list", server.envList());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theEnvRouteSendsTheAppsCallsToTheGivenAddress() throws Exception {
        server.hold("release", "{\"versionCode\":7,\"versionName\":\"7.0\",\"url\":\"\"}");
        AppConfig2.setPca("31");
        String stub = "http://127.0.0.1:" + server.port() + "/ac.examapp.example/version.php";
        Screens.clear();
        Screens.launch(route("http://127.0.0.1:" + server.port() + "/files/unused"));
        Screens.launch(route(stub));

        // Each pair for the same address replaced the one before.
        EnvBean env = (EnvBean) JsonUtils.fromJson(SharedPrefs.getString(app, "env_list"), EnvBean.class);
        int pairs = 0;
        for (EnvBean.EnvItem item : env.getList()) {
            if (item.getT().contains(VERSION_URL)) {
                pairs++;
                assertEquals(stub, item.getS());
            }
        }
        assertEquals(1, pairs);

        AtomicReference<UpdateVersionResult> answer = new AtomicReference<>();
        ApiHelper.checkUpdate(new Callback<UpdateVersionResult>() {
            @Override
            public void onNext(UpdateVersionResult result) {
                answer.set(result);
            }

            @Override
            public void onError(Throwable e) {
            }
        });
        long end = System.currentTimeMillis() + 10_000;
        while (answer.get() == null) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("7.0", answer.get().getVersionName());
    }

    /** The main screen given the route as a link, as a scanned code or a web page hands it over. */
    private Intent route(String target) {
        Uri link = Uri.parse("mtbb://env").buildUpon().appendQueryParameter("t", VERSION_URL)
                .appendQueryParameter("s", target).build();
        return new Intent(app, MainActivity.class).putExtra("scheme", link.toString());
    }
}
