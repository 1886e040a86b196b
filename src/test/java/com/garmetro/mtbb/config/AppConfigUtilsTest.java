package com.garmetro.mtbb.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.garmetro.mtbb.Screens.waitFor;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.garmetro.mtbb.Screens;
import com.garmetro.mtbb.bean.UserInfoDefault;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import app.config.AppConfig2;
import app.exam.db.ExamDatabase;
import app.util.SharedPrefs;
import stubserver.StubServer;

/**
 * The remote app config (AppConfigUtils) and the other documents the launch screen fetches after
 * consent, from the stand-in server: applied at start, the cached copy on a failed fetch, and the
 * SQL patch files the config names.
 */
@RunWith(RobolectricTestRunner.class)
public class AppConfigUtilsTest {

    private static final String CONFIG_URL = "https://ac.examapp.example/getAppConfig.php";
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        Screens.clear();
        server = StubServer.start(0);
        SharedPrefs.putString(app, "env_list", server.envList());
        AppConfig.APP_CONFIG = null;
        AppConfig.APP_CONTROL_BEAN_NEW = null;
        AppConfig2.historyList = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theStartFetchesTheConfigAndTheListsAndAppliesThem() throws Exception {
        server.hold("appconfig", config("n", "0", "", ""));
        server.hold("xgt2022", "\"3301,3302\"");
        agreeAtLaunch();

        waitFor(() -> AppConfig.APP_CONFIG != null && AppConfig2.historyList != null && AppConfig.APP_CONTROL_BEAN_NEW != null);
        assertEquals("n", AppConfig.APP_CONFIG.getData().getYuekaoConfig());
        AppConfigBean cached = ExamDatabase.getInstance().getKvObject("app_global_config_jsonInfo", null, AppConfigBean.class);
        assertEquals("n", cached.getData().getYuekaoConfig());
        assertEquals(Arrays.asList("3301", "3302"), AppConfig2.historyList);
        assertEquals("1", AppConfig.APP_CONTROL_BEAN_NEW.getData().getOnlineVersion().getAndroid());
    }

    @Test
    public void aConfigNamingTheSignedInUserSignsThemOff() throws Exception {
        ExamDatabase.getInstance().putAppKvString("current_user", "200777");
        ExamDatabase.getInstance().putAppKvString("current_user_sqhkey", "key");
        server.hold("appconfig", config("y", "200777", "", ""));
        agreeAtLaunch();

        waitFor(() -> AppConfig.APP_CONFIG != null);
        assertFalse(UserInfoDefault.isLoginFlg());
    }

    @Test
    public void anHttpErrorOrBadJsonKeepsTheCachedConfig() throws Exception {
        ExamDatabase.getInstance().putAppKvString("app_global_config_jsonInfo",
                "{\"result\":\"success\",\"data\":{\"yuekaoConfig\":\"cached\"}}");

        redirectConfigTo("/files/missing");
        AppConfigUtils.getAppConfig(null);
        waitFor(() -> AppConfig.APP_CONFIG != null);
        assertEquals("cached", AppConfig.APP_CONFIG.getData().getYuekaoConfig());

        AppConfig.APP_CONFIG = null;
        server.putFile("config.txt", "<html>busy</html>".getBytes(StandardCharsets.UTF_8), "text/html");
        redirectConfigTo("/files/config.txt");
        AppConfigUtils.getAppConfig(null);
        waitFor(() -> AppConfig.APP_CONFIG != null);
        assertEquals("cached", AppConfig.APP_CONFIG.getData().getYuekaoConfig());
    }

    @Test
    public void sqlPatchesTheConfigNamesRunOncePerFile() throws Exception {
        server.putFile("exam.sql", "insert into app_kv (strKey, strVal) values ('patch', 'base 1');\n".getBytes(StandardCharsets.UTF_8), "text/plain");
        server.putFile("user.sql", "insert into app_kv (app_key, app_val) values ('patch', 'user 1');\n".getBytes(StandardCharsets.UTF_8), "text/plain");
        server.hold("appconfig", config("y", "0", "{base}/files/exam.sql", "{base}/files/user.sql"));

        AppConfigUtils.getAppConfig(null);
        waitFor(() -> "user 1".equals(ExamDatabase.getInstance().getKvValue("patch", null))
                && "base 1".equals(ExamDatabase.getInstance().getKvStrValue("patch")));

        // The same file names again: already downloaded, so nothing runs a second time.
        server.putFile("exam.sql", "update app_kv set strVal = 'base 2' where strKey = 'patch';\n".getBytes(StandardCharsets.UTF_8), "text/plain");
        AppConfig.APP_CONFIG = null;
        AppConfigUtils.getAppConfig(null);
        waitFor(() -> AppConfig.APP_CONFIG != null);
        // Longer than the one-second debounce a download would take.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("base 1", ExamDatabase.getInstance().getKvStrValue("patch"));
    }

    private void agreeAtLaunch() {
        Activity screen = Screens.launch(Screens.launcherIntent());
        assertTrue(Screens.tap(screen, "Agree"));
        Screens.follow(screen);
    }

    private static String config(String yuekao, String userLogoff, String examSql, String userSql) {
        JsonObject c = new JsonObject();
        c.addProperty("yuekaoConfig", yuekao);
        c.addProperty("userLogoff", userLogoff);
        c.addProperty("userEditionDt", "2020-01-01 00:00:00");
        c.addProperty("examSql", examSql);
        c.addProperty("userSql", userSql);
        return c.toString();
    }

    private void redirectConfigTo(String path) {
        JsonObject env = JsonParser.parseString(server.envList()).getAsJsonObject();
        JsonArray list = env.getAsJsonArray("list");
        for (JsonElement item : list) {
            if (CONFIG_URL.equals(item.getAsJsonObject().get("t").getAsString())) {
                item.getAsJsonObject().addProperty("s", "http://127.0.0.1:" + server.port() + path);
            }
        }
        SharedPrefs.putString(app, "env_list", env.toString());
    }
}
