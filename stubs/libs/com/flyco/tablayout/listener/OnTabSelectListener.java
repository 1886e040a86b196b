// Stand-in for FlycoTabLayout (not served by any registry): taps on a tab strip's tabs.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
