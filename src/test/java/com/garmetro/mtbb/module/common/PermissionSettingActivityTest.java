package com.garmetro.mtbb.module.common;

import static com.garmetro.mtbb.module.mine.Account.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.Screens;
import com.garmetro.mtbb.module.mine.Account;
import com.garmetro.mtbb.module.web.ui.activity.LinkWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Privacy settings and the permission list, from Settings → 隐私设置. */
@RunWith(RobolectricTestRunner.class)
public class PermissionSettingActivityTest {

    private static String status(Activity list, int row) {
        ViewGroup rows = list.findViewById(R.id.ll_permission_container);
        return ((TextView) rows.getChildAt(row).findViewById(R.id.txt_status)).getText().toString();
    }

    @Test
    public void listsThePermissionsAndLeadsToTheSystemSettings() {
        Activity privacy = tap(tap(Account.openMine(), "function_text_setting"), "ll_secret_setting");
        assertTrue(privacy instanceof SecretSettingActivity);
        Screens.tap(privacy, "ll_secret");
        assertEquals("https://docs.example/doc/secret?_ait=appCode,appVersion,channelName,appName,os",
                shadowOf(privacy).getNextStartedActivity().getStringExtra("EXTRA_URL"));
        Screens.tap(privacy, "ll_agreement");
        assertEquals("https://docs.example/doc/agreement?_ait=appCode,appVersion,channelName,appName,os",
                shadowOf(privacy).getNextStartedActivity().getStringExtra("EXTRA_URL"));

        Activity list = tap(privacy, "ll_permission");
        assertTrue(list instanceof PermissionSettingActivity);
        ViewGroup rows = list.findViewById(R.id.ll_permission_container);
        assertEquals(4, rows.getChildCount());
        assertEquals("相机", ((TextView) rows.getChildAt(0).findViewById(R.id.txt_name)).getText().toString());
        assertEquals("去设置", status(list, 0));

        // the row opens this app's page in the system settings; the user allows the camera there
        rows.getChildAt(0).performClick();
        Intent settings = shadowOf(list).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:com.garmetro.mtbb", settings.getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION);
        Screens.screens.peekLast().pause().resume();
        assertEquals("权限管理", status(list, 0));
        assertEquals("去设置", status(list, 1));
        // both location permissions are needed
        assertEquals("去设置", status(list, 2));

        Screens.tap(list, "txt_privacy");
        Intent policy = shadowOf(list).getNextStartedActivity();
        assertEquals(LinkWebActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals("https://hd.service.example/doc/secret", policy.getStringExtra("EXTRA_URL"));
    }
}
