package com.garmetro.mtbb.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.garmetro.mtbb.MediaScreens;
import com.garmetro.mtbb.R;
import com.garmetro.mtbb.Screens;
import com.garmetro.mtbb.bean.CarType;
import com.garmetro.mtbb.bean.SubjectType;
import com.garmetro.mtbb.module.common.SelectBaseInfoActivity;
import com.garmetro.mtbb.module.exam.ExamSxlxFrontActivity;
import com.garmetro.mtbb.module.login.LoginActivity;
import com.garmetro.mtbb.module.remind.ui.activity.RemindActivity;
import com.garmetro.mtbb.module.video.VideoPlayerActivity;
import com.garmetro.mtbb.module.web.ui.activity.LinkWebActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.config.AppConfig2;
import app.util.SharedPrefs;
import stubserver.StubServer;

/**
 * The main screen after the first run, opened as the launch screen opens it: its three tabs and
 * the pages they show, and the link it is given.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void chosenCityAndCarType() throws Exception {
        Screens.clear();
        server = StubServer.start(0);
        SharedPrefs.putString(app, "env_list", server.envList());
        // What the first-run screen saved: Shanghai, two-wheel motorcycle, subject one.
        AppConfig2.setPca("31");
        AppConfig2.setCarType(CarType.MOTOR_E);
        AppConfig2.setSubject(SubjectType.ONE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void opensOnTheExamTabOrTheTabItIsGiven() {
        Activity main = launch(new Intent());
        assertEquals(1, pager(main).getCurrentItem());
        assertEquals("上海", ((TextView) tab(main, 1).getView().findViewById(R.id.tvCity)).getText().toString());

        Screens.clear();
        main = launch(new Intent().putExtra("currentItemIndex", 0));
        assertEquals(0, pager(main).getCurrentItem());
        assertNotNull(Screens.find(tab(main, 0).getView(), "fl_bmxz"));
    }

    @Test
    public void aLinkGivenAtTheStartOpensItsScreen() {
        Activity front = launch(new Intent().putExtra("scheme", "mtbb://remind"));
        assertTrue(front instanceof RemindActivity);
    }

    @Test
    public void theEnrolTabOpensTheSignupVideosAndPages() {
        Activity main = launch(new Intent().putExtra("currentItemIndex", 0));
        View page = tab(main, 0).getView();

        Screens.find(page, "fl_kfbz").performClick();
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("mtbb_kfbz", video.getStringExtra("cur_code"));
        assertEquals(5, ((List<?>) video.getSerializableExtra("play_list")).size());

        Screens.find(page, "fl_fy").performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(LinkWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("file:///android_asset/entroll/xcfy.html", web.getStringExtra("EXTRA_URL"));
    }

    @Test
    public void theExamTabStoresTheSubjectShownAndItsCityOpensTheChoice() {
        Activity main = launch(new Intent());
        View examTab = tab(main, 1).getView();
        Screens.find(examTab, "科二").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) examTab.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(SubjectType.TWO, AppConfig2.getSubject());
        assertEquals("TWO", SharedPrefs.getString(app, "user_subject", null));

        // The study card of the "mine" tab switches the exam tab to subject four.
        selectTab(main, 2);
        Screens.find(tab(main, 2).getView(), "tvKs").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((ViewPager) examTab.findViewById(R.id.viewPager)).getCurrentItem());

        examTab.findViewById(R.id.tvCity).performClick();
        assertTrue(Screens.follow(main) instanceof SelectBaseInfoActivity);
    }

    @Test
    public void subjectOneCountsTheQuestionsOfTheCityAndOpensPractice() {
        Activity main = launch(new Intent());
        View subjectOne = subjectPage(main, 0);
        // The national bank only: Shanghai has no local questions in the bundled bank.
        assertEquals("0/63", ((TextView) subjectOne.findViewById(R.id.tv_sxlx_progress)).getText().toString());

        subjectOne.findViewById(R.id.fl_sxlx).performClick();
        Intent practice = shadowOf(main).getNextStartedActivity();
        assertEquals(ExamSxlxFrontActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals(SubjectType.ONE.name, practice.getStringExtra("km"));

        Screens.clear();
        AppConfig2.setPca("11");
        main = launch(new Intent());
        assertEquals("0/65", ((TextView) subjectPage(main, 0).findViewById(R.id.tv_sxlx_progress)).getText().toString());
    }

    @Test
    public void subjectTwoListsTheVideosOfTheCarTypeAndTheRidingTips() {
        Activity main = launch(new Intent());
        View subjectTwo = subjectPage(main, 1);
        assertEquals("二轮摩托", ((TextView) subjectTwo.findViewById(R.id.tv_km1)).getText().toString());
        RecyclerView videos = subjectTwo.findViewById(R.id.rv_videos1);
        assertEquals(3, videos.getAdapter().getItemCount());
        RecyclerView tips = subjectTwo.findViewById(R.id.rv_jsjq);
        assertEquals(2, tips.getAdapter().getItemCount());

        layOut(tips);
        tips.getChildAt(0).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals("file:///android_asset/jsjq/html/km2_qb.html", web.getStringExtra("EXTRA_URL"));
        assertEquals("起步平稳", web.getStringExtra("EXTRA_TITLE"));
    }

    @Test
    public void theAppConfigShowsOrHidesOnlyTheAppointmentGuide() {
        for (String yuekao : new String[] {"y", "n"}) {
            server.hold("appconfig", server.held("appconfig").replaceFirst("\"yuekaoConfig\":\"[yn]\"",
                    "\"yuekaoConfig\":\"" + yuekao + "\""));
            Activity main = MediaScreens.openMain(CarType.MOTOR_E);
            View one = subjectPage(main, 0);
            View two = subjectPage(main, 1);
            // "y" shows the guide entries named after the city; "n" hides just them.
            TextView guide = one.findViewById(R.id.tv_12123);
            boolean shown = yuekao.equals("y");
            assertTrue(MediaScreens.waitFor(() -> guide.isShown() == shown && two.findViewById(R.id.iv_guide).isShown() == shown
                    && (!shown || guide.getText().toString().equals("上海约考教程"))));
            assertTrue(one.findViewById(R.id.tv_dts).isShown() && two.findViewById(R.id.tv_ksgz).isShown());
        }
    }

    @Test
    public void theMineTabOffersSignInAndItsServices() {
        Activity main = launch(new Intent());
        selectTab(main, 2);
        View mine = tab(main, 2).getView();
        assertEquals("登录/注册", ((TextView) mine.findViewById(R.id.tvName)).getText().toString());

        mine.findViewById(R.id.llUserInfoRoot).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        mine.findViewById(R.id.function_text_remind).performClick();
        assertEquals(RemindActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the main screen as the launch screen does: its own intent, retargeted. */
    private Activity launch(Intent intent) {
        return Screens.launch(intent.setClass(app, MainActivity.class));
    }

    private static ViewPager2 pager(Activity main) {
        return main.findViewById(R.id.view_pager);
    }

    private static void selectTab(Activity main, int index) {
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(index).select();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment a tab shows (ViewPager2 tags them "f" + position). */
    private static Fragment tab(Activity main, int index) {
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("f" + index);
    }

    private static View subjectPage(Activity main, int index) {
        ViewPager subjects = tab(main, 1).getView().findViewById(R.id.viewPager);
        return ((androidx.fragment.app.FragmentPagerAdapter) subjects.getAdapter()).getItem(index).getView();
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }
}
