/*
 * Turns touches on a player view into player actions. Taps hide or toggle the controls, a
 * horizontal drag previews and then commits a seek, and a vertical drag sets screen brightness on
 * the left half or music volume on the right. handleTouch records the start volume, brightness and
 * X on each press and feeds every event to a GestureDetector. Its onScroll picks a GestureMode
 * once per gesture and routes to the matching adjust method, and release commits any seek and
 * resets the mode. attachPreviewView must run before touches arrive, because resetGesture hides
 * the preview panel without a check.
 */
package app.player2;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import screen.BrightnessUtils;
import player.overlay.AdjustPanel;
import player.overlay.ProgressPanel;

public class GestureController
{
    public Context context;
    public PlayerControl playerControl;
    public View anchorView;
    public GestureDetector gestureDetector;
    public AdjustPanel indicatorView;
    /**
     * Chosen on the first scroll of a gesture; it stays until release or until a blocked touch
     * resets it to None.
     */
    public GestureMode gestureMode = GestureMode.None;
    /**
     * Brightness from 0 to 1 that left-half drags start from; captureStartState refreshes it on
     * every press.
     */
    public float startLevel = 0.0f;
    public int startVolume = 0;
    /**
     * Becomes true after any brightness drag; from then on, presses read the current brightness
     * instead of the default.
     */
    public boolean brightnessSet = false;
    public float startX = 0.0f;
    /**
     * -1 means no seek has started in this gesture; adjustSeek fills it with the player position
     * on the first horizontal scroll.
     */
    public int seekStartPosition = -1;
    /**
     * Last position given to showPreview; release commits this value.
     */
    public int previewPosition = 0;
    public ProgressPanel previewView;
    public FrameLayout topContainer;
    public FrameLayout bottomContainer;
    /**
     * None allows every gesture. SlideUpAndDown allows only scrolls that start horizontally.
     * ExceptSingleTap blocks scrolls. Double taps work only under None, and All drops every touch
     * in handleTouch.
     */
    public TouchPolicy touchPolicy = TouchPolicy.None;

