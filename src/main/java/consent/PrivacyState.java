package consent;

import android.content.Context;

import com.garmetro.mtbb.GarmetroApplication;

/**
 * The user's answer to the privacy terms, kept where the start-up reads it
 * ("yb_privacy"/"is_user_agree_privacy").
 */
public final class PrivacyState {

    private PrivacyState() {
    }

    public static void setAgreed(boolean agreed) {
        GarmetroApplication.getAppContext().getSharedPreferences("yb_privacy", Context.MODE_PRIVATE)
                .edit().putBoolean("is_user_agree_privacy", agreed).apply();
    }
}
