package com.garmetro.mtbb.module.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.garmetro.mtbb.Screens.waitFor;
import static com.garmetro.mtbb.module.mine.Account.tap;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.Screens;
import com.garmetro.mtbb.module.mine.Account;
import com.garmetro.mtbb.bean.CarType;
import com.garmetro.mtbb.bean.SubjectType;
import com.garmetro.mtbb.module.exampage.SubjectTwoThreeFragment;
import com.garmetro.mtbb.module.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import app.config.AppConfig2;
import app.exam.db.ExamDatabase;
import app.util.SharedPrefs;
import stubserver.StubServer;

/**
 * The choice of learning city and licence class: refused without a city on the first run, and,
 * reached again from the exam tab, saved and passed on to the main screen and to the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectBaseInfoActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        Screens.clear();
        server = StubServer.start(0);
        SharedPrefs.putString(app, "env_list", server.envList());
        AppConfig2.setCarType(CarType.MOTOR_E);
        AppConfig2.setSubject(SubjectType.ONE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theFirstRunWithoutACityAsksForOneAndStays() {
        AppConfig2.setPca(null);
        Activity screen = Screens.launch(new Intent(app, SelectBaseInfoActivity.class));
        screen = tap(screen, "fl_d");
        screen = tap(screen, "tv_save");

        assertTrue(screen instanceof SelectBaseInfoActivity);
        assertFalse(screen.isFinishing());
        assertNotNull("the warning shows", Screens.find(ShadowToast.getLatestToast().getView(), "请选择你的学车城市"));
        assertNull(AppConfig2.getPca());
        assertEquals(CarType.MOTOR_E, AppConfig2.getCarType());
    }

    @Test
    public void aNewCarTypeChosenFromTheExamTabReachesItsPages() {
        AppConfig2.setPca("31");
        Activity main = Screens.launch(new Intent(app, MainActivity.class));
        View examTab = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("f1").getView();
        examTab.findViewById(R.id.tvCity).performClick();
        Activity screen = Screens.follow(main);
        assertEquals("上海", ((TextView) screen.findViewById(R.id.tv_city)).getText().toString());

        screen = tap(screen, "fl_d");
        screen = tap(screen, "tv_save");

        assertTrue("back on the same main screen", screen == main);
        assertEquals(CarType.MOTOR_D, AppConfig2.getCarType());
        assertEquals("MOTOR_D", SharedPrefs.getString(app, "user_car_type", null));
        ViewPager subjects = examTab.findViewById(R.id.viewPager);
        SubjectTwoThreeFragment two = (SubjectTwoThreeFragment) ((FragmentPagerAdapter) subjects.getAdapter()).getItem(1);
        assertEquals("三轮摩托", ((TextView) two.getView().findViewById(R.id.tv_km1)).getText().toString());
        assertEquals("mtbb_km2_d_rz", two.getVideoList1().get(0).getCode());
    }

    @Test
    public void aSignedInUsersNewCityGoesToTheirProfile() throws Exception {
        String sqh = signUp("13800000003");
        AppConfig2.setPca("31");
        Activity screen = Screens.launch(new Intent(app, SelectBaseInfoActivity.class));
        screen = tap(screen, "rl_select_city");
        screen = tap(screen, "北京");
        screen = tap(screen, "tv_save");

        assertEquals("北京", AppConfig2.getPca().getDiquName());
        waitFor(() -> server.state().contains("\"PCA\":\"11\""));
        assertTrue(server.state().contains("\"PCAName\":\"北京\""));
        assertEquals(sqh, ExamDatabase.getInstance().getKvValue("current_user", null));
    }

    /** Signs up on the stand-in and stores the login as the login screens do. */
    private String signUp(String phone) throws Exception {
        com.google.gson.JsonObject data = Account.signUp(server, phone);
        String sqh = data.get("SQH").getAsString();
        ExamDatabase.getInstance().putAppKvString("current_user", sqh);
        ExamDatabase.getInstance().putAppKvString("current_user_sqhkey", data.get("SQHKEY").getAsString());
        return sqh;
    }
}
