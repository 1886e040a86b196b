package com.garmetro.mtbb.module.mine;

import static com.garmetro.mtbb.module.mine.Account.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.Screens;
import com.garmetro.mtbb.module.web.ui.activity.LinkWebActivity;
import com.garmetro.mtbb.push.jpush.CustomJPushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.exam.db.ExamDatabase;
import cn.jpush.android.api.CustomMessage;

/** The message centre lists the messages pushes brought, by type, with unread counts. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    private static void push(String type, String title, String url) {
        push(type, title, "点击查看", url);
    }

    private static void push(String type, String title, String content, String url) {
        CustomMessage message = new CustomMessage();
        message.title = RuntimeEnvironment.getApplication().getString(R.string.app_name);
        message.message = title;
        message.extra = "{\"type\":\"" + type + "\",\"webtitle\":\"" + title + "\",\"content\":\"" + content + "\","
                + "\"weburl\":\"" + url + "\",\"pushdt\":\"2024-05-01 08:00:00\"}";
        new CustomJPushMessageReceiver().onMessage(RuntimeEnvironment.getApplication(), message);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int stored(int type) {
        return ExamDatabase.Companion.getInstance().queryMessages(type, "").size();
    }

    @Test
    public void listsPushedMessagesAndMarksThemRead() {
        push("1", "新题库已上线", "https://news.example/tiku");
        push("2", "今晚考前提醒", "");
        Activity messages = tap(Account.openMine(), "ivMsg");
        assertTrue(messages instanceof MessageActivity);
        assertEquals("1", text(messages, R.id.tv_broadcast_unread));
        assertEquals("1", text(messages, R.id.tv_notification_unread));

        RecyclerView broadcasts = (RecyclerView) Screens.find(messages.getWindow().getDecorView(), "rvMessage");
        shadowOf(Looper.getMainLooper()).idle();
        View row = broadcasts.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("新题库已上线", ((TextView) row.findViewById(R.id.title_txt)).getText().toString());
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(messages).getNextStartedActivity();
        assertEquals(LinkWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://news.example/tiku", page.getStringExtra("EXTRA_URL"));
        assertEquals(View.GONE, messages.findViewById(R.id.tv_broadcast_unread).getVisibility());
        assertEquals("1", text(messages, R.id.tv_notification_unread));
    }

    @Test
    public void aMessageOfAnUnknownTypeOrWithoutTextIsNotKept() {
        int broadcasts = stored(1);
        push("101", "超出范围", "");
        push("1", "", "", "https://news.example/empty");
        assertEquals(broadcasts, stored(1));
        assertEquals(0, stored(101));
    }
}
