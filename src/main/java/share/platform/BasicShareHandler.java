/*
 * Lazily created shared ShareChannelListener that turns a ShareConfig into an Intent for a share
 * activity and starts it for a result with request code 0. Each launching method returns early on
 * a null config, copies titleSlogan, subtitle and shareUrl into extras, and casts the context to
 * Activity, so callers must pass an Activity. The channels differ in target activity and WxMode,
 * and none of them adds an image extra. shareToWechatTimeline launches nothing; it only hands the
 * config's image to ImageLoader.downloadImage.
 */
package share.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.config.AppConfig2;
import app.share.ShareChannelListener;
import app.share.ShareConfig;
import app.util.CryptoUtils;
import app.util.ImageLoader;

import com.garmetro.mtbb.qqapi.QQShareActivity;
import com.garmetro.mtbb.qqapi.QQZoneShareActivity;
import com.garmetro.mtbb.wxapi.WXEntryActivity;
import com.garmetro.mtbb.wxapi.WXEntryActivity.SentType;
import com.garmetro.mtbb.wxapi.WXEntryActivity.WxMode;

/**
 * 基本的分享客户端处理
 *
 */
public class BasicShareHandler implements ShareChannelListener {
    public static BasicShareHandler instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static BasicShareHandler getInstance() {
        if (instance == null) {
            instance = new BasicShareHandler();
        }
        return instance;
    }

    @Override
    public void shareToQq(Context context, ShareConfig config) {
        if (config == null) {
            return;
        }
        // Sends only targetUrl, summary and title. The same method in FullShareHandler also adds
        // an imageUrl extra.
        Intent intent = new Intent(context, QQZoneShareActivity.class);
        intent.putExtra("targetUrl", config.shareUrl);
        intent.putExtra("summary", config.subtitle);
        intent.putExtra("title", config.titleSlogan);
        ((Activity) context).startActivityForResult(intent, 0);
    }

    @Override
    public void shareToQzone(Context context, ShareConfig config) {
        if (config == null) {
            return;
        }
        Intent intent = new Intent(context, WXEntryActivity.class);
        intent.putExtra("sentType", SentType.WEB);
        intent.putExtra("title", config.titleSlogan);
        intent.putExtra("sentText", config.subtitle);
        intent.putExtra("url", config.shareUrl);
        // Timeline mode. shareToWeibo sends the same extras with Favorite, and shareToOther uses
        // Session.
        intent.putExtra("wxModel", WxMode.Timeline);
        ((Activity) context).startActivityForResult(intent, 0);
    }

    @Override
    public void shareToWeibo(Context context, ShareConfig config) {
        if (config == null) {
            return;
        }
        Intent intent = new Intent(context, WXEntryActivity.class);
        intent.putExtra("sentType", SentType.WEB);
        intent.putExtra("title", config.titleSlogan);
        intent.putExtra("sentText", config.subtitle);
        intent.putExtra("url", config.shareUrl);
        intent.putExtra("wxModel", WxMode.Favorite);
        ((Activity) context).startActivityForResult(intent, 0);
    }

    @Override
    public void shareToWechatTimeline(Context context, ShareConfig config) {
        // Acts only on a non-empty image URL that starts with http, which also matches https. A
        // null config or context, or any other URL, does nothing.
        if (config != null && context != null && !TextUtils.isEmpty(config.imageUrl)
                && config.imageUrl.startsWith("http")) {
            try {
                // local copy of the remote image, named after its md5
                final String md5 = CryptoUtils.md5(config.imageUrl);
                final String fileName = md5 + ".png";
                // The path is audioPath + "share/" + md5 + ".png". FullShareHandler computes this
                // same path for its imageUrl extra.
                final String fullImageUrl = AppConfig2.audioPath + "share/" + fileName;
                ImageLoader.downloadImage(context, fullImageUrl, config.imageUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void shareToWechatFav(Context context, ShareConfig config) {
        if (config == null) {
            return;
        }
        Intent intent = new Intent(context, QQShareActivity.class);
        // Mode 0 is sent on every call. FullShareHandler sends 1 when an image is present and
        // useWeibo is false.
        intent.putExtra("mode", 0);
        intent.putExtra("targetUrl", config.shareUrl);
        intent.putExtra("summary", config.subtitle);
        intent.putExtra("title", config.titleSlogan);
        ((Activity) context).startActivityForResult(intent, 0);
    }

    @Override
    public void shareToWechatSession(Context context, ShareConfig config) {
    }

    @Override
    public void shareToSq(Context context, ShareConfig config) {
    }

    @Override
    public void shareToOther(Context context, ShareConfig config) {
        if (config == null) {
            return;
        }

        Intent intent = new Intent(context, WXEntryActivity.class);
        // With useQq the type is MINI_PROJECT, and the url extra carries config.title instead of
        // the share URL.
        if (config.useQq) {
            intent.putExtra("sentType", SentType.MINI_PROJECT);
            intent.putExtra("url", config.title);
        } else {
            intent.putExtra("sentType", SentType.WEB);
            intent.putExtra("url", config.shareUrl);
        }
        intent.putExtra("title", config.titleSlogan);
        intent.putExtra("sentText", config.subtitle);
        intent.putExtra("wxModel", WxMode.Session);
        ((Activity) context).startActivityForResult(intent, 0);
    }
}
