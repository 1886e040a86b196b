package push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.garmetro.mtbb.PushActivity;
import com.garmetro.mtbb.Screens;
import com.garmetro.mtbb.module.web.ui.activity.LinkWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A tapped notification opened by a phone maker's push channel (no JPush receiver in between):
 * PushActivity gets the message in the "JMessageExtra" extra or as its data, and PushHandler
 * opens the web page it names.
 */
@RunWith(RobolectricTestRunner.class)
public class PushHandlerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aMessageInTheExtraOpensItsWebPage() {
        Intent tapped = new Intent(app, PushActivity.class).putExtra("JMessageExtra",
                "{\"msg_id\":\"1001\",\"rom_type\":2,\"n_title\":\"考试提醒\",\"n_content\":\"查看考试安排\","
                        + "\"n_extras\":{\"weburl\":\"https://hd.example/notice.html\",\"webtitle\":\"考试安排\"}}");
        assertWebPageOpened(tapped);
    }

    @Test
    public void aMessageAsTheDataOpensItsWebPage() {
        Intent tapped = new Intent(app, PushActivity.class).setData(Uri.parse(
                "{\"msg_id\":\"1002\",\"n_extras\":{\"weburl\":\"https://hd.example/notice.html\",\"webtitle\":\"考试安排\"}}"));
        assertWebPageOpened(tapped);
    }

    private static void assertWebPageOpened(Intent tapped) {
        Screens.clear();
        Activity front = Screens.launch(tapped);
        assertTrue(front instanceof LinkWebActivity);
        assertEquals("https://hd.example/notice.html", front.getIntent().getStringExtra("EXTRA_URL"));
        assertEquals("考试安排", front.getIntent().getStringExtra("EXTRA_TITLE"));
    }
}
