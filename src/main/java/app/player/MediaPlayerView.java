/*
 * Wraps an ExoPlayer instance in a player view. Links beginning with "http" are first followed hop
 * by hop on a worker thread; loadVideo then builds a progressive media source (raw resource,
 * optionally cached HTTP, or local) and starts playback. Player state changes become notify*
 * calls, which dispatchEvent fans out to every registered PlayerEventListener, with the internal
 * playbackListener first; that listener drives the loading, error and replay panels. After the
 * first ready state a background thread grabs 30 evenly spaced preview frames, and release()
 * shares that thread's retriever under the view's lock. Static helpers size and clear the video
 * cache folder.
 */
package app.player;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSinkFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.elsavan.mediaplayer.R;
import com.elsavan.mediaplayer.widgets.panel.PlaybackSpeedSelectPanel;

import media.PlaybackOption;
import media.PlayerEventListener;
import player.PlayerListener;
import media.VideoCacheProvider;
import media.MediaSource2;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ExoPlayer 视频播放器
 */

public class MediaPlayerView extends BaseVideoPlayer {
   private static final String TAG = "ExoMediaPlayer";
   
   /**
    * Found in setupPlayer and handed to the player; updateVideoLayout resizes it and
    * setSurfaceKeepScreenOn toggles keep-screen-on on it.
    */
   public SurfaceView surfaceView;
   public SimpleExoPlayer player;
   /**
    * Built fresh by loadVideo for each video; prepare() re-prepares this same source without
    * resetting position or state.
    */
   public MediaSource mediaSource;
   
   /**
    * 是否为第一次源错误
    */
   public boolean firstErrorPending = true;
   /**
    * 播放状态监听列表
    */
   public ArrayList<PlayerEventListener> listeners = new ArrayList<>();
   
   //播放器事件监听
   public PlayerListener playerListener;
   /**
    * One-shot flag that makes the next onLoading hide the loading indicator instead of showing it.
    * The refresh button and an auto-reload error set it, and that onLoading clears it.
    */
   public boolean reloading = false;
   /**
    * Created by the thumbnail thread and set to null when released, which is how the frame loop
    * and release() tell that it is gone.
    */
   public MediaMetadataRetriever retriever;
   /**
    * Lets the ready-state callback start thumbnail generation only once per loaded video;
    * loadVideo sets it back to false.
    */
   public boolean thumbnailsLoaded = false;
   /**
    * Built once in initialize and sent as User-Agent by the HTTP data sources, the redirect
    * requests and the frame retriever; empty if building it failed.
    */
   public String userAgent;
   /**
    * Bound to the main looper; it carries the delayed loading notice, the ready-state work and the
    * redirect results posted by RedirectResolver.
    */
   public Handler mainHandler = new Handler(Looper.getMainLooper());
   
   //内部播放事件监听
   public PlayerEventListener playbackListener = new PlayerEventListener() {
      // The view's own listener is registered first in setupPlayer and turns events into panel
      // changes; the will-play, resumed, paused and stopped events need no view change here.
      @Override
      public void onWillPlay() {
      
      }
      
      @Override
      public void onResumed() {
      
      }
      
      @Override
      public void onPaused() {
      
      }
      
      @Override
      public void onStopped() {
      
      }
      
      @Override
      public void onStopRequested() {
         setLoadingVisible(false);
      }
      
      @Override
      public void onResetRequested() {
         resetVideoState();
      }
      
      @Override
      public void onLoadFailed(ExoPlaybackException error) {
         setErrorVisible(true);
      }
      
      // With autoReload the reload is marked so that its coming loading notice is swallowed;
      // otherwise the error panel is shown. Errors from onPlayerError always pass autoReload as
      // false.
      @Override
      public void onError(int what, boolean autoReload, String message, ExoPlaybackException error) {
         if(autoReload) {
            reloading = true;
            setLoadingVisible(false);
         }else {
            setErrorVisible(true);
         }
      }
      
      // Example: after the refresh button sets reloading, the first onLoading hides the indicator
      // and clears the flag; a later buffering shows it again.
      @Override
      public void onLoading() {
         if(reloading) {
            setLoadingVisible(false);
            reloading = false;
         }else {
            setLoadingVisible(true);
         }
      }
      
      // Runs after the ready state; resets the video state and redraws the control and title
      // panels for the current fullscreen mode.
      @Override
      public void onLoadFinished() {
         resetVideoState();
         controlPanel.updateState(fullscreen);
         titlePanel.update(fullscreen);
      }
      
      // Playback is stopped first. The replay and next-video panels appear only when the playlist
      // has a next entry, and startReplay is skipped while a replay is already pending.
      @Override
      public void onPlaybackComplete() {
         stop();
         
         MediaSource2 nextVideo = playlist.getNextVideo();
         if(nextVideo != null) {
            controlPanel.setReplayMode(true);
            
            if(!pendingReplay) {
               startReplay();
            }
            
            replayPanel.show();
            
            if(nextVideoEnabled) {
               nextVideoPanel.setNextVideoData(nextVideo);
            }
         }
      }
   };
   
