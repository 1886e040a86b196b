/*
 * Draws a line chart of ScoreInfo scores, with touch selection of a point. setConfig copies the
 * data and limits, picks the x label interval, rebuilds the paints and calls startAnimation.
 * startAnimation calls computeData to map each score to a chart-local point, builds a smooth curve
 * through the points and either reveals it with a timed animation or shows it at once. draw moves
 * the origin to the bottom-left of the plot with y pointing up, then draws the axis, curve,
 * threshold, touch guides and, unflipped, the labels. The scales come from chartHeight and
 * chartWidth, which onSizeChanged sets. onTouchEvent snaps the touch to the nearest point and
 * reports it to the ChartListener.
 */
package com.view.ybchartskit;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import chart.ScoreInfo;

public class ChartView extends View {
    public ChartListener listener;
    public ArrayList<ScoreInfo> data = new ArrayList<>();
    /**
     * Top of the y range; it gets an axis mark and a y label, and it is the upper end of the range
     * used for yScale.
     */
    public int maxValue = 100;
    /**
     * Level of the dashed threshold line; it also decides baseValue in computeData.
     */
    public int warnValue = 90;
    /**
     * Highest score found by computeData and its index; initPaints resets both, so each setConfig
     * starts a fresh scan.
     */
    public int maxSeen = 0;
    public int maxIndex = 0;
    public int minValue = 0;
    /**
     * Number of x slots drawn: the data size or the config minimum, whichever is larger, rounded
     * up to a multiple of labelInterval.
     */
    public int pointCount = 10;
    /**
     * Score that maps to y = 0 at the bottom of the plot.
     */
    public int baseValue = 0;
    public float yScale = 0;
    public float xSpacing = 0;
    public Paint linePaint;

    public Paint gridPaint;
    public Paint thresholdPaint;
    public Paint xLabelPaint;
    public Paint yLabelPaint;
    public Paint pointPaint;
    public Paint referencePaint;
    public Paint fillPaint;

    public ArrayList<Point2> points;
    /**
     * Touch x in view coordinates, with the left padding still included; -1 means no touch, and
     * the path builders then return an empty path.
     */
    public float touchX = -1;
    public Rect textBounds;
    /**
     * Pixel defaults that initPaints replaces with dp-converted values from the config.
     */
    public float textOffset = 14.7f;
    public float paddingLeft = 27.5f;
    public float paddingRight = 27.5f;
    public float paddingBottom = 33.5f;
    public YbChartsKit.ChartConfig config;
    public Path segmentPath;
    public PathMeasure pathMeasure;
    public boolean touched;
    /**
     * Together with animating, picks the draw mode: a partial curve while animating and not ready,
     * the full curve when ready and not animating.
     */
    public boolean ready = false;
    public boolean animating = false;
    public float pathLength = 0;
    public Path curvePath = null;
    public float animProgress = 0;
    public ValueAnimator animator;
    public float chartHeight = 0;
    public float chartWidth = 0;

    public int labelInterval = 5;

    public Handler handler;

    public class ChartException extends RuntimeException {

    }

    /**
     * Selects a point from code, as a touch would, and redraws. An index equal to
     * YbChartsKit.INDEX_LAST is replaced by maxIndex, the position of the highest score.
     */
    public void select(int index) {

        if(points == null || points.size()==0){
            return;
        }
        if (index < points.size()) {
            if (index == YbChartsKit.INDEX_LAST)
                index = maxIndex;
            if (index >= points.size())
                return;
            // Stored in view coordinates because the path builders subtract paddingLeft again.
            touchX = points.get(index).x + paddingLeft;
            if (listener != null) {
                notifyPointSelected(touchX, data.get(index), index);
            }
            touched = true;
            invalidate();
        }
    }

    public void setChartListener(ChartListener listener) {
        this.listener = listener;
    }

