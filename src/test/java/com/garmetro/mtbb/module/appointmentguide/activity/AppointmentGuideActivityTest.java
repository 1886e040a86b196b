package com.garmetro.mtbb.module.appointmentguide.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garmetro.mtbb.MediaScreens;
import com.garmetro.mtbb.R;
import com.garmetro.mtbb.bean.CarType;
import com.garmetro.mtbb.module.web.ui.activity.LinkWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.util.SharedPrefs;
import stubserver.StubServer;

/** The exam appointment guide, from the exam page's guide entry. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentGuideActivityTest {

    StubServer server;

    @Before
    public void server() throws Exception {
        server = StubServer.start(0);
        SharedPrefs.putString(RuntimeEnvironment.getApplication(), "env_list", server.envList());
    }

    @After
    public void stop() {
        server.stop();
    }

    static String items(String prefix, int count) {
        StringBuilder json = new StringBuilder("[");
        for (int i = 1; i <= count; i++) {
            json.append(i > 1 ? "," : "").append("{\"title\":\"").append(prefix).append(i)
                    .append("\",\"url\":\"https://hd.example/12123/").append(prefix.length()).append('_').append(i)
                    .append(".html\",\"img\":\"\",\"imgs\":\"\",\"tags\":\"\",\"pdt\":\"2024-05-01 08:00:00\"}");
        }
        return json.append(']').toString();
    }

    @Test
    public void channelTabsListTheirArticlesPageByPage() {
        server.hold("headlines/12123_yy", items("预约", 2));
        server.hold("headlines/12123_app", items("APP使用说明", 25));
        Activity main = MediaScreens.openMain(CarType.MOTOR_D);
        // The guide entries show once the app config ("y") has come.
        assertTrue(MediaScreens.waitFor(() -> main.findViewById(R.id.iv_guide).isShown()));
        AppointmentGuideActivity guide = (AppointmentGuideActivity) MediaScreens.tap(main, "iv_guide");
        assertEquals("12123知识库", MediaScreens.text(guide, "tvTitle"));
        assertTrue(MediaScreens.waitFor(() -> rows(list(guide, 0)).size() == 3));
        assertEquals("[预约1, 预约2, No more]", rows(list(guide, 0)).toString());

        // The second channel answers 20 a page; scrolling to its end brings the rest.
        MediaScreens.tap(guide, "APP使用");
        assertEquals(1, ((ViewPager) guide.findViewById(R.id.tabVp)).getCurrentItem());
        ListView app = list(guide, 1);
        assertTrue(MediaScreens.waitFor(() -> rows(app).size() == 20));
        for (int i = 0; i < 20 && rows(app).size() == 20; i++) {
            app.setSelection(i);
            MediaScreens.settle(guide);
        }
        assertTrue(MediaScreens.waitFor(() -> rows(app).size() == 26));
        assertEquals("APP使用说明25", rows(app).get(24));

        app.performItemClick(null, 3, 3);
        Activity page = MediaScreens.settle(guide);
        assertTrue(page instanceof LinkWebActivity);
        assertEquals("https://hd.example/12123/7_4.html", page.getIntent().getStringExtra("EXTRA_URL"));
    }

    /** The list of the pager's page at this position. */
    static ListView list(Activity activity, int page) {
        ViewPager pager = activity.findViewById(R.id.tabVp);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).requireView().findViewById(R.id.lvHeadlines);
    }

    static List<String> rows(ListView view) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            View row = view.getAdapter().getView(i, null, view);
            TextView title = row.findViewById(R.id.tv_title);
            titles.add(title != null ? title.getText().toString()
                    : ((TextView) row.findViewById(R.id.item_nomore)).getText().toString());
        }
        return titles;
    }
}
