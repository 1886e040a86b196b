package com.garmetro.mtbb.qqapi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.garmetro.mtbb.bean.UserInfoDefault;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.AppConfig2;

/**
 * The QQ login page the one-tap page's QQ button opens. QQ's SDK stand-in answers "not
 * available": nothing is signed in, and the page (it has no view of its own) waits for a QQ
 * result that never comes, until Back.
 */
@RunWith(RobolectricTestRunner.class)
public class QQEntryActivityTest {

    @Test
    public void qqNotAvailableSignsNobodyIn() {
        AppConfig2.isUpdating = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QQEntryActivity.class);
        Activity page = Robolectric.buildActivity(QQEntryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserInfoDefault.isLoginFlg());
        // the QQ user info is fetched only after a QQ login: the flag stays set
        assertTrue(AppConfig2.isUpdating);
        assertFalse(page.isFinishing());

        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
