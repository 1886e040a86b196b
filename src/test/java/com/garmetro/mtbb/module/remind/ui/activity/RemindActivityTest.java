package com.garmetro.mtbb.module.remind.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.garmetro.mtbb.R;
import com.garmetro.mtbb.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.TimeZone;

import app.util.SharedPrefs;
import remind.RemindHelper;

/**
 * The reminder settings as the "mine" tab opens them: a new time is shown, stored and armed;
 * switched off, the daily alarm puts up nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    private Activity remind;

    @Before
    public void open() {
        Screens.clear();
        RemindHelper.INSTANCE.setRemindEnabled(app, true);
        remind = Screens.launch(new Intent(app, RemindActivity.class));
    }

    @Test
    public void aNewTimeIsShownStoredAndArmed() {
        assertTrue(Screens.tap(remind, "ll_remind_time"));
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = Screens.front(remind);
        ((WheelView) Screens.find(dialog, "wheelview1")).setCurrentItem(1);
        ((WheelView) Screens.find(dialog, "wheelview2")).setCurrentItem(3);
        assertTrue(Screens.tap(remind, "tv_confirm"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("07:30", ((TextView) remind.findViewById(R.id.tv_remind_time)).getText().toString());
        assertEquals("7,30", SharedPrefs.getString(app, "REMIND_TIME", null));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
    }

    @Test
    public void switchedOffTheAlarmPutsUpNothing() throws Exception {
        assertTrue(Screens.tap(remind, "sv_switch"));
        assertEquals(View.GONE, remind.findViewById(R.id.ll_remind_time).getVisibility());
        assertTrue(Screens.tap(remind, "iv_back"));
        assertTrue(remind.isFinishing());
        Screens.screens.peekLast().pause().stop().destroy();
        assertFalse(RemindHelper.INSTANCE.isRemindEnabled(app));

        shadowOf(alarms).peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }
}
