package chart;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Head view of the score chart (the YbChartsKit headView): it follows the selected point and shows
 * its score. setMaxValue gets the chart's full score, updateView the point's x and data.
 */
public abstract class BaseScoreView extends FrameLayout {

    public BaseScoreView(Context context) {
        super(context);
    }

    public BaseScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void setMaxValue(int max);

    public abstract void updateView(float xOffset, ScoreInfo scoreInfo);
}
