// Stand-in for MagicIndicator: a title that knows where its text lies, in its parent's
// coordinates (for indicators and badges that follow the text).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();

    int getContentTop();

    int getContentRight();
}
