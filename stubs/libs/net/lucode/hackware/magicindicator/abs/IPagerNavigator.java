// Stand-in for MagicIndicator (not served by any registry): what a MagicIndicator hosts and feeds
// with the pager's movement.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onAttachToIndicator();

    void onDetachFromIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
