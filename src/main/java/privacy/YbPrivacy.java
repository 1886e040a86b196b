package privacy;

import android.content.Context;
import android.content.SharedPreferences;

import com.garmetro.ybprivacy.YBPrivacyDialog;

/**
 * The privacy consent of the launch screen: a centred YBPrivacyDialog, shown when the listener is
 * set unless consent is already stored under "yb_privacy"/"is_user_agree_privacy".
 */
public class YbPrivacy {
    private final YBPrivacyDialog dialog;
    private final SharedPreferences preferences;

    public YbPrivacy(Context context, String appName, int linkColor, int disagreeColor) {
        dialog = new YBPrivacyDialog(context, appName, linkColor, disagreeColor, PrivacyDialogStyle.CENTER);
        dialog.setCancelable(false);
        preferences = context.getSharedPreferences("yb_privacy", Context.MODE_PRIVATE);
    }

    public void setListener(YBPrivacyDialog.PrivacyDialogListener listener) {
        dialog.setListener(listener);
        if (!isAgreed()) {
            dialog.show();
        }
    }

    public void close() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void markAgreed() {
        preferences.edit().putBoolean("is_user_agree_privacy", true).apply();
    }

    public boolean isAgreed() {
        return preferences.getBoolean("is_user_agree_privacy", false);
    }
}
