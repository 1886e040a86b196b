package com.garmetro.mtbb.module.appointmentguide.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetro.mtbb.MediaScreens;
import com.garmetro.mtbb.R;
import com.garmetro.mtbb.Screens;
import com.garmetro.mtbb.bean.CarType;
import com.garmetro.mtbb.module.mine.AboutActivity;
import com.garmetro.mtbb.module.web.ui.activity.LinkWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig2;
import app.util.SharedPrefs;
import in.srain.cube.views.ptr.PtrFrameLayout;
import stubserver.StubServer;

/** The driving-licence headlines, from the exam page's headline block. */
@RunWith(RobolectricTestRunner.class)
public class HeadLinesActivityTest {

    StubServer server;

    @Before
    public void server() throws Exception {
        server = StubServer.start(0);
        SharedPrefs.putString(RuntimeEnvironment.getApplication(), "env_list", server.envList());
        AppConfig2.headLines = null;
    }

    @After
    public void stop() {
        server.stop();
    }

    static String item(String title, String url) {
        return "{\"title\":\"" + title + "\",\"url\":\"" + url + "\",\"img\":\"\",\"imgs\":\"\",\"tags\":\"\","
                + "\"viewdt\":\"2024-05-01\",\"pdt\":\"2024-05-01 08:00:00\"}";
    }

    @Test
    public void moreOpensTheListWhoseRowsOpenTheirLinksAndRefreshFillsTheExamPage() {
        StringBuilder held = new StringBuilder("[").append(item("关于驾考宝典", "mtbb://about"));
        for (int i = 1; i <= 6; i++) {
            held.append(',').append(item("考试资讯" + i, "https://hd.example/news/" + i + ".html"));
        }
        server.hold("headlines/motuo", held.append(']').toString());

        Activity main = MediaScreens.openMain(CarType.MOTOR_D);
        HeadLinesActivity list = (HeadLinesActivity) MediaScreens.tap(main, "More");
        assertTrue(MediaScreens.waitFor(() -> rows(list).size() == 8));
        assertEquals("关于驾考宝典", rows(list).get(0));
        assertEquals("考试资讯6", rows(list).get(6));
        assertEquals("No more", rows(list).get(7));

        Activity page = tapRow(list, 2);
        assertTrue(page instanceof LinkWebActivity);
        assertEquals("https://hd.example/news/2.html", page.getIntent().getStringExtra("EXTRA_URL"));
        page.finish();
        MediaScreens.settle(page);
        assertTrue(tapRow(list, 0) instanceof AboutActivity);
        Screens.screens.peekLast().get().finish();
        MediaScreens.settle(Screens.screens.peekLast().get());

        // A pull to refresh loads the list again, keeps it and fills the exam page's block.
        PtrFrameLayout pull = list.findViewById(R.id.ptr_frame_headlines);
        pull.autoRefresh();
        assertTrue(MediaScreens.waitFor(() -> AppConfig2.headLines != null && !pull.isRefreshing()
                && pull.getContentView().getTop() == 0 && rows(list).size() == 8));
        RecyclerView block = main.findViewById(R.id.rv_headline);
        assertTrue(MediaScreens.waitFor(() -> block.getAdapter().getItemCount() == 5));
    }

    @Test
    public void theListPagesThroughEveryHeldHeadlineOnce() {
        StringBuilder held = new StringBuilder("[");
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 205; i++) {
            titles.add("资讯" + i);
            held.append(i == 0 ? "" : ",").append(item("资讯" + i, "https://hd.example/" + i));
        }
        server.hold("headlines/motuo", held.append(']').toString());
        titles.add("No more");

        // The exam page's block, scrolled into view first, keeps page 1 for the list.
        Activity main = scrollToHeadlines(MediaScreens.openMain(CarType.MOTOR_D));
        assertTrue(MediaScreens.waitFor(() -> AppConfig2.headLines != null));
        HeadLinesActivity list = (HeadLinesActivity) MediaScreens.tap(main, "More");
        ListView view = list.findViewById(R.id.lv_headlines);
        assertTrue(MediaScreens.waitFor(() -> view.getCount() == 200));
        // Scrolls down by less than a row at a time, as a finger does, until page 2 has come.
        assertTrue(MediaScreens.waitFor(() -> {
            view.scrollListBy(view.getChildAt(0).getHeight() / 2);
            return view.getCount() > 200;
        }));
        assertEquals(titles, rows(list));
    }

    @Test
    public void theExamPageBlockLoadsTheHeldHeadlinesWhenItScrollsIntoView() {
        RecyclerView block = scrollToHeadlines(MediaScreens.openMain(CarType.MOTOR_D)).findViewById(R.id.rv_headline);
        assertTrue(MediaScreens.waitFor(() -> block.getAdapter().getItemCount() == 3));
    }

    static Activity scrollToHeadlines(Activity main) {
        NestedScrollView page = main.findViewById(R.id.scrollView);
        page.scrollTo(0, page.getChildAt(0).getHeight());
        return main;
    }

    static List<String> rows(Activity activity) {
        ListView view = activity.findViewById(R.id.lv_headlines);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            android.view.View row = view.getAdapter().getView(i, null, view);
            TextView title = row.findViewById(R.id.tv_title);
            titles.add(title != null ? title.getText().toString()
                    : ((TextView) row.findViewById(R.id.item_nomore)).getText().toString());
        }
        return titles;
    }

    static Activity tapRow(Activity activity, int position) {
        ListView view = activity.findViewById(R.id.lv_headlines);
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
        return MediaScreens.settle(activity);
    }
}
