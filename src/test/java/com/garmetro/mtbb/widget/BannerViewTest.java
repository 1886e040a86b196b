package com.garmetro.mtbb.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.Screens;
import com.garmetro.mtbb.bean.CarType;
import com.garmetro.mtbb.bean.SubjectType;
import com.garmetro.mtbb.module.main.MainActivity;
import com.garmetro.mtbb.module.remind.ui.activity.RemindActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.config.AppConfig2;
import netcache.NetCache;

/**
 * The enrol tab's banner ("bm") from the banner list the app keeps (NetCache, fresh for 15
 * minutes): only live banners for this car type and subject show, and a tap opens the link.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerViewTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void onlyLiveBannersForThisLearnerShowAndATapOpensTheLink() throws Exception {
        AppConfig2.setPca("31");
        AppConfig2.setCarType(CarType.MOTOR_E);
        AppConfig2.setSubject(SubjectType.ONE);
        long now = System.currentTimeMillis() / 1000;
        String pic = "file:///android_asset/images/exam/exam_blue.webp";
        String list = "{\"bw\":346,\"bh\":126,\"data\":["
                + banner(pic, "mtbb://remind", 1, now - 3600, now + 3600, "")
                + "," + banner(pic, "mtbb://about", 1, now - 7200, now - 3600, "")
                + "," + banner(pic, "mtbb://about", 1, now - 3600, now + 3600, "mtc_d")
                + "," + banner(pic, "mtbb://about", 0, now - 3600, now + 3600, "")
                + "]}";
        File cached = NetCache.cacheFile("Banner_bm_" + AppConfig2.versionCode, null, null);
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), list.getBytes(StandardCharsets.UTF_8));

        Screens.clear();
        Activity main = Screens.launch(new Intent(app, MainActivity.class).putExtra("currentItemIndex", 0));
        View enrol = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("f0").getView();
        BannerView banner = enrol.findViewById(R.id.banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, banner.viewPager.getAdapter().getCount());
        assertEquals(View.GONE, enrol.findViewById(R.id.indicator).getVisibility());

        View image = Screens.find(banner, "iv_banner");
        assertNotNull(image);
        image.performClick();
        assertTrue(Screens.follow(main) instanceof RemindActivity);
    }

    private static String banner(String pic, String url, int status, long from, long to, String carOrSubject) {
        return "{\"pic\":\"" + pic + "\",\"url\":\"" + url + "\",\"status\":" + status + ",\"btime\":" + from
                + ",\"etime\":" + to + ",\"channel\":\"\",\"ext1\":\"\",\"ext2\":\"\",\"ext3\":\"" + carOrSubject + "\"}";
    }
}
