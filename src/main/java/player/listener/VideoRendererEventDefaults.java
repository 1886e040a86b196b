/*
 * Holds empty static bodies for seven VideoRendererEventListener callbacks. Each takes the
 * listener first and the event's values after it, and returns nothing. A listener that forwards a
 * callback here drops the event, so frame drop counts, decoder timing, size and format changes are
 * discarded and nothing is kept between calls.
 */
package player.listener;

import android.view.Surface;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

public final class VideoRendererEventDefaults {

    public static void $default$onVideoEnabled(VideoRendererEventListener listener, DecoderCounters counters) {
    }

    public static void $default$onVideoDecoderInitialized(VideoRendererEventListener listener, String decoderName,
            long initializedTimestampMs, long initializationDurationMs) {
    }

    public static void $default$onVideoInputFormatChanged(VideoRendererEventListener listener, Format format) {
    }

    public static void $default$onDroppedFrames(VideoRendererEventListener listener, int count, long elapsedMs) {
    }

    public static void $default$onVideoSizeChanged(VideoRendererEventListener listener,
            int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    public static void $default$onRenderedFirstFrame(VideoRendererEventListener listener, Surface surface) {
    }

    public static void $default$onVideoDisabled(VideoRendererEventListener listener, DecoderCounters counters) {
    }

}
