// Stand-in for AndroidAutoSize: the density is never rescaled, so there is nothing to cancel.
package me.jessyan.autosize;

import android.content.res.Resources;

public class AutoSizeCompat {

    public static void cancelAdapt(Resources resources) {
    }
}
