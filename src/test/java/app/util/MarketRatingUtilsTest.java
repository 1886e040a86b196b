package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garmetro.mtbb.Screens;
import com.garmetro.mtbb.module.main.MainActivity;
import com.garmetro.mtbb.module.mine.FeedBackActivity;
import com.garmetro.mtbb.widget.CommentTipDialog;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import app.config.AppConfig2;
import app.exam.db.ExamDatabase;

/**
 * Rating the app from the "mine" tab opens this app's page in the app market, and the comment
 * prompt of the result screens leads to the market or to feedback.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketRatingUtilsTest {

    private static final String MARKET_PAGE = "market://details?id=com.garmetro.mtbb";

    @Test
    public void rateOnTheMineTabOpensTheAppsMarketPage() {
        Activity main = openMineTab();

        assertTrue(Screens.tap(main, "function_text_account"));

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(MARKET_PAGE, started.getDataString());
    }

    @Test
    public void withNoMarketAppTheUserIsOfferedAChooser() {
        // Only the system's chooser can be started, as on a device without any app market.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName chooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(chooser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_CHOOSER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(chooser, filter);
        Activity main = openMineTab();

        assertTrue(Screens.tap(main, "function_text_account"));

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        assertEquals("请选择要点赞的市场软件", started.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals(MARKET_PAGE, ((Intent) started.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }

    @Test
    public void commentPromptIsMarkedShownAndLeadsToFeedback() {
        Activity main = openMineTab();
        // As the exam and practice result screens call it.
        MarketRatingUtils.showCommentTip(main, "考试结果页");
        shadowOf(Looper.getMainLooper()).idle();

        TextView message = (TextView) Screens.find(Screens.front(main), "tv_result_message");
        assertTrue(Arrays.asList(CommentTipDialog.messages).contains(message.getText().toString()));
        // The result screens read these to ask once per version and not again within 20 days.
        assertEquals("true", ExamDatabase.Companion.getInstance()
                .getKvValue("app_inner_comment_tip_show_" + AppConfig2.versionCode, null));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()),
                SharedPrefs.getString(main, "APP_INNER_COMMENT_TIP_SHOW_TIME"));

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(Screens.tap(main, "btn_feedback"));
        assertFalse(prompt.isShowing());
        Intent feedback = shadowOf(main).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("from:我要吐槽", feedback.getStringExtra(FeedBackActivity.KEY_EXTRA));
    }

    /** From the launcher (through the first-run choice, the first time) to the "mine" tab. */
    private static Activity openMineTab() {
        Screens.clear();
        Activity screen = Screens.launch(Screens.launcherIntent());
        // The tests of this class share one app's data: after the first, the city is known.
        for (String tap : new String[]{"Agree", "rl_select_city", "上海", "tv_save"}) {
            if (screen instanceof MainActivity) {
                break;
            }
            assertTrue(Screens.tap(screen, tap));
            screen = Screens.follow(screen);
        }
        assertTrue(screen instanceof MainActivity);
        View tab = Screens.find(Screens.front(screen), "Mine");
        while (!(tab instanceof TabLayout.TabView)) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }
}
