package com.view.ybchartskit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import chart.BaseScoreView;
import chart.ScoreInfo;

/**
 * Score chart: a ChartView under an optional head view (attribute headView, a layout whose root is
 * a BaseScoreView). The head follows the selected point, starts on the best score once the chart
 * is drawn, and reports its point's position when tapped.
 */
public class YbChartsKit extends LinearLayout {

    /**
     * Index for ChartView.select that stands for the highest score.
     */
    public static final int INDEX_LAST = -1;

    public ChartView chartView;
    public BaseScoreView headView;
    public OnHeadClickListener onHeadClickListener;
    public int selectedPosition = -1;

    public YbChartsKit(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray array = context.obtainStyledAttributes(attrs, R$styleable.YbChartsKit);
        int headLayout = array.getResourceId(R$styleable.YbChartsKit_headView, 0);
        array.recycle();
        if (headLayout != 0) {
            headView = (BaseScoreView) LayoutInflater.from(context).inflate(headLayout, this, false);
            headView.setVisibility(INVISIBLE);
            headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onHeadClickListener != null && selectedPosition >= 0) {
                        onHeadClickListener.onHeadClick(selectedPosition);
                    }
                }
            });
            addView(headView);
        }
        chartView = new ChartView(context, null);
        addView(chartView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        chartView.setChartListener(new ChartView.ChartListener() {
            @Override
            public void onAnimationFinished() {
                chartView.select(INDEX_LAST);
            }

            @Override
            public void onPointSelected(float x, int position, ScoreInfo coord) {
                selectedPosition = position;
                if (headView != null) {
                    headView.setVisibility(VISIBLE);
                    headView.updateView(x, coord);
                }
            }

            @Override
            public void onDataUpdated() {
                if (chartView.data.size() == 0) {
                    selectedPosition = -1;
                    if (headView != null) headView.setVisibility(INVISIBLE);
                }
            }
        });
    }

    /**
     * ChartView computes its points from its size, so before the first layout the config is
     * applied once the chart has been laid out.
     */
    public void setConfig(final Config config) {
        if (headView != null) headView.setMaxValue(config.getMaxValue());
        if (chartView.getWidth() > 0) {
            chartView.setConfig(config);
        } else {
            chartView.post(new Runnable() {
                @Override
                public void run() {
                    chartView.setConfig(config);
                }
            });
        }
    }

    public void setOnHeadClickListener(OnHeadClickListener listener) {
        this.onHeadClickListener = listener;
    }

    public interface OnHeadClickListener {
        void onHeadClick(int position);
    }

    /**
     * What ChartView reads; the defaults draw an empty 0..100 chart with a pass line at 90.
     */
    public static class ChartConfig {
        public ArrayList<ScoreInfo> data = new ArrayList<>();
        public int maxValue = 100;
        public int warnValue = 90;
        public int minRange = 80;
        public int lineColor = Color.parseColor("#2E87FF");
        public int shadowColor = Color.TRANSPARENT;
        public float[] shadowOffset = new float[]{0, 0};
        public int referenceColor = Color.parseColor("#2E87FF");
        public int pointColor = Color.parseColor("#2E87FF");
        public int labelColor = Color.parseColor("#999EA8");
        public int unitColor = Color.parseColor("#999EA8");
        public float paddingLeft = 27.5f;
        public float paddingRight = 27.5f;
        public long animDuration = 750;
        public long animDelay = 0;

        public ArrayList<ScoreInfo> getData() {
            return data;
        }

        public int getMaxValue() {
            return maxValue;
        }

        public int getWarnValue() {
            return warnValue;
        }

        public int getMinRange() {
            return minRange;
        }

        public int getMinPointCount() {
            return 10;
        }

        public int getLineColor() {
            return lineColor;
        }

        public float getLineWidth() {
            return 2f;
        }

        public boolean hasShadow() {
            return shadowColor != Color.TRANSPARENT;
        }

        public float[] getShadowOffset() {
            return shadowOffset;
        }

        public int getShadowColor() {
            return shadowColor;
        }

        public boolean hasThreshold() {
            return true;
        }

        public int getThresholdColor() {
            return Color.parseColor("#FF8939");
        }

        public float getThresholdWidth() {
            return 1f;
        }

        public int getReferenceColor() {
            return referenceColor;
        }

        public boolean showTouchMarker() {
            return true;
        }

        public int getPointColor() {
            return pointColor;
        }

        public boolean showPointDot() {
            return false;
        }

        public int getFillColor() {
            return Color.WHITE;
        }

        public boolean showBaseLabel() {
            return false;
        }

        public float getLabelSize() {
            return 10f;
        }

        public int getLabelColor() {
            return labelColor;
        }

        public float getUnitSize() {
            return 10f;
        }

        public int getUnitColor() {
            return unitColor;
        }

        public float getLabelGap() {
            return 5f;
        }

        public float getTextOffset() {
            return 14.7f;
        }

        public float getPaddingLeft() {
            return paddingLeft;
        }

        public float getPaddingRight() {
            return paddingRight;
        }

        public float getPaddingBottom() {
            return 33.5f;
        }

        public boolean isAnimated() {
            return true;
        }

        public long getAnimDuration() {
            return animDuration;
        }

        public long getAnimDelay() {
            return animDelay;
        }
    }

    /**
     * The settings a screen gives the chart (see ScoreActivity).
     */
    public static class Config extends ChartConfig {

        public void setData(ArrayList<ScoreInfo> data) {
            this.data = data;
        }

        public void setMaxValue(int maxValue) {
            this.maxValue = maxValue;
        }

        /** The pass score, drawn as the dashed threshold line. */
        public void setPassLine(int passLine) {
            this.warnValue = passLine;
        }

        /** The lowest value of the y axis while there is no data. */
        public void setMinValue(int minValue) {
            this.minRange = minValue;
        }

        public void setLineColor(int lineColor) {
            this.lineColor = lineColor;
        }

        public void setShadowColor(int shadowColor) {
            this.shadowColor = shadowColor;
        }

        public void setShadowOffset(float[] shadowOffset) {
            this.shadowOffset = shadowOffset;
        }

        /** Colour of the y axis labels. */
        public void setLabelColor(int labelColor) {
            this.labelColor = labelColor;
        }

        /** Colour of the marker on the selected point. */
        public void setDotColor(int dotColor) {
            this.pointColor = dotColor;
        }

        /** Colour of the x axis numbers. */
        public void setValueTextColor(int valueTextColor) {
            this.unitColor = valueTextColor;
        }

        /** Colour of the line from the head down to the selected point. */
        public void setHeadColor(int headColor) {
            this.referenceColor = headColor;
        }

        public void setPaddingLeft(float paddingLeft) {
            this.paddingLeft = paddingLeft;
        }

        public void setPaddingRight(float paddingRight) {
            this.paddingRight = paddingRight;
        }

        public void setAnimDuration(int animDuration) {
            this.animDuration = animDuration;
        }

        public void setAnimDelay(int animDelay) {
            this.animDelay = animDelay;
        }
    }
}
