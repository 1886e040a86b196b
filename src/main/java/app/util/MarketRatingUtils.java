package app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.config.AppConfig2;
import app.exam.db.ExamDatabase;

import com.garmetro.mtbb.db.AppKv;
import com.garmetro.mtbb.widget.CommentTipDialog;

import java.util.Date;

/**
 * Market rating and comment tip helpers.
 */
public class MarketRatingUtils {

    public static void openMarketRating(Activity activity) {
        boolean handled = MarketCommentHelper.openVivoMarketComment(activity);
        if (!handled) handled = MarketLauncher.tryLaunch(activity);
        // Fall back to a generic market chooser when no launcher took over
        if (!handled) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse("market://details?id=" + AppConfig2.appVersion);
            intent.setData(uri);
            activity.startActivity(Intent.createChooser(intent, "请选择要点赞的市场软件"));
        }
    }

    /**
     * One try covers every step, so if saving fails after show(), the dialog stays up with nothing
     * recorded and the error is only printed.
     */
    public static void showCommentTip(Activity activity, String pageTitle) {
        try {
            CommentTipDialog tipDialog = new CommentTipDialog(activity);
            tipDialog.show();
            AppKv appKv = new AppKv();
            String key = "app_inner_comment_tip_show_";
            // The flag key ends with versionCode, so each app version gets its own flag.
            key += AppConfig2.versionCode;
            appKv.setAppKey(key);
            appKv.setAppVal("true");
            ExamDatabase.Companion.getInstance().saveAppKv(appKv);
            SharedPrefs.INSTANCE.putString(activity.getApplicationContext(), "APP_INNER_COMMENT_TIP_SHOW_TIME", DateUtils.formatDate(new Date(), "yyyy-MM-dd"));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
