package com.garmetro.ybshare.dialog;

import static com.garmetro.mtbb.module.mine.Account.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.Screens;
import com.garmetro.mtbb.module.mine.Account;
import com.garmetro.mtbb.qqapi.QQShareActivity;
import com.garmetro.mtbb.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The share sheet of the "mine" tab's "share the app". */
@RunWith(RobolectricTestRunner.class)
public class YBShareDialogTest {

    private static void install(String... packages) {
        for (String name : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.versionCode = 1;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    private static List<String> channels(Dialog sheet) {
        ViewGroup row = sheet.findViewById(R.id.yb_share_ll_share);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            labels.add(((TextView) row.getChildAt(i)).getText().toString());
        }
        return labels;
    }

    @Test
    public void sharesTheAppLinkToTheChosenChannel() {
        install("com.tencent.mm", "com.tencent.mobileqq");
        Activity main = tap(Account.openMine(), "function_text_share");
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof YBShareDialog && sheet.isShowing());
        assertEquals("[微信, 朋友圈, QQ, 收藏, 空间]", channels(sheet).toString());

        Screens.tap(main, "微信");
        Intent wechat = shadowOf(main).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), wechat.getComponent().getClassName());
        assertEquals(WXEntryActivity.SentType.WEB, wechat.getSerializableExtra("sentType"));
        assertEquals(WXEntryActivity.WxMode.Session, wechat.getSerializableExtra("wxModel"));
        assertEquals("https://share.example/chba", wechat.getStringExtra("url"));
        assertEquals("本本在手，摩考不愁", wechat.getStringExtra("title"));
        // the channel used moves up for the next share
        assertEquals(7, main.getSharedPreferences("YBShare", Context.MODE_PRIVATE).getInt("WXSESSION", 0));

        tap(main, "function_text_share");
        Screens.tap(main, "QQ");
        Intent qq = shadowOf(main).getNextStartedActivity();
        assertEquals(QQShareActivity.class.getName(), qq.getComponent().getClassName());
        assertEquals("https://share.example/chba", qq.getStringExtra("targetUrl"));
    }

    @Test
    public void withoutWeChatOrQqNoChannelIsOffered() {
        Activity main = tap(Account.openMine(), "function_text_share");
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("[]", channels(sheet).toString());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