   /**
    * Display size in pixels, read by setupPlayer through updateScreenMetrics and used by
    * updateVideoLayout.
    */
   public int screenWidth;
   public int screenHeight;
   /**
    * Set from the player's video size callback; these stay zero until the first size is reported,
    * and updateVideoLayout does nothing until then.
    */
   public int videoHeight;
   public int videoWidth;
   /**
    * True once the player or retriever has been released. The thumbnail loop reads it under the
    * view's lock to stop grabbing, and each new retriever sets it back to false.
    */
   public boolean released = false;
   /**
    * Posted 300 ms after the player starts buffering and cancelled by the ready-state work, so
    * short stalls raise no loading notice.
    */
   public Runnable progressRunnable = new Runnable() {
      @Override
      public void run() {
         notifyLoading();
      }
   };
   /**
    * Frames keyed 1 to 30 by the thirtieth of the duration at which each was taken; the thumbnail
    * thread fills the map and getThumbnailAt reads it.
    */
   public Map<Integer, Bitmap> thumbnails = new HashMap<>();
   /**
    * When true, updateVideoLayout caps the surface width at the screen height or else fills the
    * parent.
    */
   public boolean fitToScreen = false;
   
   public MediaPlayerView(Context context) {
      super(context);
      
      initialize(context);
   }
   
   public MediaPlayerView(Context context, AttributeSet attrs) {
      super(context, attrs);
      initialize(context);
   }
   
   /**
    * Does nothing in layout preview. Order matters: the layout is inflated before the panels are
    * set up, and setupPlayer assigns surfaceView before the touch listener is attached to it.
    */
   private void initialize(Context context) {
      if(isInEditMode()) {
         return;
      }
      
      inflate(context, R.layout.layout_jungle_media_player, getMediaRootLayout());
      setupControls();
      
      userAgent = buildUserAgent(context);
      
      setupPlayer();
      
      requestFocus();
      
      // Every touch on the surface goes to the gesture controller and is consumed, so no view
      // below receives it.
      surfaceView.setOnTouchListener(new View.OnTouchListener() {
         @Override
         public boolean onTouch(View v, MotionEvent event) {
            gestureController.handleTouch(event);
            return true;
         }
      });
      
      released = false;
   }
   
