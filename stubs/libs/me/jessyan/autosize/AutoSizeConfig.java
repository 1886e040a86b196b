// Stand-in for AndroidAutoSize: the settings holder; gives the screen density the system started
// with (the density is never rescaled here).
package me.jessyan.autosize;

import android.content.res.Resources;

public class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public int getInitDensityDpi() {
        return Resources.getSystem().getDisplayMetrics().densityDpi;
    }
}
