/*
 * Holds empty static bodies for three VideoListener callbacks, each taking the listener as its
 * first argument, so delegating a callback here ignores that event.
 */
package player.listener;

import com.google.android.exoplayer2.video.VideoListener;

public final class VideoListenerDefaults {

    public static void $default$onVideoSizeChanged(VideoListener listener, int width, int height,
            int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    public static void $default$onSurfaceSizeChanged(VideoListener listener, int width, int height) {
    }

    public static void $default$onRenderedFirstFrame(VideoListener listener) {
    }

}
