// Stand-in for AndroidAutoSize: marks an activity that must not be rescaled.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