    public void setConfig(YbChartsKit.ChartConfig config) {
        this.config = config;
        data = config.getData();
        // A running reveal is stopped before the data changes, so it does not keep animating the
        // old curve.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        ready = false;
        maxValue = config.getMaxValue();
        warnValue = config.getWarnValue();
        // The x label step grows with the data size: up to 50 points label every 5th, up to 100
        // every 10th, and so on.
        if(config.getData().size()<=50){
            labelInterval = 5;
        }else if(config.getData().size()<=100){
            labelInterval = 10;
        }else if(config.getData().size()<=200){
            labelInterval = 25;
        }else if(config.getData().size()<=500){
            labelInterval = 50;
        }else if(config.getData().size()<=1000){
            labelInterval = 100;
        }else {
            int length = (config.getData().size()+"").length();
            int size = config.getData().size();
            int devider = (int) Math.pow(10,length-1);
            if(devider==0){
                labelInterval = 100; // 估计不可能的事
            }else{
                // For large sizes the step is the size's leading digit, rounded up, times a tenth
                // of its power of ten; for example, 2345 gives length 4, divider 1000, ceil(2.345)
                // = 3 and a step of 3 × 100 = 300.
                labelInterval = (int) (Math.ceil(size * 1f / devider*1.0f) * (devider/10));
            }
        }
        // initPaints comes first because it resets maxSeen and maxIndex before computeData scans
        // the new data.
        initPaints();
        startAnimation();
    }

    /**
     * Maps a chart-local x, with the padding removed, to the nearest point index. Values below 0
     * give 0. Values past the plot or past the last point give the last index. Otherwise x is
     * rounded to the nearest slot, so with xSpacing 20 an x of 31 gives round(1.55) = 2.
     */
    public final int indexAt(float x) {
        if(points == null || points.size()==0){
            return 0;
        }
        if (x < 0)
            return 0;
        // Checked against the point count as well as the width, because there can be fewer points
        // than x slots.
        if (x > chartWidth || x > (((float)points.size())-1) * xSpacing)
            return points.size()-1;
        int position = Math.round(x / xSpacing);
        return position;
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This handler only runs the delayed animation start posted by startAnimation.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
        // A default config lets the paints exist before any setConfig call.
        config = new YbChartsKit.ChartConfig();
        initPaints();
    }

    public void initPaints() {
        linePaint = new Paint();
        linePaint.setColor(config.getLineColor());
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(config.getLineWidth()));
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        if (config.hasShadow()) {
            linePaint.setShadowLayer(5, config.getShadowOffset()[0], -dp(config.getShadowOffset()[1]), config.getShadowColor());
        }

        gridPaint = new Paint();
        gridPaint.setColor(Color.parseColor("#F7F7F7"));
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(dp(1));

        thresholdPaint = new Paint();
        thresholdPaint.setColor(config.getThresholdColor());
        thresholdPaint.setStyle(Paint.Style.STROKE);
        thresholdPaint.setStrokeWidth(dp(config.getThresholdWidth()));
        // Dash pattern of 20 px drawn and 10 px skipped for the threshold line.
        float[] intervals = new float[]{20, 10};
        thresholdPaint.setPathEffect(new DashPathEffect(intervals, 0f));

        referencePaint = new Paint();
        referencePaint.setColor(config.getReferenceColor());
        referencePaint.setStyle(Paint.Style.STROKE);
        referencePaint.setStrokeWidth(dp(.5f));

        pointPaint = new Paint();
        pointPaint.setColor(config.getPointColor());
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setStrokeWidth(dp(0.5f));

        fillPaint = new Paint();
        fillPaint.setColor(config.getFillColor());
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(dp(0.5f));

        yLabelPaint = new Paint();
        yLabelPaint.setTextSize(dp(config.getLabelSize()));
        yLabelPaint.setColor(config.getLabelColor());

        xLabelPaint = new Paint();
        xLabelPaint.setTextSize(dp(config.getUnitSize()));
        xLabelPaint.setColor(config.getUnitColor());

        textBounds = new Rect();
        textOffset = dp(config.getTextOffset());
        paddingLeft = dp(config.getPaddingLeft());
        paddingRight = dp(config.getPaddingRight());
        paddingBottom = dp(config.getPaddingBottom());

