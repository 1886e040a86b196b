package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.garmetro.mtbb.Screens;
import com.garmetro.mtbb.module.common.SelectBaseInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;

import app.config.AppConfig2;
import app.util.SharedPrefs;
import netcache.NetCache;
import stubserver.StubServer;

/**
 * JSON as the start screen reads it: the new-rule question list comes from the server's reply
 * object, or offline from its cached text, and a cached copy that is not valid JSON changes
 * nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

    private static final String LIST_URL = "https://rapi.service.example/data/banner/app_json_xinguiti_xgt2022.json";

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        SharedPrefs.putString(RuntimeEnvironment.getApplication(), "env_list", server.envList());
        AppConfig2.historyList = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theServersListIsReadAtStart() throws Exception {
        server.hold("xgt2022", "\"120301,120302\"");

        agreeOnStart();
        long end = System.currentTimeMillis() + 10_000;
        while (AppConfig2.historyList == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(Arrays.asList("120301", "120302"), AppConfig2.historyList);
    }

    @Test
    public void offlineACachedCopyCutShortIsIgnored() throws Exception {
        File cache = NetCache.cacheFile("xgt2022", LIST_URL, new LinkedHashMap<>());
        cache.getParentFile().mkdirs();
        Files.write(cache.toPath(), "{\"result\":\"success\",\"data\":{\"xgt2022\":\"1203"
                .getBytes(StandardCharsets.UTF_8));
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Activity next = agreeOnStart();

        assertTrue(next instanceof SelectBaseInfoActivity);
        assertNull(AppConfig2.historyList);
    }

    private static Activity agreeOnStart() {
        Screens.clear();
        Activity welcome = Screens.launch(Screens.launcherIntent());
        assertTrue(Screens.tap(welcome, "Agree"));
        return Screens.follow(welcome);
    }
}
