package selection;

import com.google.android.exoplayer2.source.chunk.MediaChunk;
import com.google.android.exoplayer2.source.chunk.MediaChunkIterator;
import com.google.android.exoplayer2.trackselection.TrackSelection;

import java.util.List;

public final class TrackSelectionDefaults {
  @Deprecated
  public static void $default$updateSelectedTrack(
      TrackSelection _this, long playoutStartTimeMs, long bufferedDurationUs, long availableDurationUs) {
    // The deprecated four-argument form always throws.
    throw new UnsupportedOperationException();
  }

  public static void $default$updateSelectedTrack(TrackSelection _this, long playbackPositionUs, long bufferedDurationUs, long availableDurationUs, List<? extends MediaChunk> queue, MediaChunkIterator[] mediaChunkIterators) {
    // The queue and chunk iterators are ignored. Only position and durations reach the
    // three-argument update, which ExoPlayer 2.14 no longer has, so its default above runs.
    $default$updateSelectedTrack(_this, playbackPositionUs, bufferedDurationUs, availableDurationUs);
  }
}