    /**
     * Posted 200 ms after a single tap; a double tap removes it before toggling, so the first tap
     * of a double tap does not hide the controls.
     */
    public Runnable hideRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            playerControl.hideControls();
        }
    };

    public GestureController(Context context, View anchorView, PlayerControl playerControl)
    {
        this.context = context;
        this.playerControl = playerControl;
        this.anchorView = anchorView;
        initGestureDetector();
        this.startLevel = BrightnessUtils.getDefaultBrightness(context);
    }

    public final boolean adjustBrightness(float distanceY)
    {
        // Without the indicator panel no change is made, yet the event still counts as handled.
        if (null == indicatorView)
        {
            return true;
        }
        // Screen Y grows downward, so the sign is flipped to make an upward drag raise brightness.
        // Example: with a view height of 1000, a drag up of 250 px gives 0.25 × 1.2 = 0.3; from a
        // start of 0.5 this sets 0.8, and the result is clamped to 0..1.
        distanceY *= -1;

        float percent = (distanceY / anchorView.getMeasuredHeight()) * 1.2f;
        float brightness = startLevel + percent;
        if (brightness < 0.0f)
        {
            brightness = 0.0f;
        }
        else if (brightness > 1.0f)
        {
            brightness = 1.0f;
        }
        BrightnessUtils.setBrightness(context, brightness);
        indicatorView.setBrightness(brightness);
        brightnessSet = true;
        return true;
    }

    public final boolean routeScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        // distanceX and distanceY here are total offsets from the press, not per-event deltas;
        // with no mode chosen, nothing happens.
        if (gestureMode == GestureMode.FastBackwardOrForward)
        {
            return adjustSeek(distanceX);
        }
        else if (gestureMode == GestureMode.Brightness)
        {
            return adjustBrightness(distanceY);
        }
        else if (gestureMode == GestureMode.Volume)
        {
            return adjustVolume(distanceY);
        }
        return true;
    }

    public final boolean adjustSeek(float distanceX)
    {
        // beginSeek runs on every horizontal scroll event, not only the first.
        playerControl.beginSeek();

        if (seekStartPosition == -1)
        {
            seekStartPosition = playerControl.getCurrentPosition();
        }
        // The start position stays fixed for the whole gesture, so previewSeek always gets the
        // original position plus the full horizontal travel so far.
        playerControl.previewSeek(seekStartPosition, distanceX);

        return true;
    }

    public final boolean adjustVolume(float distanceY)
    {
        if (null == indicatorView)
        {
            return true;
        }

        distanceY *= -1;
        float percent = distanceY / anchorView.getMeasuredHeight();
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Example: with a maximum of 15 and a view height of 1000, a drag up of 100 px gives 15 ×
        // 0.1 × 1.2 = 1.8, cast to 1, so a start volume of 7 becomes 8.
        float deltaVolume = maxVolume * percent * 1.2f;
        int voiceToSet = (int) deltaVolume;
        // A small but noticeable swipe still moves the volume by one step
        if (voiceToSet == 0 && Math.abs(deltaVolume) > 0.2f)
        {
            // A 15 px drag gives 0.27, which truncates to 0 but passes the 0.2 threshold, so the
            // step becomes 1 for an upward drag or -1 for a downward one.
            if (distanceY > 0.0f)
            {
                voiceToSet = 1;
            }
            else if (distanceY < 0.0f)
            {
                voiceToSet = -1;
            }
        }
        int volume = startVolume + voiceToSet;
        // Clamped to 0..maxVolume, then set with no flags; the panel shows it as a fraction of the
        // maximum.
        if (volume < 0)
        {
            volume = 0;
        }
        else if (volume >= maxVolume)
        {
            volume = maxVolume;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        indicatorView.setVolume(volume / (float) maxVolume);
        return true;
    }

    public ProgressPanel getPreviewView()
    {
        return previewView;
    }

    public void handleTouch(MotionEvent event)
    {
        // When gestures are off or every touch is blocked, any running gesture and seek are
        // cleared and the event is dropped.
        if (!playerControl.isGestureEnabled() || TouchPolicy.All == touchPolicy)
        {
            resetSeek();
            resetGesture();
            return;
        }

        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN)
        {
            // Start values are captured on every press, so the scroll handlers measure from where
            // this touch began.
            startX = event.getRawX();
            captureStartState();
        }

        gestureDetector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
        {
            // On release, a seek gesture commits the last previewed position together with the raw
            // horizontal travel and then clears the seek state; other modes only hide their
            // panels.
            if (gestureMode == GestureMode.FastBackwardOrForward)
            {
                playerControl.commitSeek(previewPosition, event.getRawX() - startX);
                seekStartPosition = -1;
                previewPosition = 0;
                startX = 0.0f;
            }
            resetGesture();
        }
    }

    public final void initGestureDetector()
    {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public boolean onSingleTapUp(MotionEvent e)
            {
                anchorView.postDelayed(hideRunnable, 200L);

                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e)
            {
                if (TouchPolicy.None == touchPolicy)
                {
                    anchorView.removeCallbacks(hideRunnable);
                    playerControl.toggleControls();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
            {
                // If either event is missing, the scroll is consumed with no effect.
                if (null == e1 || null == e2)
                {
                    return true;
                }

                if (TouchPolicy.None != touchPolicy && TouchPolicy.SlideUpAndDown != touchPolicy)
                {
                    return true;
                }

                // The first movement decides the gesture: horizontal seeks, vertical left half
                // changes brightness, vertical right half changes volume
                if (gestureMode == GestureMode.None)
                {
                    // On the first scroll these are the detector's incremental distances; a tie
                    // counts as vertical.
                    if (Math.abs(distanceX) > Math.abs(distanceY))
                    {
                        gestureMode = GestureMode.FastBackwardOrForward;
                    }
                    else
                    {
                        // Under SlideUpAndDown a vertical start is ignored and the mode stays
                        // None, so the next scroll event is judged again.
                        if (TouchPolicy.SlideUpAndDown == touchPolicy)
                        {
                            return true;
                        }
                        int halfWidth = anchorView.getMeasuredWidth() / 2;
                        if (e1.getX() < halfWidth)
                        {
                            gestureMode = GestureMode.Brightness;
                        }
                        else
                        {
                            gestureMode = GestureMode.Volume;
                        }
                    }
                }

                // The detector's incremental distances are replaced by total travel from the
                // press, which the adjust methods apply to the start values captured on that
                // press.
                distanceX = e2.getX() - e1.getX();
                distanceY = e2.getY() - e1.getY();

                return routeScroll(e1, e2, distanceX, distanceY);
            }
        });
    }

    public void resetSeek()
    {
        seekStartPosition = -1;
        previewPosition = 0;
        startX = 0.0f;
    }

    public final void resetGesture()
    {
        gestureMode = GestureMode.None;
        previewView.hide();
        if (null != indicatorView)
        {
            indicatorView.hide();
        }
    }

    /**
     * Adds a full-size brightness and volume panel, hidden at first; until this runs,
     * adjustBrightness and adjustVolume change nothing.
     */
    public void attachIndicatorView(FrameLayout root)
    {
        this.topContainer = root;
        indicatorView = new AdjustPanel(context);
        indicatorView.setVisibility(View.GONE);
        topContainer.addView(indicatorView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setTouchPolicy(TouchPolicy policy)
    {
        // A null policy leaves the current one in place.
        if (null != policy)
        {
            touchPolicy = policy;
        }
    }

    public void attachPreviewView(FrameLayout root)
    {
        this.bottomContainer = root;
        previewView = new ProgressPanel(context);
        previewView.setVisibility(View.GONE);
        bottomContainer.addView(previewView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showPreview(int position, boolean forward, Bitmap frame)
    {
        // Only this sets the position that release passes to commitSeek, so it stays 0 unless this
        // is called during the seek.
        previewPosition = position;
        previewView.updateProgress(position, forward, frame);
    }

    public final void captureStartState()
    {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (brightnessSet)
        {
            startLevel = BrightnessUtils.getCurrentBrightness(context);
        }
        else
        {
            startLevel = BrightnessUtils.getDefaultBrightness(context);
        }
    }

    public enum GestureMode
    {None, Volume, Brightness, FastBackwardOrForward}

    public enum TouchPolicy
    {None, ExceptSingleTap, SlideUpAndDown, All}

    /**
     * Callbacks into the player: isGestureEnabled gates all touches, a seek runs beginSeek and
     * previewSeek on each scroll and then commitSeek on release, and taps call hideControls or
     * toggleControls.
     */
    public interface PlayerControl
    {
        boolean isGestureEnabled();

        int getCurrentPosition();

        void previewSeek(int position, float diff);

        void commitSeek(int position, float diff);

        void beginSeek();

        void toggleControls();

        void hideControls();
    }
}
