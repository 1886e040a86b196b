/*
 * A video drawing surface for a MediaPlayer. Subclasses prepare it, say whether creation is still
 * pending, attach a player and expose the View. The shared ready flag and listener tell callers
 * when the surface appears or goes away.
 */
package app.player.surface;

import android.media.MediaPlayer;
import android.view.View;

public abstract class DisplayTarget {

    public boolean ready;
    /**
     * Has no default; SurfaceDisplay calls it without a null check, so setListener must come
     * before surface callbacks can arrive.
     */
    public SurfaceStateListener listener;

    public abstract void prepare();

    public boolean isReady() {
        return ready;
    }

    public abstract boolean isPending();

    public void setListener(SurfaceStateListener listener) {
        this.listener = listener;
    }

    public abstract void bindPlayer(MediaPlayer player);

    public abstract void rebindPlayer(MediaPlayer player);

    public abstract View getView();

    public interface SurfaceStateListener {

        void onSurfaceReady();

        void onSurfaceDestroyed();
    }

}
