package media;

/**
 * The share targets the player offers: WeChat, WeChat moments, QQ, favourites, QQ zone and Weibo.
 */
public enum PlaybackOption {
    WX,
    PYQ,
    QQ,
    SC,
    ZONE,
    WB
}
