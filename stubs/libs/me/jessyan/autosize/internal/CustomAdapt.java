// Stand-in for AndroidAutoSize: an activity's own design size (read by no one here, since the
// stand-in does not rescale).
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
