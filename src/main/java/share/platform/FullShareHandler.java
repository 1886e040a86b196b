/*
 * Lazily created shared ShareChannelListener like BasicShareHandler, except that shares also carry
 * an image. Most launching methods start from config.imageUrl and let a channel key in
 * config.extras (QZONE, WXTIMELINE, WXFAV, QQ, WXSESSION) replace it. config.extras must therefore
 * be non-null. The image is sent as an extra. For all but shareToQq it also picks the message
 * type: image only when useWeibo is false and the image is not blank, web otherwise. The two
 * QQ*Activity targets get remote http images mapped to the md5-named local path that
 * shareToWechatTimeline passes to ImageLoader.downloadImage. Every launch casts the context to
 * Activity and uses request code 0.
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
import app.util.HtmlUtils;
import app.util.ImageLoader;

import com.garmetro.mtbb.qqapi.QQShareActivity;
import com.garmetro.mtbb.qqapi.QQZoneShareActivity;
import com.garmetro.mtbb.wxapi.WXEntryActivity;
import com.garmetro.mtbb.wxapi.WXEntryActivity.SentType;
import com.garmetro.mtbb.wxapi.WXEntryActivity.WxMode;

/**
 * 完整的分享客户端处理
 *
 */
public class FullShareHandler implements ShareChannelListener {
    public static FullShareHandler instance;

    /**
     * Creates the instance on the first call and reuses it afterwards.
     */
    public static FullShareHandler getInstance() {
        if (instance == null) {
            instance = new FullShareHandler();
        }
        return instance;
    }

    @Override
    public void shareToQq(Context context, ShareConfig config) {
        if (config == null) {
            return;
        }
        Intent intent = new Intent(context, QQZoneShareActivity.class);
        String imageUrl = config.imageUrl;
        // A QZONE entry wins even when its value is blank, and then no imageUrl extra is set.
        if (config.extras.containsKey("QZONE")) {
            imageUrl = config.extras.get("QZONE");
        }
        if (!HtmlUtils.isBlank(imageUrl)) {
            if (imageUrl.startsWith("http")) {
                // local copy of the remote image, named after its md5
                final String md5 = CryptoUtils.md5(imageUrl);
                final String fileName = md5 + ".png";
                final String fullImageUrl = AppConfig2.audioPath + "share/" + fileName;
                intent.putExtra("imageUrl", fullImageUrl);
            } else {
                intent.putExtra("imageUrl", imageUrl);
            }
        }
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
        String imageUrl = config.imageUrl;
        if (config.extras.containsKey("WXTIMELINE")) {
            imageUrl = config.extras.get("WXTIMELINE");
        }
        // useWeibo false with a non-blank image gives IMAGE, and useWeibo true or a blank image
        // gives WEB. shareImage is still put in every case.
        if (!config.useWeibo) {
            if (!HtmlUtils.isBlank(imageUrl)) {
                intent.putExtra("sentType", SentType.IMAGE);
            } else {
                intent.putExtra("sentType", SentType.WEB);
            }
        } else {
            intent.putExtra("sentType", SentType.WEB);
        }
        intent.putExtra("title", config.titleSlogan);
        intent.putExtra("sentText", config.subtitle);
        intent.putExtra("url", config.shareUrl);
        intent.putExtra("shareImage", imageUrl);
        intent.putExtra("wxModel", WxMode.Timeline);
        ((Activity) context).startActivityForResult(intent, 0);
    }

    @Override
    public void shareToWeibo(Context context, ShareConfig config) {
        if (config == null) {
            return;
        }
        Intent intent = new Intent(context, WXEntryActivity.class);
        String imageUrl = config.imageUrl;
        // Same as shareToQzone, except the WXFAV key and Favorite mode.
        if (config.extras.containsKey("WXFAV")) {
            imageUrl = config.extras.get("WXFAV");
        }
        if (!config.useWeibo) {
            if (!HtmlUtils.isBlank(imageUrl)) {
                intent.putExtra("sentType", SentType.IMAGE);
            } else {
                intent.putExtra("sentType", SentType.WEB);
            }
        } else {
            intent.putExtra("sentType", SentType.WEB);
        }
        intent.putExtra("title", config.titleSlogan);
        intent.putExtra("sentText", config.subtitle);
        intent.putExtra("url", config.shareUrl);
        intent.putExtra("shareImage", imageUrl);
        intent.putExtra("wxModel", WxMode.Favorite);
        ((Activity) context).startActivityForResult(intent, 0);
    }

    @Override
    public void shareToWechatTimeline(Context context, ShareConfig config) {
        // Only config.imageUrl is downloaded, and the extras overrides are not read. An override
        // image is therefore not fetched by this method.
        if (config != null && context != null && !TextUtils.isEmpty(config.imageUrl)
                && config.imageUrl.startsWith("http")) {
            try {
                final String md5 = CryptoUtils.md5(config.imageUrl);
                final String fileName = md5 + ".png";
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
        String imageUrl = config.imageUrl;
        // A QQ entry overrides the image, which then fills imageUrl the same way as in shareToQq.
        if (config.extras.containsKey("QQ")) {
            imageUrl = config.extras.get("QQ");
        }
        if (!HtmlUtils.isBlank(imageUrl)) {
            if (imageUrl.startsWith("http")) {
                final String md5 = CryptoUtils.md5(imageUrl);
                final String fileName = md5 + ".png";
                final String fullImageUrl = AppConfig2.audioPath + "share/" + fileName;
                intent.putExtra("imageUrl", fullImageUrl);
            } else {
                intent.putExtra("imageUrl", imageUrl);
            }
        }
        // Mode follows the same rule as the sent type in the other methods: 1 only when useWeibo
        // is false and the image is non-blank, else 0.
        if (!config.useWeibo) {
            if (!HtmlUtils.isBlank(imageUrl)) {
                intent.putExtra("mode", 1);
            } else {
                intent.putExtra("mode", 0);
            }
        } else {
            intent.putExtra("mode", 0);
        }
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
        // With useQq the url extra holds config.title and shareImage holds config.content, and the
        // WXSESSION key is never read.
        if (config.useQq) {
            intent.putExtra("sentType", SentType.MINI_PROJECT);
            intent.putExtra("url", config.title);
            intent.putExtra("shareImage", config.content);
        } else {
            // The WXSESSION extra overrides the image. With useWeibo true, WEB is sent, as in
            // the other WXEntryActivity shares.
            String imageUrl = config.imageUrl;
            if (config.extras.containsKey("WXSESSION")) {
                imageUrl = config.extras.get("WXSESSION");
            }
            if (!config.useWeibo) {
                if (!HtmlUtils.isBlank(imageUrl)) {
                    intent.putExtra("sentType", SentType.IMAGE);
                } else {
                    intent.putExtra("sentType", SentType.WEB);
                }
            } else {
                intent.putExtra("sentType", SentType.WEB);
            }
            intent.putExtra("url", config.shareUrl);
            intent.putExtra("shareImage", imageUrl);
        }

        // These three extras are set on both branches.
        intent.putExtra("title", config.titleSlogan);
        intent.putExtra("sentText", config.subtitle);
        intent.putExtra("wxModel", WxMode.Session);
        ((Activity) context).startActivityForResult(intent, 0);
    }
}
