package com.garmetro.mtbb.qqapi;

import static com.garmetro.mtbb.module.mine.Account.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.garmetro.mtbb.module.mine.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The QQ and Qzone share pages, opened by the share sheet with the link to share. QQ's SDK
 * stand-in answers "not available", which closes the page like any end of a share.
 */
@RunWith(RobolectricTestRunner.class)
public class QQShareActivityTest {

    private static Intent share(Class<? extends Activity> page) {
        return new Intent(RuntimeEnvironment.getApplication(), page)
                .putExtra("targetUrl", "https://share.example/chba")
                .putExtra("summary", "驾考真题在线模拟")
                .putExtra("title", "本本在手，摩考不愁")
                .putExtra("mode", 0);
    }

    @Test
    public void withoutQqTheShareStopsWithAMessage() {
        Activity page = Robolectric.buildActivity(QQShareActivity.class, share(QQShareActivity.class)).setup().get();
        assertEquals("分享失败，没有安装QQ客户端", Account.toast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void withQqTheSdkAnswerClosesThePage() throws Exception {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        Activity toQq = Robolectric.buildActivity(QQShareActivity.class, share(QQShareActivity.class)).setup().get();
        Activity toQzone = Robolectric.buildActivity(QQZoneShareActivity.class, share(QQZoneShareActivity.class)).setup().get();
        waitUntil(() -> toQq.isFinishing() && toQzone.isFinishing());
    }
}
