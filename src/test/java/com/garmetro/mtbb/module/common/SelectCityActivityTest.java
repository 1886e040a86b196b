package com.garmetro.mtbb.module.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.garmetro.mtbb.module.mine.Account.tap;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.Screens;
import com.garmetro.yblocationkit.YBLocation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import app.config.AppConfig2;

/**
 * The city picker as the base-info screen opens it: search by name and the located city (the
 * hot cities are tapped in AppConfig2Test, the permission explanation in AlertHelperTest).
 */
@RunWith(RobolectricTestRunner.class)
public class SelectCityActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Activity baseInfo;

    @Before
    public void openFromTheBaseInfoScreen() {
        Screens.clear();
        AppConfig2.setPca(null);
        baseInfo = Screens.launch(new Intent(app, SelectBaseInfoActivity.class));
    }

    @Test
    public void aSearchedCityIsPickedAndShownOnTheBaseInfoScreen() {
        Activity picker = tap(baseInfo, "rl_select_city");
        ((EditText) picker.findViewById(R.id.search_edit)).setText("杭");
        shadowOf(Looper.getMainLooper()).idle();
        ListView results = picker.findViewById(R.id.search_listview);
        assertEquals(1, results.getAdapter().getCount());

        results.performItemClick(null, 0, 0);
        Activity front = Screens.follow(picker);
        assertTrue(front == baseInfo);
        assertEquals("杭州", ((TextView) front.findViewById(R.id.tv_city)).getText().toString());
    }

    @Test
    public void theLocatedCityIsOfferedAndPicked() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Activity picker = tap(baseInfo, "rl_select_city");
        TextView located = picker.findViewById(R.id.location_city);
        assertEquals("定位中...", located.getText().toString());

        // A failed fix offers a retry, and the row takes the tap.
        ((SelectCityActivity) picker).locationListener.onLocationError("返回定位结果为空");
        assertTrue(picker.findViewById(R.id.location_layout).isClickable());

        // What LocationHelper reports once the system geocodes a fix (no geocoder here).
        YBLocation fix = new YBLocation();
        fix.setProvince("浙江省");
        fix.setCity("杭州");
        ((SelectCityActivity) picker).locationListener.onLocationFound(fix);
        assertEquals("杭州", located.getText().toString());

        picker.findViewById(R.id.location_layout).performClick();
        Activity front = Screens.follow(picker);
        assertEquals("杭州", ((TextView) front.findViewById(R.id.tv_city)).getText().toString());
    }
}
