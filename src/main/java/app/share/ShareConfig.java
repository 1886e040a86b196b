/*
 * Mutable bundle of share content and display flags, filled in by callers through public fields
 * after construction. Field initializers apply the documented defaults, and each new instance
 * draws its slogan and subtitle at random, independently of other instances.
 */
package app.share;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享配置，传给各分享渠道的回调。
 *
 * shareText 默认为"分享给好友"
 * showDialog 默认为true
 * useWechat、useQq、useWeibo、useQzone 默认为false
 * showBanner 默认为true
 * titleSlogan、subtitle 从预设文案中随机选取
 */
public class ShareConfig {
    public String title;
    public String content;
    public String imageUrl;
    public String name;
    public String shareText = "分享给好友";
    public boolean showDialog = true;
    public boolean useWechat = false;
    public boolean useQq = false;
    public boolean useWeibo = false;
    public boolean useQzone = false;
    public boolean showBanner = true;
    public String titleSlogan = pickRandomSlogan();
    public String subtitle = pickRandomSubtitle();
    public String shareUrl = "https://ac.example/d";

    /** 额外参数 */
    public Map<String, String> extras = new HashMap<String, String>();

    public static String pickRandomSubtitle() {
        String[] subtitles = {
                "闯关刷题学交规，难题考点轻松会。来@星途学车 学车还能这么玩~",
                "题目记不住？考点难理解？20年老教练坐镇@星途学车 不会就来问",
                "晚几天下载@星途学车 拿证速度差好几个月！别耽搁了，快来练题>>",
                "专家预测：未来几年考驾照难度飙升！早用@星途学车 早拿证",
                "学车拿证，一步到位！",
                "学车用星途，考证不受累~",
                "星途用的好，拿证没烦恼~"
        };
        // Math.random() returns a value in [0,1), so the index runs from 0 to length-1; with seven
        // entries, 0.99 gives (int) 6.93 = 6.
        int i = (int) (Math.random() * subtitles.length);
        return subtitles[i];
    }

    public static String pickRandomSlogan() {
        String[] slogans = {
                "学车想省心，用星途学车错不了",
                "多亏星途学车，千万学员拿证速度超神了！",
                "星途学车---题库更新速度领先全网",
                "身边学员都在用星途学车，分享给你",
                "认准正版绿色图标星途学车",
                "正版绿标星途学车—题新，拿证快！",
                "星途学车用的好，轻松拿证没烦恼"
        };
        // Same uniform pick as pickRandomSubtitle, over the slogan list.
        int i = (int) (Math.random() * slogans.length);
        return slogans[i];
    }

}
