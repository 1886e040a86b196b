package com.garmetro.mtbb.module.mine;

import static com.garmetro.mtbb.module.mine.Account.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.Screens;
import com.garmetro.mtbb.module.web.ui.activity.LinkWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** About, from Settings. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsTheVersionAndTheContacts() throws Exception {
        Activity about = tap(tap(Account.openMine(), "function_text_setting"), "ll_about");
        assertTrue(about instanceof AboutActivity);
        PackageInfo info = about.getPackageManager().getPackageInfo(about.getPackageName(), 0);
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.text_title_center)).getText().toString());
        assertEquals(info.versionName + "." + info.versionCode,
                ((TextView) about.findViewById(R.id.text_about_new_version)).getText().toString());

        Screens.tap(about, "layout_about_email");
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("bd@company.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("内容复制成功", Account.toast());

        Screens.tap(about, "layout_about_phone");
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:000-00000000", dial.getDataString());

        Screens.tap(about, "layout_about_license");
        Intent licence = shadowOf(about).getNextStartedActivity();
        assertEquals(LinkWebActivity.class.getName(), licence.getComponent().getClassName());
        assertEquals("https://hd.service.example/doc/licence?_ait=appCode,appVersion,appName,os,channelName",
                licence.getStringExtra("EXTRA_URL"));
    }
}
