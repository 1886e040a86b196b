// Stand-in for MagicIndicator: what a badge is placed against (the title text's right edge or top).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

public enum BadgeAnchor {
    CONTENT_RIGHT,
    CONTENT_TOP
}
