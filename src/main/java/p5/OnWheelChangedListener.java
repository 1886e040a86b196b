package p5;

import com.garmetro.mtbb.widget.Customwheelview.WheelView;

/**
 * Told when the user starts turning a wheel and when it has settled on an item.
 */
public interface OnWheelChangedListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
