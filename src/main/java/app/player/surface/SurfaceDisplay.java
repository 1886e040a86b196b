/*
 * Adapts a SurfaceView to DisplayTarget. prepare registers this object as the holder's callback
 * and sets the first ready state. After that, surfaceCreated and surfaceDestroyed keep ready in
 * step and forward each change to the listener. Both binding methods hand the player the view's
 * current holder.
 */
package app.player.surface;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class SurfaceDisplay extends DisplayTarget implements SurfaceHolder.Callback {

    public SurfaceView surfaceView;

    public SurfaceDisplay(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    @Override
    public View getView() {
        return getSurfaceView();
    }

    @Override
    public void prepare() {
        SurfaceHolder holder = surfaceView.getHolder();
        holder.addCallback(this);
        // Ready only when the holder is not mid-creation and already has a valid surface;
        // otherwise it stays false until surfaceCreated runs.
        ready = !holder.isCreating() && holder.getSurface() != null && holder.getSurface().isValid();
    }

    @Override
    public boolean isPending() {
        SurfaceHolder holder = surfaceView.getHolder();
        // A missing holder also counts as pending, as does one still being created.
        return holder == null || holder.isCreating();
    }

    @Override
    public void bindPlayer(MediaPlayer player) {
        player.setDisplay(surfaceView.getHolder());
    }

    @Override
    public void rebindPlayer(MediaPlayer player) {
        player.setDisplay(surfaceView.getHolder());
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        ready = true;
        // Dereferences listener directly, so setListener must be called before prepare registers
        // this callback.
        listener.onSurfaceReady();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        ready = false;
        // Cleared before notifying, so a listener that checks isReady sees false.
        listener.onSurfaceDestroyed();
    }

}
