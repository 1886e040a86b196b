package com.garmetro.mtbb.module.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.garmetro.mtbb.Screens;
import com.garmetro.mtbb.bean.UserInfoDefault;
import com.garmetro.mtbb.module.login.ImproveInfoActivity;
import com.garmetro.mtbb.module.main.MainActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.config.AppConfig2;
import app.exam.db.ExamDatabase;
import app.toast.ToastManager;
import app.util.SharedPrefs;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubserver.StubServer;

/**
 * The account tests' part of the host (its tap serves the start and exam tests too): the backend stand-in, the "mine" tab as the app shows it
 * after the first-run choice of city, typing, waiting for replies, and what a toast said.
 */
public final class Account {

    private Account() {
    }

    /**
     * For a test class's @BeforeClass, before the app starts: Retrofit picks its platform by the
     * VM's name, and only on "Dalvik" hands its callbacks to the main thread, as on a device.
     */
    public static void likeADevice() {
        System.setProperty("java.vm.name", "Dalvik");
    }

    /** Starts the stand-in and points the app's env_list setting at it. */
    public static StubServer startServer() throws Exception {
        StubServer server = StubServer.start(0);
        SharedPrefs.putString(RuntimeEnvironment.getApplication(), "env_list", server.envList());
        return server;
    }

    /** MainActivity on its "mine" tab, the city (上海) chosen as on the first run. */
    public static Activity openMine() {
        Screens.clear();
        AppConfig2.setPca("31");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("currentItemIndex", 2);
        return Screens.launch(intent);
    }

    /** Taps a view on the screen in front as a finger would and follows the screen that opens or closes. */
    public static Activity tap(Activity activity, String textOrId) {
        if (!Screens.tap(activity, textOrId)) {
            throw new AssertionError(textOrId + " is not on " + activity.getClass().getSimpleName());
        }
        return Screens.follow(activity);
    }

    /** Taps a row of a list (an action sheet's items) as a finger would: the list reports it. */
    public static void tapRow(Activity activity, String text) {
        View row = Screens.find(Screens.front(activity), text);
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, String id, String text) {
        ((EditText) Screens.find(Screens.front(activity), id)).setText(text);
    }

    /**
     * Lets the main looper's clock run along with real time until the condition holds (replies
     * come from the stand-in on other threads; the app's own delays run on the main looper).
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        boolean met = condition.getAsBoolean();
        while (!met && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(10);
            met = condition.getAsBoolean();
        }
        if (!met) {
            throw new AssertionError("timed out");
        }
    }

    /**
     * Signs in from the "mine" header with an SMS code, as a user does; a new user then faces the
     * profile form (ImproveInfoActivity), which is returned.
     */
    public static Activity signIn(StubServer server, String phone) throws InterruptedException {
        if (UserInfoDefault.isLoginFlg()) {
            UserInfoDefault.logout(RuntimeEnvironment.getApplication());
        }
        ExamDatabase.Companion.getInstance().putAppKvString("verify_count", "0");
        Activity activity = tap(openMine(), "llUserInfoRoot");
        type(activity, "phone_input", phone);
        tap(activity, "get_captcha_button");
        waitUntil(() -> server.smsCode(phone) != null && "验证码已发送".equals(toast()));
        type(activity, "code_input", server.smsCode(phone));
        tap(activity, "agree_check");
        return waitForScreen(tap(activity, "login_button"), ImproveInfoActivity.class);
    }

    /**
     * Signs a phone number up on the stand-in with the SMS code it sent, as the login screen's
     * calls do; gives the reply's data (SQH, SQHKEY, NickName).
     */
    public static JsonObject signUp(StubServer server, String phone) throws Exception {
        quickLogin(server, "username=" + phone);
        String reply = quickLogin(server, "username=" + phone + "&verifyCode=" + server.smsCode(phone));
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data");
    }

    private static String quickLogin(StubServer server, String form) throws Exception {
        Request request = new Request.Builder().url("http://127.0.0.1:" + server.port() + "/auth.app-account.example/api/quicklogin")
                .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), form)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** Follows the screens the app opens or closes until one of this class is in front. */
    public static Activity waitForScreen(Activity activity, Class<? extends Activity> screen) throws InterruptedException {
        Activity[] front = {activity};
        waitUntil(() -> screen.isInstance(front[0] = Screens.follow(front[0])));
        return front[0];
    }

    /** WeChat is on this device: the WeChat SDK, which checks no signature here, finds its package. */
    public static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** A request the WeChat SDK started for the WeChat app, or null: taken off the started screens. */
    public static Intent takeWeChatRequest() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        if (next != null && next.getComponent() != null && "com.tencent.mm".equals(next.getComponent().getPackageName())) {
            return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return null;
    }

    /**
     * Waits for the WeChat SDK's request to the WeChat app (sent from the entry page's own
     * thread) and takes it off the started screens.
     */
    public static Intent weChatRequest() throws InterruptedException {
        Intent[] request = {null};
        waitUntil(() -> (request[0] = takeWeChatRequest()) != null);
        return request[0];
    }

    /** The text of the last toast the app showed (ToastManager keeps its view). */
    public static String toast() {
        return ToastManager.toastView == null ? null : ToastManager.toastView.title;
    }
}
