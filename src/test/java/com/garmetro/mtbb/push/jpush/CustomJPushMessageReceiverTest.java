package com.garmetro.mtbb.push.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.garmetro.mtbb.PushActivity;
import com.garmetro.mtbb.Screens;
import com.garmetro.mtbb.ViewAnimations;
import com.garmetro.mtbb.bean.UserInfoDefault;
import com.garmetro.mtbb.module.main.MainActivity;
import com.garmetro.mtbb.module.remind.ui.activity.RemindActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.AppConfig2;
import app.exam.db.ExamDatabase;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;

/**
 * What the push receiver does with the messages the push SDK hands it: a typed message is kept
 * in the message list, a single-login push from another device signs the user out on the main
 * screen, and a tapped notification opens its link through PushActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomJPushMessageReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final CustomJPushMessageReceiver receiver = new CustomJPushMessageReceiver();
    private Activity main;

    @Before
    public void mainScreenInFront() {
        Screens.clear();
        ViewAnimations.useReal();
        AppConfig2.setPca("31");
        main = Screens.launch(new Intent(app, MainActivity.class));
    }

    @Test
    public void aTypedMessageIsKeptAsUnread() {
        int before = ExamDatabase.getInstance().countUnreadMessages();
        CustomMessage message = new CustomMessage();
        message.title = "摩托本本";
        message.message = "新题已上线";
        message.extra = "{\"type\":\"1\",\"webtitle\":\"题库更新\",\"content\":\"新题已上线\",\"weburl\":\"mtbb://exam\"}";
        receiver.onMessage(app, message);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, ExamDatabase.getInstance().countUnreadMessages());

        // The same message again is the same row.
        receiver.onMessage(app, message);
        assertEquals(before + 1, ExamDatabase.getInstance().countUnreadMessages());
    }

    @Test
    public void aSingleLoginPushFromAnotherDeviceSignsOut() {
        ExamDatabase.getInstance().putAppKvString("current_user", "200009");
        CustomMessage message = new CustomMessage();
        message.contentType = "viplogin";
        message.message = "您的账号已在其他设备登录";
        message.extra = "{\"imei\":\"another-device\",\"sqh\":\"200009\"}";
        receiver.onMessage(app, message);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(UserInfoDefault.isLoginFlg());
        assertNotNull(Screens.find(Screens.front(main), "您的账号已在其他设备登录"));
    }

    @Test
    public void aTappedNotificationOpensItsLink() {
        NotificationMessage notification = new NotificationMessage();
        notification.notificationTitle = "学习提醒";
        notification.notificationContent = "设置每日提醒";
        notification.notificationExtras = "{\"weburl\":\"mtbb://remind\"}";
        receiver.onNotifyMessageOpened(app, notification);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(PushActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Activity front = Screens.launch(opened);
        assertTrue(front instanceof RemindActivity);
    }
}
