/*
 * Overlay that shows a playback position as formatted time, with a preview bitmap in landscape.
 * The constructor inflates the layout into the panel itself. Each updateProgress call then looks
 * up both time labels and the image again, fills both labels with the same text, shows only the
 * views for the orientation and makes the panel visible.
 */
package player.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavan.mediaplayer.R;

import screen.BrightnessUtils;

public class ProgressPanel extends FrameLayout {

    public ProgressPanel(Context context) {
        super(context);
        initViews(context);
    }

    public void updateProgress(int progress, boolean landscape, Bitmap bitmap) {
        bindProgress(progress, landscape, bitmap);
    }

    public final void bindProgress(int progress, boolean landscape, Bitmap bitmap) {
        TextView mCurrProgressTv = findViewById(R.id.curr_progress);
        TextView mCurrProgressTv2 = findViewById(R.id.curr_progress_fs);
        ImageView mIvProgress = findViewById(R.id.iv_progress);

        mCurrProgressTv.setText(BrightnessUtils.formatTime(progress));
        mCurrProgressTv2.setText(BrightnessUtils.formatTime(progress));
        // Landscape shows the bitmap with the curr_progress_fs label. Portrait hides the image and
        // uses curr_progress, so the bitmap is not used there.
        if (landscape) {
            mIvProgress.setImageBitmap(bitmap);
            mIvProgress.setVisibility(VISIBLE);
            mCurrProgressTv2.setVisibility(VISIBLE);
            mCurrProgressTv.setVisibility(GONE);
        } else { // portrait
            mIvProgress.setVisibility(GONE);
            mCurrProgressTv2.setVisibility(GONE);
            mCurrProgressTv.setVisibility(VISIBLE);
        }

        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public final void initViews(Context context) {
        inflate(context, R.layout.layout_progress_adjust_panel, this);
    }

}
