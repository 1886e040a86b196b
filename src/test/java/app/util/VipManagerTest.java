package app.util;

import static com.garmetro.mtbb.module.mine.Account.tap;
import static com.garmetro.mtbb.module.mine.Account.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.garmetro.mtbb.Screens;
import com.garmetro.mtbb.module.exam.ExamSttxFrontActivity;
import com.garmetro.mtbb.module.mine.Account;
import com.garmetro.mtbb.module.web.ui.activity.LinkWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import alert.ShadowAnimationOnDevice;
import app.deeplink.UriRouter;
import stubserver.StubServer;

/**
 * The VIP pages for a signed-in user who has bought nothing (the stand-in's VIP answers are
 * unpaid): the VIP card and the vip links the app's cards, pages and buttons follow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAnimationOnDevice.class)
public class VipManagerTest {

    private StubServer server;
    private Activity main;

    @BeforeClass
    public static void onDevice() {
        Account.likeADevice();
    }

    @Before
    public void setUp() throws Exception {
        server = Account.startServer();
        main = tap(Account.signIn(server, "13200001111"), "tv_common_title_left");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Follows a vip link from the main screen as the app does and waits for its VIP answer. */
    private Intent follow(String link) throws Exception {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started before the link
        }
        UriRouter.INSTANCE.dispatch(main, Uri.parse(link));

        Intent[] started = {null};
        waitUntil(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null || alert() != null);
        return started[0];
    }

    private static Dialog alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static String alertText(String id) {
        return ((TextView) Screens.find(alert().getWindow().getDecorView(), id)).getText().toString();
    }

    @Test
    public void theVipCardOpensTheSalesPageForANonMember() throws Exception {
        // In the background: the products asked for on the "mine" tab are none
        waitUntil(() -> "开通会员".equals(((TextView) main.findViewById(com.garmetro.mtbb.R.id.tv_vip_btn)).getText().toString()));
        assertEquals("专家课程助您快速拿证", ((TextView) main.findViewById(com.garmetro.mtbb.R.id.tv_vip_text)).getText().toString());
        assertTrue(((View) main.findViewById(com.garmetro.mtbb.R.id.vipInfo)).performClick());
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(LinkWebActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("EXTRA_URL");
        assertTrue(url, url.startsWith("https://hd.vipcenter.example/vipclass2/mtbb/?_ait=adv&isVIP=N&km=km1"));
        assertTrue(url, url.contains("comepage=mine_vipcard"));
    }

    @Test
    public void theSimplifiedBankAndTheErrorProneListAskToBuy() throws Exception {
        for (String model : new String[]{"vip500", "jxyct"}) {
            assertEquals(null, follow("mtbb://vip?model=" + model + "&km=km1&comepage=jjtk"));
            assertEquals("该功能只对VIP用户开放，请先开通VIP。", alertText("tv_message"));
            // "立即开通" leads to the VIP centre
            Screens.tap(main, "rl_right_btn_container");
            Intent page = shadowOf(main).getNextStartedActivity();
            assertEquals(LinkWebActivity.class.getName(), page.getComponent().getClassName());
            assertTrue(page.getStringExtra("EXTRA_URL").contains("isVIP=N"));
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertTrue(server.state().contains("\"pushes\":[]"));
    }

    @Test
    public void secretPapersAndFullScoreCourseShowTheirSalesPages() throws Exception {
        assertEquals("https://hd.vipcenter.example/vipclass2/?model=kqmj&_ait=adv&km=kmy",
                follow("mtbb://vip?model=kqmj&km=km1&sets=a").getStringExtra("EXTRA_URL"));
        assertEquals("https://hd.vipcenter.example/vipclass2/?model=mfjy&_ait=adv&km=kmy",
                follow("mtbb://vip?model=mfjy&km=km1&sets=a").getStringExtra("EXTRA_URL"));
    }

    @Test
    public void theCourseAndTheTrainingOpenButSendNoSingleLoginPush() throws Exception {
        // both modules are open to everyone (their check ignores the product); inside, only a
        // paying user's device is reported to the account's other devices (L8), so nothing is
        // sent.
        assertEquals("com.garmetro.mtbb.module.exam.ExamExpertCourseActivity",
                follow("mtbb://vip?model=zjkc&km=km1").getComponent().getClassName());
        Intent training = follow("mtbb://vip?model=sttx&km=km1");
        assertEquals(ExamSttxFrontActivity.class.getName(), training.getComponent().getClassName());
        Activity front = Screens.launch(training);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(front);
        assertTrue(server.state().contains("\"pushes\":[]"));
    }

    @Test
    public void theCourseOpensItsFirstStageWhoseLessonsLeadToTheVipPage() throws Exception {
        Activity detail = tap(Screens.launch(follow("mtbb://vip?model=zjkc&km=km1&cx=mtc")), "tv_begin_exam");
        assertEquals("第1阶段：道路交通安全法律法规", ((TextView) Screens.find(Screens.front(detail), "vip_toolbar_title_txt")).getText().toString());
        tap(detail, "去上课");
        // the unpaid answer shows the guide picture, whose tap opens the VIP centre on the course
        waitUntil(() -> alert() != null && Screens.find(Screens.front(detail), "image_view") != null);
        Screens.tap(detail, "image_view");
        String url = shadowOf(detail).getNextStartedActivity().getStringExtra("EXTRA_URL");
        assertTrue(url, url.contains("isVIP=N") && url.contains("openModel=zjkc"));
    }
}
