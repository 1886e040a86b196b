package app.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.garmetro.mtbb.MediaScreens;
import com.garmetro.mtbb.bean.CarType;
import com.garmetro.mtbb.module.exampage.bean.VideoBean;
import com.garmetro.mtbb.module.mine.AboutActivity;
import com.garmetro.mtbb.module.mine.FeedBackActivity;
import com.garmetro.mtbb.module.remind.ui.activity.RemindActivity;
import com.garmetro.mtbb.module.scan.ScanActivity;
import com.garmetro.mtbb.module.video.VideoPlayerKm23Activity;
import com.garmetro.mtbb.module.web.ui.activity.LinkWebActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.exam.db.ExamDatabase;
import app.util.SharedPrefs;
import stubserver.StubServer;

/** The mtbb:// router, links opened outside the app, the capture switch and the database upload. */
@RunWith(RobolectricTestRunner.class)
public class UriRouterTest {

    /** The screen the link starts from the main screen. */
    static Intent route(Activity from, String link) {
        UriRouter.INSTANCE.dispatch(from, Uri.parse(link));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void routesEachHostToItsScreen() {
        Activity main = MediaScreens.openMain(CarType.MOTOR_D);
        assertEquals(RemindActivity.class.getName(), route(main, "mtbb://remind").getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), route(main, "mtbb://about").getComponent().getClassName());

        Intent feedback = route(main, "mtbb://feedback?type=3&title=%E9%A2%98%E5%BA%93&extra=q12");
        assertEquals(FeedBackActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals(3, feedback.getIntExtra(FeedBackActivity.KEY_EXTRA_TYPE, 0));
        assertEquals("题库", feedback.getStringExtra(FeedBackActivity.KEY_EXTRA_TITLE));
        assertEquals("q12", feedback.getStringExtra(FeedBackActivity.KEY_EXTRA));

        Intent web = route(main, "mtbb://url?v=https%3A%2F%2Fhd.example%2Fa.html%3Fk%3D1&title=A");
        assertEquals(LinkWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://hd.example/a.html?k=1", web.getStringExtra("EXTRA_URL"));
        assertEquals("A", web.getStringExtra("EXTRA_TITLE"));
        assertNull(web.getStringExtra("EXTRA_MODEL"));

        // Full screen pages take the address after the host and have no title bar (model d).
        Intent full = route(main, "mtbb://fsurl/https://hd.example/b.html");
        assertEquals("https://hd.example/b.html", full.getStringExtra("EXTRA_URL"));
        assertEquals("d", full.getStringExtra("EXTRA_MODEL"));

        // Videos of subject 3 for two-wheelers, the given one first to play.
        Intent video = route(main, "mtbb://video?code=mtbb_km3_d_kb&km=km3&cx=mtc_d");
        assertEquals(VideoPlayerKm23Activity.class.getName(), video.getComponent().getClassName());
        assertEquals("mtbb_km3_d_kb", video.getStringExtra("cur_code"));
        ArrayList<?> list = (ArrayList<?>) video.getSerializableExtra("play_list");
        assertEquals("上车准备和起步", ((VideoBean.Data) list.get(0)).getTitle());
        assertEquals(3, list.size());

        UriRouter.INSTANCE.dispatch(main, Uri.parse("mtbb://scan"));
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(20000, scan.requestCode);
        shadowOf(main).getNextStartedActivity();

        // A host it does not know opens nothing.
        assertNull(route(main, "mtbb://nosuchplace?v=1"));
    }

    @Test
    public void pushLinkOpensTheAppOnItsScreen() {
        assertTrue(MediaScreens.openMain(CarType.MOTOR_D, "mtbb://about") instanceof AboutActivity);
    }

    /** A link for the system browser leaves the app, given after the host or as v. */
    @Test
    public void systemWebOpensTheLinkOutsideTheApp() {
        Activity main = MediaScreens.openMain(CarType.MOTOR_D);
        Intent view = route(main, "mtbb://systemweb/https://m.example.com/page?x=1");
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://m.example.com/page?x=1", view.getDataString());
        view = route(main, "mtbb://systemweb?v=https%3A%2F%2Fm.example.com%2Fq%3Fa%3D%E4%B8%AD");
        assertEquals(Uri.parse("https://m.example.com/q?a=中"), view.getData());
    }

    /** The capture switch is stored for the next start, and says so. */
    @Test
    public void sslSwitchStoresTheCaptureFlagForTheNextStart() {
        Activity main = MediaScreens.openMain(CarType.MOTOR_D);
        UriRouter.INSTANCE.dispatch(main, Uri.parse("mtbb://ssl?s=Y"));
        assertTrue(SharedPrefs.getBoolean(main, "enable_zb", false));
        assertEquals("已开启抓包，重启后生效", toast());
        UriRouter.INSTANCE.dispatch(main, Uri.parse("mtbb://ssl?s=n"));
        assertEquals(false, SharedPrefs.getBoolean(main, "enable_zb", true));
        assertEquals("已关闭抓包，重启后生效", toast());
    }

    /** The user database goes to the support server, and a feedback entry names where. */
    @Test
    public void pushUploadsTheUserDatabaseAndFilesItsAddress() throws Exception {
        StubServer server = StubServer.start(0);
        try {
            SharedPrefs.putString(RuntimeEnvironment.getApplication(), "env_list", server.envList());
            Activity main = MediaScreens.openMain(CarType.MOTOR_D);
            long size = new java.io.File(ExamDatabase.Companion.getDbPath()).length();
            // An unknown choice of database uploads nothing.
            UriRouter.INSTANCE.dispatch(main, Uri.parse("mtbb://push/dbcondition?v=none&isup2server=y"));
            UriRouter.INSTANCE.dispatch(main, Uri.parse("mtbb://push/dbcondition?v=user&updesc=crash42&isup2server=y"));
            assertTrue(MediaScreens.waitFor(() -> state(server).optJSONArray("feedback").length() > 0));

            JSONObject upload = state(server).getJSONArray("uploads").getJSONObject(0);
            assertEquals(size, upload.getLong("size"));
            JSONObject entry = state(server).getJSONArray("feedback").getJSONObject(0);
            assertEquals("9", entry.getString("type"));
            String url = "http://127.0.0.1:" + server.port() + "/files/" + upload.getString("name");
            assertEquals("crash42_{file:" + url + "}_后缀.sqlite", entry.getString("content"));
            assertEquals(1, state(server).getJSONArray("uploads").length());
        } finally {
            server.stop();
        }
    }

    static JSONObject state(StubServer server) {
        try {
            return new JSONObject(server.state());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The text of the toast shown last. */
    static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = ShadowToast.getLatestToast().getView().findViewById(com.garmetro.mtbb.R.id.yb_toast_title);
        return title.getText().toString();
    }
}