   /**
    * Resets the title, control, progress and playlist panels and wires the refresh button.
    */
   public void setupControls() {
      titlePanel.reset();
      controlPanel.initialize();
      progressPanel.hide();
      playlist.init();
      
      // Reload resumes at the control panel's position through playerListener, which
      // setPlayerListener must already have set. reloading is raised first so that the reload's
      // loading notice stays hidden.
      findViewById(R.id.refresh_video).setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            reloading = true;
            int playPosition = controlPanel.getPlayPosition();
            playerListener.reloadAt(playPosition);
         }
      });
   }
   
   /**
    * Called once per loaded video from the ready-state callback. On a worker thread it points a
    * MediaMetadataRetriever at the video: from a full local copy when the cache already holds the
    * file, otherwise straight from the URL with Referer and User-Agent headers. It then grabs 30
    * frames spread over the duration. The retriever is released in finally, and any exception ends
    * the run with the frames collected so far.
    */
   public void generateThumbnails(final MediaSource2 video) {
      new Thread(new Runnable() {
         @Override
         public void run() {
            try {
               //清除旧的缩略图
               if(thumbnails == null || player == null || video == null) {
                  // Exits before the old frames are cleared.
                  return;
               }
               // Old frames are dropped before new ones arrive, so previews stay empty until the
               // loop fills them.
               thumbnails.clear();
               
               if(cacheEnabled) {
                  SimpleCache downloadCache = VideoCacheProvider.getCache(getContext());
                  final Uri uri = Uri.parse(video.getUrl());
                  
                  // Same HTTP setup as loadVideo: 8-second connect and read timeouts, redirects
                  // between http and https allowed, and a Referer header when one is set.
                  DefaultHttpDataSourceFactory old = new DefaultHttpDataSourceFactory(userAgent,
                          new DefaultBandwidthMeter(),
                          8000,
                          8000,
                          true);
                  
                  if(!TextUtils.isEmpty(referer)) {
                     old.getDefaultRequestProperties().set("Referer", referer);
                  }
                  
                  CacheDataSource.EventListener eventListener = null;
                  
                  // Reads through the shared cache and writes what it fetches back in 20480-byte
                  // (2 * 10 * 1024) files. With flags 0 it neither waits for a locked cache nor
                  // ignores cache errors.
                  CacheDataSource downloadDataSource = new CacheDataSource(downloadCache,
                          old.createDataSource(),
                          new FileDataSource(),
                          new CacheDataSink(downloadCache, 2 * 10 * 1024),
                          0,
                          eventListener);
                  
                  DataSpec dataSpec = new DataSpec(uri);
                  // Opening returns the length in bytes and leaves the source open for the copy
                  // below; both branches close it.
                  long length = downloadDataSource.open(dataSpec);
                  
                  // The check ignores the last 1000 bytes. Example: a 5,000,000-byte file counts
                  // as cached when its first 4,999,000 bytes are present. Files of 1000 bytes or
                  // less are checked in full.
                  if(length > 1000) {
                     length = length - 1000;
                  }
                  
                  // Same key the cache uses when it stores this URI, since the DataSpec carries no
                  // custom key.
                  String key = CacheKeyFactory.DEFAULT.buildCacheKey(dataSpec);
                  
                  boolean isCached = downloadCache.isCached(key, 0, length);
                  
                  //视频文件已缓存，使用本地文件造视频数据源
                  if(isCached) {
                     boolean finished = false;
                     
                     // The copy always goes to one fixed file in the video cache folder and
                     // overwrites it on each run.
                     File tempFile = new File(getVideoCacheDir(getContext()).getPath() + "/tempFile");
                     
                     FileOutputStream fileOutputStream = null;
                     try {
                        fileOutputStream = new FileOutputStream(tempFile);
                        //定义一个数组缓存数据
                        byte[] buffer = new byte[1024];
                        int count = 0;
                        // Each read refills the same kilobyte and is written out at once, so only
                        // one kilobyte of the video is held in memory until read returns -1.
                        while(count != -1) {
                           count = downloadDataSource.read(buffer, 0, buffer.length);
                           if(count != -1) {
                              fileOutputStream.write(buffer, 0, count);
                           }
                        }
                        finished = true;
                     }catch(Exception e) {
                        e.printStackTrace();
                     }finally {
                        downloadDataSource.close();
                        
                        if(fileOutputStream != null) {
                           fileOutputStream.flush();
                           fileOutputStream.close();
                        }
                     }
                     
                     // The retriever gets the local copy only if the copy loop ended normally;
                     // after a failed copy no new retriever is made.
                     if(finished && tempFile.exists()) {
                        released = false;
                        
                        retriever = new MediaMetadataRetriever();
                        synchronized(MediaPlayerView.this) {
                           retriever.setDataSource(getContext(), Uri.fromFile(tempFile));
                        }
                     }
                  }else {
                     // Not fully cached: the open source is closed unread and the retriever
                     // streams the URL itself.
                     downloadDataSource.close();
                     released = false;
                     
                     retriever = new MediaMetadataRetriever();
                     // Same Referer and User-Agent as the player's own HTTP requests.
                     java.util.Map<String, String> headers = new HashMap<>();
                     
                     if(!TextUtils.isEmpty(referer)) {
                        headers.put("Referer", referer);
                     }
                     headers.put("User-Agent", userAgent);
                     
                     synchronized(MediaPlayerView.this) {
                        retriever.setDataSource(video.getUrl(), headers);
                     }
                  }
                  
               }else {
                  // Cache disabled: the retriever reads the video URL directly.
                  released = false;
                  
                  retriever = new MediaMetadataRetriever();
                  java.util.Map<String, String> headers = new HashMap<>();
                  
                  if(!TextUtils.isEmpty(referer)) {
                     headers.put("Referer", referer);
                  }
                  headers.put("User-Agent", userAgent);
                  
                  synchronized(MediaPlayerView.this) {
                     retriever.setDataSource(video.getUrl(), headers);
                  }
               }
               
               // 按时长平均取 30 帧缩略图
               for(int i = 1; i <= 30; i++) {
                  // Frame i is taken at i/30 of the duration, in microseconds. With a 60,000 ms
                  // video, i = 7 asks for 7 * 60000 * 1000 / 30 = 14,000,000 µs (14 s), using the
                  // nearest sync frame. From API 27 frames are scaled to fit 500 × 500; earlier
                  // versions return full size.
                  Bitmap frameAtTime = null;
                  
                  // release() sets released, which stops further grabs mid-loop. Frames already
                  // stored stay in the map. Setting the source, a grab and a release each hold the
                  // view's lock, so the retriever is never released while it is reading.
                  synchronized(MediaPlayerView.this) {
                     if(retriever != null && !released) {
                        if(Build.VERSION.SDK_INT >= 27) {
                           frameAtTime = retriever.getScaledFrameAtTime(
                                   i * player.getDuration() * 1000 / 30,
                                   MediaMetadataRetriever.OPTION_CLOSEST_SYNC, 500, 500);
                        }else {
                           frameAtTime = retriever.getFrameAtTime(
                                   i * player.getDuration() * 1000 / 30,
                                   MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        }
                     
                        if(frameAtTime != null) {
                           if(thumbnails != null) {
                              thumbnails.put(i, frameAtTime);
                           }
                        }
                     }
                  }
               }
               
            }catch(Exception e) {
               e.printStackTrace();
            }finally {
               // Releases whatever retriever is left and marks the view as released; if release()
               // already did this, the retriever is null and the block is skipped.
               synchronized(MediaPlayerView.this) {
                  if(retriever != null) {
                     try { retriever.release(); } catch (java.io.IOException ignored) { } // declared on newer Android versions
                     retriever = null;
                     released = true;
                  }
               }
            }
         }
      }).start();
   }
   
   /**
    * Joins a fixed prefix, the WebView's default user agent, fixed browser tokens and
    * packageName/versionName/versionCode. If any step throws, the empty string is returned.
    */
   public final String buildUserAgent(Context context) {
      String mediaPlayerName = "";
      try {
         String packageName = context.getPackageName();
         PackageInfo pkg = context.getPackageManager().getPackageInfo(packageName, 0);
         String versionName = pkg.versionName;
         int versionCode = pkg.versionCode;
         
         // A throwaway WebView is created only to read its default user-agent string.
         WebView webView = new WebView(context);
         String ua = webView.getSettings().getUserAgentString();
         
         // 设置 userAgent 变量
         mediaPlayerName = "MozillaMobile/10.17 "
                 + ua
                 + " com.example.app/1.0(Example) ExampleBrowser/1.0.1 "
                 + packageName
                 + "/" + versionName + "/"
                 + versionCode;
         
      }catch(Exception e) {
         e.printStackTrace();
      }
      
      return mediaPlayerName;
   }
   
   /**
    * 设置播放器：注册监听，绑定 surfaceView 和播放器
    */
   public void setupPlayer() {
      // Setup order: screen size first, then the internal listener so it comes before any later
      // listener, then the surface and the player built for it.
      updateScreenMetrics(getContext());
      
      addListener(playbackListener);
      
      surfaceView = (SurfaceView) findViewById(R.id.player_surface);
      
      controlPanel.setMediaPlayer(this);
      
      DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
      AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
      DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
      
      // The player uses an adaptive track selector and a fresh bandwidth meter; speed and pitch
      // start at 1, which is normal playback.
      player = new SimpleExoPlayer.Builder(this.getContext()).setTrackSelector(trackSelector).setBandwidthMeter(bandwidthMeter).build();
      
      final PlaybackParameters playbackParameters = new PlaybackParameters(1f,
              1f);
      player.setPlaybackParameters(playbackParameters);
      
      player.setVideoSurfaceView(surfaceView);
      
      // Records the reported video size for updateVideoLayout; rotation and pixel aspect ratio are
      // ignored.
      player.addVideoListener(new com.google.android.exoplayer2.video.VideoListener() {
         @Override
         public void onVideoSizeChanged(int width, int height,
                                        int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            videoHeight = height;
            videoWidth = width;
         }
         
         @Override
         public void onRenderedFirstFrame() {
         
         }
      });
      
      player.addListener(new com.google.android.exoplayer2.ExoPlayer.EventListener() {
         @Override
         public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
         
         }
         
         @Override
         public void onLoadingChanged(boolean isLoading) {
            Log.d(TAG, "onLoadingChanged " + isLoading);
         }
         
         // Worked timing: buffering at t=0 schedules the loading notice for 300 ms. Ready at 150
         // ms runs its work at 250 ms and cancels the notice, so nothing is shown. Ready at 250 ms
         // runs its work at 350 ms, after the notice has fired, so the indicator shows briefly
         // before onLoadFinished.
         @Override
         public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            Log.d(TAG, "onPlayerStateChanged " + playWhenReady + " " + playbackState);
            
            switch(playbackState) {
               case com.google.android.exoplayer2.ExoPlayer.STATE_BUFFERING:
                  // 缓冲超过 300ms 才通知加载中
                  mainHandler.postDelayed(progressRunnable, 300);
                  break;
               // End of media goes to notifyPlaybackComplete, where the internal listener stops
               // the player and offers the next video.
               case com.google.android.exoplayer2.ExoPlayer.STATE_ENDED:
                  notifyPlaybackComplete();
                  break;
               case com.google.android.exoplayer2.ExoPlayer.STATE_IDLE:
                  break;
               // Runs 100 ms later on the main thread; once per loaded video it also starts
               // thumbnails for currentVideo.
               case com.google.android.exoplayer2.ExoPlayer.STATE_READY:
                  mainHandler.postDelayed(new Runnable() {
                     @Override
                     public void run() {
                        mainHandler.removeCallbacks(progressRunnable);
                        notifyLoadFinished();
                        if(!thumbnailsLoaded) {
                           generateThumbnails(currentVideo);
                           thumbnailsLoaded = true;
                        }
                     }
                  }, 100);
                  break;
            }
         }
         
         @Override
         public void onRepeatModeChanged(int repeatMode) {
         
         }
         
         @Override
         public void onPlayerError(ExoPlaybackException error) {
            // Only the first source error after a prepare is reported as a load failure, and
            // onVideoPrepared re-arms firstErrorPending. Later errors and other error types go
            // through notifyError without auto-reload. In both cases the internal listener shows
            // the error panel.
            if(error.type == ExoPlaybackException.TYPE_SOURCE && firstErrorPending) {
               notifyLoadFailed(error);
               firstErrorPending = false;
            }else {
               notifyError(0, false, "error", error);
            }
         }
         
         @Override
         public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
         
         }
      });
   }
   
   /**
    * Reads the default display's current pixel size; in this class only setupPlayer calls it, so a
    * later rotation does not change the stored values.
    */
   public void updateScreenMetrics(Context context) {
      DisplayMetrics metric = new DisplayMetrics();
      WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      windowManager.getDefaultDisplay().getMetrics(metric);
      screenWidth = metric.widthPixels;
      screenHeight = metric.heightPixels;
   }
   
   /**
    * Logs the error, then calls onError on every listener with the same arguments.
    */
   public void notifyError(final int what, final boolean autoReload, final String message,
                           final ExoPlaybackException error) {
      Log.e(TAG, String.format("MediaPlayer Error. what = %d, message = %s.", what, message));
      
      dispatchEvent(new PlayerEventDispatcher() {
         @Override
         public void dispatch(PlayerEventListener listener) {
            listener.onError(what, autoReload, message, error);
         }
      });
   }
   
   public void notifyLoadFinished() {
      Log.e(TAG, "MediaPlayer Finish Loading!");
      dispatchEvent(new PlayerEventDispatcher() {
         @Override
         public void dispatch(PlayerEventListener listener) {
            listener.onLoadFinished();
         }
      });
   }
   
   /**
    * Calls the dispatcher once per listener, in registration order, synchronously on the calling
    * thread; every notify* method goes through here.
    */
   public void dispatchEvent(PlayerEventDispatcher dispatcher) {
      for(PlayerEventListener eachListener : listeners) {
         dispatcher.dispatch(eachListener);
      }
   }
   
   public void notifyLoadFailed(final ExoPlaybackException error) {
      Log.e(TAG, "MediaPlayer Load **Failed**!!");
      dispatchEvent(new PlayerEventDispatcher() {
         @Override
         public void dispatch(PlayerEventListener listener) {
            listener.onLoadFailed(error);
         }
      });
   }
   
   public void notifyLoading() {
      Log.e(TAG, "MediaPlayer Loading...");
      dispatchEvent(new PlayerEventDispatcher() {
         @Override
         public void dispatch(PlayerEventListener listener) {
            listener.onLoading();
         }
      });
   }
   
   public void notifyPaused() {
      Log.e(TAG, "MediaPlayer Paused.");
      dispatchEvent(new PlayerEventDispatcher() {
         @Override
         public void dispatch(PlayerEventListener listener) {
            listener.onPaused();
         }
      });
   }
   
   /**
    * 播放器开始异步准备媒体数据，准备好了后接收回调通知
    */
   @Override
   public void prepare() {
      // Re-prepares the existing source, keeping the current position and state (both reset flags
      // are false), then runs the same start-up as loadVideo. loadVideo must have built
      // mediaSource first.
      player.prepare(mediaSource, false, false);
      
      onVideoPrepared();
   }
   
   public void notifyPlaybackComplete() {
      Log.e(TAG, "MediaPlayer Play Current Complete!");
      dispatchEvent(new PlayerEventDispatcher() {
         @Override
         public void dispatch(PlayerEventListener listener) {
            listener.onPlaybackComplete();
         }
      });
   }
   
   /**
    * Null or empty URLs are ignored. URLs beginning with "http", which includes https, reset the
    * panels and then have their redirects resolved on a worker thread; RedirectResolver then loads
    * the video on the main thread. Other URLs load at once.
    */
   @Override
   public void playVideo(final MediaSource2 video) {
      if(video == null || TextUtils.isEmpty(video.getUrl())) {
         return;
      }
      
      if(video.getUrl().startsWith("http")) {
         controlPanel.reset();
         gestureController.resetSeek();
         nextVideoPanel.reset();
         setErrorVisible(false);
         resetControls();
         
         resolveRedirects(video.getUrl(), new RedirectResolver(this, video));
      }else {
         loadVideo(video);
      }
   }
   
   public void notifyResumed() {
      Log.e(TAG, "MediaPlayer Resumed.");
      dispatchEvent(new PlayerEventDispatcher() {
         @Override
         public void dispatch(PlayerEventListener listener) {
            listener.onResumed();
         }
      });
   }
   
   public void notifyWillPlay() {
      Log.e(TAG, "MediaPlayer Will Play!");
      dispatchEvent(new PlayerEventDispatcher() {
         @Override
         public void dispatch(PlayerEventListener listener) {
            listener.onWillPlay();
         }
      });
   }
   
   public void notifyStopped() {
      Log.e(TAG, "MediaPlayer Stopped!");
      dispatchEvent(new PlayerEventDispatcher() {
         @Override
         public void dispatch(PlayerEventListener listener) {
            listener.onStopped();
         }
      });
   }
   
   /**
    * Runs after each prepare: clears the panels and seek state, re-arms the first-source-error
    * check, hides the error panel, announces will-play and sets play-when-ready, so every load
    * starts playing.
    */
   public final void onVideoPrepared() {
      controlPanel.reset();
      gestureController.resetSeek();
      nextVideoPanel.reset();
      firstErrorPending = true;
      setErrorVisible(false);
      
      // 发送播放器将要播放通知
      notifyWillPlay();
      
      startPlayback();
      
      resetControls();
   }
   
   @Override
   public void setSurfaceSize(int width, int height) {
   }
   
   /**
    * Sizes the surface from the video's aspect ratio. Example: 1280×720 gives a ratio of 1.78; in
    * landscape with screenWidth 1080 the width becomes 1920. In portrait the width is MATCH_PARENT
    * (-1), so under fitToScreen it never exceeds screenHeight and the else branch applies.
    */
   public void updateVideoLayout() {
      if(videoHeight <= 0 || videoWidth <= 0) {
         return;
      }
      
      float ratio = (float) videoWidth / videoHeight;
      
      ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
      
      if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
         params.width = ViewGroup.LayoutParams.MATCH_PARENT;
      }else {
         params.width = (int) (screenWidth * ratio);
      }
      
      // Example: width 1920 with screenHeight 1800 gives width 1800 and height 1800 / 1.78 ≈ 1012.
      // Width 1920 with screenHeight 2340 gives the full parent height and a width of screenWidth.
      if(fitToScreen) {
         if(params.width > screenHeight) {
            params.width = screenHeight;
            float v = 1.0f * params.width;
            params.height = (int) (v / ratio);
         }else {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = screenWidth;
         }
      }
      
      surfaceView.setLayoutParams(params);
   }
   
   @Override
   public boolean isLive() {
      return false;
   }
   
   public final void setSurfaceKeepScreenOn(boolean on) {
      if(surfaceView != null) {
         surfaceView.setKeepScreenOn(on);
      }
   }
   
   @Override
   public void applyPlaybackOption(PlaybackOption playbackOption) {
      playerListener.applyOption(playbackOption);
   }
   
   /**
    * In fullscreen the view restarts playback itself; otherwise the request goes to
    * playerListener.
    */
   @Override
   public void play() {
      if(fullscreen) {
         restartPlayback();
      }else {
         playerListener.play();
      }
   }
   
   @Override
   public void updateMode(boolean fullscreen, boolean isLive) {
      playerListener.updateMode(fullscreen, isLive);
   }
   
   /**
    * Sets play-when-ready without waiting for the ready state; the screen is kept on and listeners
    * get onResumed at once.
    */
   @Override
   public void startPlayback() {
      setSurfaceKeepScreenOn(true);
      
      player.setPlayWhenReady(true);
      
      notifyResumed();
   }
   
   @Override
   public void setAutoReloadWhenError(boolean autoReloadWhenError) {
   }
   
   /**
    * The next-video panel and current playback are cleared before the new video goes through
    * playVideo, including redirect resolution for http links.
    */
   @Override
   public void switchVideo(MediaSource2 video) {
      nextVideoPanel.reset();
      clearPlayback();
      playVideo(video);
   }
   
   @Override
   public void setAutoResume(boolean autoResume) {
   }
   
   @Override
   public void resetPanel() {
      playerListener.reset();
   }
   
   @Override
   public void onVideoChanged(MediaSource2 currentVideo) {
      playlist.refresh();
   }
   
   @Override
   public void hidePanel() {
      playerListener.hide();
   }
   
   @Override
   public int getBufferPercent() {
      return player.getBufferedPercentage();
   }
   
   @Override
   public int getCurrentPosition() {
      return (int) player.getCurrentPosition();
   }
   
   @Override
   public int getDuration() {
      return (int) player.getDuration();
   }
   
   @Override
   public boolean isLoading() {
      return player.isLoading();
   }
   
   /**
    * Reports play-when-ready, so it is true while buffering or after the end for as long as
    * playback was requested.
    */
   @Override
   public boolean isPlaying() {
      return player.getPlayWhenReady();
   }
   
   @Override
   public void addListener(PlayerEventListener listener) {
      listeners.add(listener);
   }
   
   /**
    * Changes the speed but keeps the current pitch. The volume is set back to full 100 ms later on
    * the calling thread's looper, overriding any earlier setVolume.
    */
   @Override
   public void setPlaybackSpeed(PlaybackSpeedSelectPanel.SpeedOption option) {
      PlaybackParameters playbackParameters = new PlaybackParameters(option.speed, player.getPlaybackParameters().pitch);
      
      player.setPlaybackParameters(playbackParameters);
      
      new Handler().postDelayed(new Runnable() {
         @Override
         public void run() {
            player.setVolume(1f);
         }
      }, 100);
   }
   
   /**
    * Keep-screen-on is turned off and the base class released before the ExoPlayer is stopped and
    * released.
    */
   @Override
   public void release() {
      setSurfaceKeepScreenOn(false);
      
      super.release();
      
      player.stop();
      player.release();
      // A link still being resolved loads into this player later; with no listeners left, no callback
      // reaches the screen (which may hold a new player by then).
      listeners.clear();
      
      // Set before the retriever is released so a running thumbnail loop stops taking frames. The
      // retriever is released off the main thread, once its current read is done. The player
      // must not be used after this.
      released = true;
      new Thread(new Runnable() {
         @Override
         public void run() {
            try {
               synchronized(MediaPlayerView.this) {
                  if(retriever != null) {
                     retriever.release();
                     retriever = null;
                  }
               }
            }catch(Exception e) {
               e.printStackTrace();
            }
         }
      }).start();
   }
   
   /**
    * Maps a time in ms to a frame slot: index = timestamp / duration * 30, clamped to 1–30.
    * Example: 15,000 ms of 60,000 gives 7.5 → 7, the frame taken at 14 s. Returns null when the
    * duration is not yet positive or that frame was not grabbed.
    */
   @Override
   public Bitmap getThumbnailAt(long timestamp) {
      if(thumbnails != null && player.getDuration() > 0) {
         int index = (int) ((float) timestamp / player.getDuration() * 30.0);
         if(index <= 0) {
            index = 1;
         }else if(index > 30) {
            index = 30;
         }
         
         return thumbnails.get(index);
      }
      
      return null;
   }
   
   @Override
   public void pause() {
      setSurfaceKeepScreenOn(false);
      
      player.setPlayWhenReady(false);
      
      notifyPaused();
   }
   
   @Override
   public void seekTo(int millis) {
      player.seekTo(millis);
   }
   
   /**
    * Stores the listener for the forwarding methods and adds it to the event list; each call adds
    * another entry and earlier listeners are not removed.
    */
   @Override
   public void setPlayerListener(PlayerListener playerListener) {
      this.playerListener = playerListener;
      
      listeners.add(playerListener);
   }
   
   @Override
   public void setVolume(float left) {
      player.setVolume(left);
   }
   
   /**
    * Stops the player, resets the view state and notifies listeners; the internal listener does
    * nothing on onStopped.
    */
   @Override
   public void stop() {
      setSurfaceKeepScreenOn(false);
      
      player.stop();
      resetVideoState();
      notifyStopped();
   }
   
   /**
    * Builds a progressive media source for the video, prepares the player from the start and
    * begins playback through onVideoPrepared. playVideo calls it directly, and the redirect tasks
    * call it on the main thread. Resetting thumbnailsLoaded makes the next ready state regenerate
    * the frames.
    */
   public final void loadVideo(MediaSource2 video) {
      currentVideo = video;
      thumbnailsLoaded = false;
      
      List<MediaSource2> videoList = this.playlist.getVideoListData();
      
      // The title is cleared for a playlist of zero or one entries. With more entries it is set
      // only when the video has a title; otherwise the previous title stays.
      if(videoList == null || videoList.size() == 0 || videoList.size() == 1) {
         titlePanel.setTitle("");
      }else if(!TextUtils.isEmpty(video.getTitle())) {
         titlePanel.setTitle(video.getTitle());
      }
      
      DefaultExtractorsFactory mExtractorsFactory = new DefaultExtractorsFactory();
      
      // A positive resource id takes priority over the URL. The raw data source is opened here,
      // and the factory hands out that same instance every time, so the media source's URI is
      // taken from the opened source; an open failure is only printed.
      if(video.getResId() > 0) {
         // This is the MediaSource representing the media to be played.
         DataSpec dataSpec = new DataSpec(RawResourceDataSource.buildRawResourceUri(video.getResId()));
         
         final RawResourceDataSource rawResourceDataSource = new RawResourceDataSource(getContext());
         
         try {
            rawResourceDataSource.open(dataSpec);
         }catch(RawResourceDataSource.RawResourceDataSourceException e) {
            e.printStackTrace();
         }
         
         DataSource.Factory factory = new DataSource.Factory() {
            @Override
            public DataSource createDataSource() {
               return rawResourceDataSource;
            }
         };
         
         mediaSource = new ProgressiveMediaSource.Factory(factory, new DefaultExtractorsFactory()).createMediaSource(rawResourceDataSource.getUri());
      }else {
         Uri uri = Uri.parse(video.getUrl());
         DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
         
         if(video.getUrl().startsWith("http")) {
            // 8000 ms connect and read timeouts; the final true lets redirects switch between http
            // and https.
            DefaultHttpDataSourceFactory old = new DefaultHttpDataSourceFactory(userAgent,
                    bandwidthMeter,
                    8000,
                    8000,
                    true);
            
            if(!TextUtils.isEmpty(referer)) {
               old.getDefaultRequestProperties().set("Referer", referer);
            }
            
            if(cacheEnabled) {
               SimpleCache downloadCache = VideoCacheProvider.getCache(getContext());
               // Long.MAX_VALUE keeps each cached span in one file. FLAG_BLOCK_ON_CACHE waits
               // while another reader holds the same range, and FLAG_IGNORE_CACHE_ON_ERROR falls
               // back to the network after a cache read error.
               CacheDataSinkFactory cacheDataSinkFactory = new CacheDataSinkFactory(downloadCache, Long.MAX_VALUE);
               
               CacheDataSourceFactory cacheDataSourceFactory = new CacheDataSourceFactory(downloadCache,
                       old,
                       new FileDataSourceFactory(),
                       cacheDataSinkFactory,
                       CacheDataSource.FLAG_BLOCK_ON_CACHE | CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR,
                       null);
               
               mediaSource = new ProgressiveMediaSource.Factory(cacheDataSourceFactory, mExtractorsFactory).createMediaSource(uri);
            }else {
               mediaSource = new ProgressiveMediaSource.Factory(old, mExtractorsFactory).createMediaSource(uri);
            }
         }else {
            // Non-http URIs, such as files and content URIs, go through DefaultDataSourceFactory,
            // which picks the reader from the scheme.
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getContext(), userAgent,
                    bandwidthMeter);
            mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, mExtractorsFactory).createMediaSource(uri);
         }
      }
      
      // Unlike prepare(), this resets position and state.
      player.prepare(mediaSource);
      
      onVideoPrepared();
   }
   
   /**
    * Opens a GET with 5-second timeouts and the player's User-Agent and Referer. Redirects are not
    * followed, so resolveRedirects can read a 3xx response's Location header. On an exception the
    * trace is printed and the connection is returned as it is, or null if it was never opened.
    */
   public final HttpURLConnection createConnection(String streamUrl) {
      HttpURLConnection conn = null;
      try {
         URL url = new URL(streamUrl);
         conn = (HttpURLConnection) url.openConnection();
         conn.setConnectTimeout(5000);
         conn.setReadTimeout(5000);
         conn.setRequestMethod("GET");
         conn.setInstanceFollowRedirects(false);
         conn.setRequestProperty("User-Agent", userAgent);
         if(!TextUtils.isEmpty(referer)) {
            conn.setRequestProperty("Referer", referer);
         }
         conn.connect();
      }catch(Exception e) {
         e.printStackTrace();
      }
      
      return conn;
   }
   
   // 手动跟随重定向，得到最终播放地址
   public final void resolveRedirects(final String url, final RedirectListener listener) {
      // Each hop opens one connection and closes it before the next; listener callbacks arrive on
      // this worker thread.
      new Thread(new Runnable() {
         @Override
         public void run() {
            String streamUrl = url;
            
            try {
               int retry = 0;
               
               // retry runs from 0 to 20 before each increment, so at most 21 requests are made.
               while(retry <= 20) {
                  ++retry;
                  Log.d(TAG, "======================================================================");
                  Log.d(TAG, "请求地址: " + streamUrl);
                  
                  HttpURLConnection conn = createConnection(streamUrl);
                  
                  if(conn != null) {
                     Map<String, List<String>> responseHeaders = conn.getHeaderFields();
                     int responseCode = conn.getResponseCode();
                     Log.d(TAG, "状态码: " + responseCode);
                     
                     // A response with no header map at all is taken as the final address.
                     if(responseHeaders != null) {
                        Log.d(TAG, "头信息：" + responseHeaders.toString());
                     }else {
                        //当前为最终播放地址
                        conn.disconnect();
                        listener.onUrlResolved(streamUrl);
                        return;
                     }
                     
                     String location = conn.getHeaderField("Location");
                     
                     conn.disconnect();
                     // No Location header means this address is final, whatever the status code. A
                     // 200 reply ends the loop with the current URL; a 302 with a Location moves
                     // on to that URL.
                     if(TextUtils.isEmpty(location)) {
                        listener.onUrlResolved(streamUrl);
                        return;
                     }
                     
                     streamUrl = location;
                  }else {
                     // A null connection means the URL could not be opened; RedirectResolver then
                     // loads the original URL.
                     listener.onError();
                     return;
                  }
               }
            }catch(Exception e) {
               e.printStackTrace();
               listener.onError();
            }
         }
      }).start();
   }
   
   /**
    * Lets each notify* method hand one listener call to dispatchEvent.
    */
   public interface PlayerEventDispatcher {
      void dispatch(PlayerEventListener listener);
   }
   
   /**
    * Outcome of resolveRedirects; both methods are called on its worker thread.
    */
   public interface RedirectListener {
      void onUrlResolved(String url);
      
      void onError();
   }
   
   /**
    * Deletes the plain files directly inside the video cache folder; subfolders and their contents
    * are kept, and a missing folder means nothing is done.
    */
   public static void clearVideoCache(Context context) {
      File videoCacheDir = getVideoCacheDir(context);
      if(!videoCacheDir.exists()) {
         return;
      }
      
      File[] files = videoCacheDir.listFiles();
      if(files != null && files.length > 0) {
         for(int i = 0; i < files.length; i++) {
            File eachFile = files[i];
            if(eachFile != null && eachFile.isFile() && eachFile.exists()) {
               eachFile.delete();
            }
         }
      }
   }
   
   /**
    * Uses a fixed subfolder of the app's external files folder, or of internal storage when
    * external storage is unavailable. The folder is not created here, so the returned path may not
    * exist yet.
    */
   public static File getVideoCacheDir(Context context) {
      File downloadDir = context.getExternalFilesDir(null);
      if(downloadDir != null && downloadDir.exists()) {
         downloadDir = new File(downloadDir.getPath() + "/yb_video");
      }else {
         downloadDir = new File(context.getFilesDir() + "/yb_video");
      }
      return downloadDir;
   }
   
   /**
    * A missing folder is not a directory, so it falls to getFileSize, which returns 0.
    */
   public static long getVideoCacheSize(Context context) {
      File dir = getVideoCacheDir(context);
      // 如果是目录，则统计目录大小
      if(dir.isDirectory()) {
         return getDirectorySize(dir);
      }else {
         return getFileSize(dir);
      }
   }
   
   // 统计目录大小
   public static long getDirectorySize(File dir) {
      // Sums file sizes recursively; an entry that throws is skipped, and a null or unlistable
      // folder counts as 0.
      long size = 0;// 存储目录大小
      if(dir != null) {
         File[] files = dir.listFiles();
         if(files != null && files.length > 0) {
            for(File file : files) {// 遍历文件和子目录
               if(null != file) {
                  try {
                     if(file.isDirectory())
                     {
                        size += getDirectorySize(file);
                     }else
                     {
                        size += getFileSize(file);
                     }
                  }catch(Exception e) {
                     e.printStackTrace();
                  }
               }
            }
         }
      }
      // 返回目录文件大小
      return size;
   }
   
   // 取得文件大小
   public static long getFileSize(File f) {
      // 0 for a missing file or on any exception.
      long size = 0;
      try {
         if(f.exists()) {
            size = f.length();
         }
      }catch(Exception e) {
         e.printStackTrace();
      }
      return size;
   }
}
