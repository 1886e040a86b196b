/*
 * Overlay that shows one icon and a percentage bar for a brightness or volume level. The
 * constructor inflates the layout and looks up both views, so the setters work right after
 * construction. Each setter picks its icon and shows the panel, and hide takes it out of layout.
 */
package player.overlay;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.elsavan.mediaplayer.R;

public class AdjustPanel extends FrameLayout {
    public View adjustIcon;
    public ProgressBar percentBar;

    public AdjustPanel(Context context) {
        super(context);
        initViews(context);
    }

    public void setBrightness(float brightness) {
        updateIndicator(R.drawable.yb_video_icon_light_a, brightness);
    }

    public void setVolume(float volume) {
        updateIndicator(R.drawable.yb_video_icon_volume_a, volume);
    }

    public final void updateIndicator(int iconResId, float percent) {
        adjustIcon.setBackgroundResource(iconResId);
        // percent is a fraction, so 0.35 becomes progress 35.
        percentBar.setProgress((int) (percent * 100));
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public final void initViews(Context context) {
        inflate(context, R.layout.layout_adjust_panel, this);

        adjustIcon = findViewById(R.id.adjust_icon);
        percentBar = findViewById(R.id.adjust_percent);
    }

}
