// Stand-in for AndroidAutoSize (not served by any registry): this stand-in never rescales the
// screen density, so there is no adaptation to cancel.
package me.jessyan.autosize;

import android.app.Activity;

public class AutoSize {

    public static void cancelAdapt(Activity activity) {
    }
}
