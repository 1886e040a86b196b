/*
 * Binds the login_widget_other_login layout: a LinearLayout root with two required ImageViews.
 * inflate builds the tree from the resource and passes its root to bind. bind looks up ivQqLogin
 * and then ivWeChatLogin. If either is absent it throws a NullPointerException with the resource
 * name of the first one missing.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;

public final class LoginWidgetOtherLoginBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;

    @NonNull public final ImageView ivQqLogin;

    @NonNull public final ImageView ivWeChatLogin;

    /**
     * Only bind calls this, after both lookups have succeeded, so neither field is ever null.
     */
    private LoginWidgetOtherLoginBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivQqLogin, @NonNull ImageView ivWeChatLogin) {
        this.rootView = rootView;
        this.ivQqLogin = ivQqLogin;
        this.ivWeChatLogin = ivWeChatLogin;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoginWidgetOtherLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // The one-argument form inflates with no parent and does not attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoginWidgetOtherLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent contributes layout params only. Attachment happens in the addView call, which
        // requires a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.login_widget_other_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginWidgetOtherLoginBinding bind(@NonNull View rootView) {
        // Leaving the labeled block early reports the id of the first missing view.
        int id;
        missingId: {
            // Example: if iv_qq_login is missing, the break happens with id still at
            // R.id.iv_qq_login. The message names it, and iv_wechat_login is never checked.
            id = R.id.iv_qq_login;
            ImageView ivQqLogin = rootView.findViewById(id);
            if (ivQqLogin == null) {
                break missingId;
            }

            id = R.id.iv_wechat_login;
            ImageView ivWeChatLogin = rootView.findViewById(id);
            if (ivWeChatLogin == null) {
                break missingId;
            }

            // The cast requires the inflated root to be a LinearLayout.
            return new LoginWidgetOtherLoginBinding((LinearLayout) rootView, ivQqLogin,
                    ivWeChatLogin);
        }
        // getResourceName converts the failing numeric id into its full package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