        segmentPath = new Path();

        // Software rendering is used because hardware acceleration draws setShadowLayer shadows
        // only for text, and the line paint may have a shadow.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        maxSeen = 0;
        maxIndex = 0;
    }

    public void notifyPointSelected(float x, ScoreInfo coord, int index) {
        if (listener != null) listener.onPointSelected(x, index, coord);
    }

    /**
     * Chart-local y that is positive upward in the flipped canvas; with baseValue 80 and yScale 5,
     * a score of 90 gives 50.
     */
    public final float valueToY(int value) {
        float y = (value - baseValue) * yScale;
        return y;
    }

    /**
     * Converts dp to whole pixels, rounded to nearest; at density 2.75, dp(2.5) = 6.875 + 0.5,
     * which gives 7.
     */
    public final int dp(float dp) {
        Resources resources = getContext().getResources();
        return (int) (dp * resources.getDisplayMetrics().density + 0.5f);
    }

    /**
     * Dot of radius 2.5 dp on the data point nearest the touch; it is drawn only once touched is
     * set.
     */
    public final Path buildPointPath(boolean touched, float coord) {
        Path path = new Path();
        if (points == null || coord == -1 || points.size()==0)
            return path;
        coord -= paddingLeft;
        if (touched) {
            // The touch is snapped to a point's x; looking up the index again from that x returns
            // the same point for its y.
            float x = points.get(indexAt(coord)).x;
            path.addCircle(x, points.get(indexAt(x)).y, dp(2.5f), Path.Direction.CW);
        }
        return path;
    }

    /**
     * Vertical guide line. When touched it sits on the snapped point and runs the full height.
     * Otherwise it follows the raw x, clamped to the plot, and stops 3 dp short of the top.
     */
    public final Path buildLinePath(boolean touched, float coord) {
        Path path = new Path();
        if (points == null || coord == -1 || points.size()==0)
            return path;
        coord -= paddingLeft;
        if (touched) {
            float x = points.get(indexAt(coord)).x;
            path.moveTo(x, chartHeight + textOffset);
            path.lineTo(x, 0);
        } else {
            if (coord < 0)
                coord = 0;
            if (coord > chartWidth)
                coord = chartWidth;
            path.moveTo(coord, chartHeight + textOffset - dp(3));
            path.lineTo(coord, 0);
        }
        return path;
    }

    /**
     * Small triangle at the top of the plot pointing down at the touch x; when touched it is
     * placed on the snapped point and a dot is added on that point.
     */
    public final Path buildMarkerPath(boolean touched, float coord) {
        Path path = new Path();
        if (points == null || coord == -1 || points.size()==0)
            return path;
        coord -= paddingLeft;

        if (touched) {
            float x = points.get(indexAt(coord)).x;

            path.addCircle(x, points.get(indexAt(x)).y, dp(2.5F), Path.Direction.CW);
            path.moveTo(x - dp(3.5f), chartHeight + textOffset);
            path.lineTo(x + dp(3.5f), chartHeight + textOffset);
            path.lineTo(x, chartHeight + textOffset - dp(3));
            path.lineTo(x - dp(3.5f), chartHeight + textOffset);
        } else {
            if (coord < 0)
                coord = 0;
            if (coord > chartWidth)
                coord = chartWidth;
            path.moveTo(coord - dp(3.5f), chartHeight + textOffset);
            path.lineTo(coord + dp(3.5f), chartHeight + textOffset);
            path.lineTo(coord, chartHeight + textOffset - dp(3));
            path.lineTo(coord - dp(3.5f), chartHeight + textOffset);
        }
        return path;
    }

    /**
     * Each pair of neighbouring points is joined by a cubic whose two control points sit at the
     * horizontal midpoint, one at each end's height. This gives a smooth S-step that is flat at
     * every data point. One point gives a path holding only its start position.
     */
    public final Path buildCurvePath() {
        Path path = new Path();
        if (points == null || points.size()==0)
            return path;
        path.moveTo(points.get(0).x, points.get(0).y);
        if (points.size() > 1) {
            for (int i = 0; i < points.size(); i++) {
                if (i + 1 > points.size() - 1) {
                    continue;
                } else {
                    Point2 p1 = points.get(i);
                    Point2 p2 = points.get(i + 1);
                    path.cubicTo((p1.x + p2.x) / 2, p1.y, (p1.x + p2.x) / 2, p2.y, p2.x, p2.y);
                }
            }
        }
        return path;
    }

    /**
     * Axis frame in chart-local coordinates: the y axis, the x axis starting 20 px left of the
     * origin, one tick per x slot, and 5 dp marks at maxValue and warnValue.
     */
    public final Path buildAxisPath() {
        Path path = new Path();
        path.moveTo(0, chartHeight);
        path.lineTo(0, 0);

        path.moveTo(-20, 0);
        path.lineTo(chartWidth, 0);

        for (int i = 0; i < pointCount; i++) {
            // The ticks are 1-based to match drawLabels: with labelInterval 5, slots 4 and 9
            // (labelled 5 and 10) get 10 dp ticks and all others get 4 dp ticks.
            if ((i + 1) % labelInterval == 0)
                path.moveTo(i * xSpacing, dp(10));
            else
                path.moveTo(i * xSpacing, dp(4));
            path.lineTo(i * xSpacing, 0);
        }

        path.moveTo(0, valueToY(maxValue));
        path.lineTo(dp(5), valueToY(maxValue));

        path.moveTo(0, valueToY(warnValue));
        path.lineTo(dp(5), valueToY(warnValue));

        return path;
    }

    /**
     * Starts 10 dp in so the dashed line leaves the axis marks clear.
     */
    public final Path buildThresholdPath() {
        Path p = new Path();
        p.moveTo(dp(10), valueToY(warnValue));
        p.lineTo(chartWidth, valueToY(warnValue));
        return p;
    }

    /**
     * Runs after canvas.restore, so it uses plain view coordinates. The plot origin row is
     * chartHeight + textOffset, which equals height − paddingBottom, so a value v sits at that row
     * minus valueToY(v). Half the text height is added to centre the text on the row. Y labels end
     * labelGap dp left of the plot.
     */
    public final void drawLabels(Canvas canvas) {
        String text = maxValue + "";
        yLabelPaint.getTextBounds(text, 0, text.length(), textBounds);
        canvas.drawText(text,
                paddingLeft - textBounds.width() - dp(config.getLabelGap()),
                chartHeight - valueToY(maxValue) + textOffset + textBounds.height() / 2, yLabelPaint);

        String text2 = warnValue + "";
        yLabelPaint.getTextBounds(text2, 0, text2.length(), textBounds);
        canvas.drawText(text2,
                paddingLeft - textBounds.width() - dp(config.getLabelGap()),
                chartHeight - valueToY(warnValue) + textOffset + textBounds.height() / 2, yLabelPaint);
        String text3 = minValue + "";
        // The minimum label appears only when the minimum is at least 5 below warnValue, and only
        // when there are points.
        if (minValue <= warnValue - 5) {

            if(points == null|| points.size()==0){
                    // do nothing
            }else{
                yLabelPaint.getTextBounds(text3, 0, text3.length(), textBounds);
                canvas.drawText(text3,
                        paddingLeft - textBounds.width() - dp(config.getLabelGap()),
                        chartHeight - valueToY(minValue) + textOffset + textBounds.height() / 2, yLabelPaint);
            }
        }

        if (config.showBaseLabel()) {
            String baseText = baseValue + "";
            yLabelPaint.getTextBounds(baseText, 0, baseText.length(), textBounds);
            canvas.drawText(baseText,
                    paddingLeft - textBounds.width() - dp(config.getLabelGap()),
                    chartHeight - valueToY(baseValue) + textOffset + textBounds.height() / 2, yLabelPaint);
        }

        // X labels are 1-based slot numbers: the first slot, then every labelInterval-th slot,
        // each centred on its slot.
        for (int i = 1; i <= pointCount; i++) {
            if (i == 1 || i % labelInterval == 0) {
                String numberText = i + "";
                Rect numberTextBounds = new Rect();
                xLabelPaint.getTextBounds(numberText, 0, numberText.length(), numberTextBounds);
                canvas.drawText(numberText,
                        ((i - 1) * xSpacing) + paddingLeft - numberTextBounds.width() / 2f,
                        chartHeight + textOffset + numberTextBounds.height() + dp(5), xLabelPaint);
            }

        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // Adds anti-aliasing and bitmap filtering to every paint used on this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.save();
        // The origin moves to the plot's bottom-left and y is flipped, so the points and paths
        // built in chart-local units, with y up, draw in place.
        canvas.translate(paddingLeft, canvas.getHeight() - paddingBottom);
        canvas.scale(1, -1);
        // draw axis
        canvas.drawPath(buildAxisPath(), gridPaint);
        if (!ready && animating) {
            if (pathMeasure != null) {
                // The visible part of the curve grows in proportion to the animator's 0–1
                // progress.
                float currentLength = pathLength * animProgress;
                segmentPath.reset();
                pathMeasure.getSegment(0, currentLength, segmentPath, true);
                canvas.drawPath(segmentPath, linePaint);
            }
        } else if (!animating && ready) {
            canvas.drawPath(curvePath, linePaint);
            // Once the full curve is shown, any animator still running is stopped.
            if (animator != null && animator.isRunning())
                animator.cancel();
        }

        if (config.hasThreshold()) {
            canvas.drawPath(buildThresholdPath(), thresholdPaint);
        }

        canvas.drawPath(buildLinePath(touched, touchX), referencePaint);

        if (config.showTouchMarker()) {
            canvas.drawPath(buildMarkerPath(touched, touchX), pointPaint);
        }

        if (config.showPointDot()) {
            canvas.drawPath(buildPointPath(touched, touchX), fillPaint);
        }

        canvas.restore();
        drawLabels(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // textOffset is left as the top margin: the plot spans from height − paddingBottom up to
        // textOffset from the top.
        chartHeight = (h - textOffset - paddingBottom);
        chartWidth = (w - paddingLeft - paddingRight);
        // Runs after the sizes are set, because its scales depend on chartHeight and chartWidth.
        resetIfEmpty();
    }

    public final void startAnimation() {
        computeData();
        curvePath = buildCurvePath();

        // The reveal runs only for two or more scores with animation enabled; otherwise the chart
        // becomes ready at once.
        if (data != null && data.size() > 1 && config.isAnimated()) {
            pathMeasure = new PathMeasure();
            pathMeasure.setPath(curvePath, false);
            pathLength = pathMeasure.getLength();

            animator = ValueAnimator.ofFloat(0, 1).setDuration(config.getAnimDuration());
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame sets the progress and redraws. The frame that reaches 1 switches
                    // to the ready state and tells the listener.
                    animating = true;
                    animProgress = (float) animation.getAnimatedValue();
                    ChartView.this.invalidate();
                    Log.i("value", "" + animProgress);
                    if (animProgress >= 1) {
                        animating = false;
                        ready = true;
                        animator.cancel();
                        if (listener != null) listener.onAnimationFinished();
                    }
                }
            });
            // 延迟后执行动画
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (animator != null) {
                        if (animator.isRunning()) {
                            animator.cancel();
                        }
                        animator.start();
                    }  //执行动画
                }
            }, config.getAnimDelay());
        } else {
            ready = true;
            if (listener != null) listener.onAnimationFinished();
            invalidate();
        }
    }

    /**
     * Rebuilds pointCount, minValue, baseValue, both scales and the point list from data, then
     * calls listener.onDataUpdated.
     */
    public final void computeData() throws ChartException {
        if (data == null) {
            data = new ArrayList<>();
        }

        if(points!=null){
            points.clear();
        }

        if (data.size() == 0) {
            minValue = 0;
            pointCount = config.getMinPointCount();
        } else {
            if (data.size() > config.getMinPointCount()) {
                pointCount = data.size();
            } else {
                pointCount = config.getMinPointCount();
            }
            // The comparator never returns 0, but Collections.min still returns an item with the
            // lowest score.
            minValue = Collections.min(data, new Comparator<ScoreInfo>() {
                @Override
                public int compare(ScoreInfo scoreInfo, ScoreInfo t1) {
                    if(scoreInfo.score<t1.score){
                        return -1;
                    }else {
                        return 1;
                    }
                }
            }).score;
        }

        // Rounds up to a multiple of labelInterval; for example, 23 points with interval 5 become
        // 25 slots.
        if(pointCount % labelInterval != 0){
            pointCount += (labelInterval-pointCount % labelInterval);
        }

        // If every score is at or above warnValue, the base sits 5 below it. Otherwise a minimum
        // above 9 gives a base 10 below it, so a minimum of 62 gives 52, and a smaller minimum
        // gives 0.
        if (minValue >= warnValue) {
            baseValue = warnValue - 5;
        } else {
            int step = 10;
            if (minValue > 9) {
                baseValue = (minValue - step) * step / 10;
                baseValue = Math.abs(baseValue);
            } else {
                baseValue = 0;
            }
        }

        // With no data, the config's minimum range replaces the base computed above.
        if(data.size()==0){
            baseValue = config.getMinRange();
        }

        // Pixels per score unit and per slot: chartHeight 300 with a range 52–100 gives 6.25, and
        // chartWidth 480 with 25 slots gives 20.
        yScale = chartHeight / (maxValue - baseValue);
        xSpacing = chartWidth / (pointCount - 1);

        for (int i = 0; i < data.size(); i++) {
            // Uses >= so that, on ties, maxIndex ends on the last occurrence of the highest score.
            if (data.get(i).score >= maxSeen) {
                maxSeen = data.get(i).score;
                maxIndex = i;
            }
            if (points == null) {
                points = new ArrayList<>();
            }
            points.add(new Point2(xSpacing * i, valueToY(data.get(i).score)));
        }
        if (listener != null) {
            listener.onDataUpdated();
        }
    }


    /**
     * With no data, the config is replaced by a default one and fixed scales are set, based at 80.
     */
    public final void resetIfEmpty() {
        if (data.size() == 0) {
            config = new YbChartsKit.ChartConfig();
            data = config.getData();
            minValue = 0;
            baseValue = 80;
            xSpacing = chartWidth / (pointCount - 1);
            yScale = chartHeight / (maxValue - 80);
        }
    }

    /**
     * Consumes every event, but ignores them until the curve is ready and there are points.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!ready)
            return true;
        if(points == null || points.size()==0){
            return true;
        }
        touchX = event.getX();
        // Stops parent containers from taking the gesture over while the user drags along the
        // chart.
        getParent().requestDisallowInterceptTouchEvent(true);
        int index = indexAt(touchX - paddingLeft);

        switch (event.getAction()) {
            // Both release and drag report the snapped point's view x, its ScoreInfo and its index
            // to the listener.
            case MotionEvent.ACTION_UP:
                touchX = event.getX();
                touched = true;
                if (listener != null)
                    notifyPointSelected(points.get(index).x + paddingLeft,
                            data.get(index), index);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                touched = true;
                float ptx = points.get(index).x;
                notifyPointSelected(ptx + paddingLeft, data.get(indexAt(touchX - paddingLeft)), index);
                invalidate();
                break;
        }
        return true;
    }

    /**
     * Point in chart-local, y-up coordinates, produced by computeData.
     */
    public class Point2 {
        public float x;
        public float y;

        public Point2(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * Callbacks to the host: the reveal has finished, a point was selected with its view x, or the
     * data was recomputed.
     */
    public interface ChartListener {
        void onAnimationFinished();

        void onPointSelected(float x, int position, ScoreInfo coord);

        void onDataUpdated();
    }
}
