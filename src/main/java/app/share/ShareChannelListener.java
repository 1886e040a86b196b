/*
 * Declares eight callbacks, one per share channel, each given a Context and the ShareConfig to
 * share; implementers decide how each channel is reached.
 */
package app.share;

import android.content.Context;

/**
 * 各分享渠道的回调接口。
 */
public interface ShareChannelListener {
    public void shareToWeibo(Context context, ShareConfig shareConfig);

    public void shareToQzone(Context context, ShareConfig shareConfig);

    public void shareToWechatSession(Context context, ShareConfig shareConfig);

    public void shareToWechatTimeline(Context context, ShareConfig shareConfig);

    public void shareToWechatFav(Context context, ShareConfig shareConfig);

    public void shareToSq(Context context, ShareConfig shareConfig);

    public void shareToOther(Context context, ShareConfig shareConfig);

    public void shareToQq(Context context, ShareConfig shareConfig);
}
