/*
 * Draws a line chart of exam scores, one point per Examination, with a dashed pass line, five grid
 * bands and numbered x labels, and makes itself wider as the number of exams grows. setExamData
 * sizes the coordinate arrays and setScoreRange sets the vertical scale; onMeasure derives
 * chartWidth from the data count and builds the paints, and onDraw recomputes the vertical layout
 * and then draws pass line, grid, labels and points in that order. drawLabels fills xPositions and
 * drawDataPoints fills yPositions, which onTouchEvent later reads to hit-test a tap and report the
 * touched Examination.
 */
package com.garmetro.mtbb.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.module.exampage.bean.Examination;

import java.util.ArrayList;
import java.util.List;

import util.DensityUtils;

/**
 * 成绩折线图
 */

public class CustomLineChart extends View {


    public interface OnPointClickListener {
        public void onPointClick(Examination data);
    }

    public Paint linePaint;
    public Paint gridPaint;
    public Paint labelPaint;
    public Paint pointPaint;
    public Paint primaryLinePaint;//虚线主
    public Paint secondaryLinePaint;//虚线副

    public Paint scorePaint;

    public Context context;

    public int lineColor;
    /**
     * In dp; converted to pixels for the label paint and the label baseline.
     */
    public float labelTextSize = 12;
    /**
     * At least this many x slots are laid out and labelled even when there are fewer exams.
     */
    public int minPointCount = 10;//最少点的个数
    /**
     * Radius in dp of the coloured dot; the inner white dot uses pointRadius minus
     * pointInnerOffset, so 5 - 2.5 leaves a 2.5dp ring.
     */
    public int pointRadius = 5;
    public float pointInnerOffset = 2.5f;

    public List<Examination> examData = new ArrayList<>();
    public OnPointClickListener clickListener;
    /**
     * Pixel centre of each slot, rewritten by drawLabels on every draw and read by drawDataPoints
     * and onTouchEvent.
     */
    public float[] xPositions;
    public float[] yPositions;
    /**
     * Pixel gap between slots computed in onMeasure and used there only to size chartWidth.
     */
    public int pointSpacing = 0;

    public float bottomPadding;
    public float topOffset;
    /**
     * Pixel height of the plotting band between topOffset and bottomPadding, recomputed in onDraw.
     */
    public float graphHeight;

    public int maxScore;
    public int passScore;

    public int chartWidth;
    public int chartHeight;

    public CustomLineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomLineChart);
        // Index 0 is the first attribute of the CustomLineChart styleable; the green default
        // applies when it is absent.
        lineColor = array.getColor(0, Color.parseColor("#32C45D"));
        array.recycle();
    }

    public final void drawGrid(Canvas canvas) {
        // Before the first onDraw graphHeight is zero, so nothing is drawn.
        if (graphHeight == 0) return;
        int rows = 5;
        // Five rows need six lines including top and bottom; six lines of four floats (x0, y0, x1,
        // y1) fill exactly 24 slots.
        float[] verts = new float[8 * 3];
        int i = 0;

        float gridHeightSpacing = graphHeight / rows;
        for (int x = 0; x < 6; x++) {
            verts[i++] = 0;
            verts[i++] = topOffset + (gridHeightSpacing * x);

            verts[i++] = chartWidth;
            verts[i++] = topOffset + (gridHeightSpacing * x);
        }
        canvas.drawLines(verts, gridPaint);
    }

    public final void drawLabels(Canvas canvas) {
        if (xPositions == null) return;
        // The baseline sits half a text height above the bottom edge, inside the bottom padding.
        float labelOffset = chartHeight - DensityUtils.dpToPxFloat(context, labelTextSize) / 2.0f;
        // setExamData already sized xPositions to max(data size, minPointCount), so realNum
        // normally equals its length.
        int realNum = minPointCount < xPositions.length ? xPositions.length : minPointCount;
        for (int i = 0; i < realNum; i++) {
            //重新设置所以x刻度坐标
            xPositions[i] = ((chartWidth - 2.0f * DensityUtils.dpToPx(context, pointRadius + 2)) / (realNum - 1)) * i + DensityUtils.dpToPx(context, pointRadius + 2);
            canvas.drawText(String.valueOf(i + 1), xPositions[i], labelOffset, labelPaint);
        }
    }

    public final void drawDataPoints(Canvas canvas) {
        // Needs setExamData to have run; both coordinate arrays are created there together.
        if (examData == null || xPositions == null) return;
        Path p = new Path();

        for (int i = 0; i < examData.size(); i++) {
            // A null entry gets no vertex and no dot.
            if (examData.get(i) == null) continue;
            // Maps a score so maxScore sits at topOffset and zero at the bottom of the band; e.g.
            // maxScore 100, score 90, topOffset 72 and graphHeight 600 give 72 + 0.1 × 600 = 132.
            yPositions[i] = topOffset + ((1.0f - ((float) examData.get(i).getExamPoint() / maxScore)) * graphHeight);
            if (i == 0) {
                p.moveTo(xPositions[i], yPositions[i]);
            } else {
                p.lineTo(xPositions[i], yPositions[i]);
            }
        }

        // The line is drawn before the dots so the dots sit on top of it.
        canvas.drawPath(p, linePaint);

        for (int i = 0; i < examData.size(); i++) {
            if (examData.get(i) == null) continue;
            int score = examData.get(i).getExamPoint();

            yPositions[i] = topOffset + ((1.0f - ((float) score / maxScore)) * graphHeight);

            pointPaint.setColor(lineColor);
            canvas.drawCircle(xPositions[i], yPositions[i], DensityUtils.dpToPx(context, pointRadius), pointPaint);
            pointPaint.setColor(Color.parseColor("#FFFFFF"));
            // A white disc inside the coloured one leaves only a coloured ring.
            canvas.drawCircle(xPositions[i], yPositions[i], DensityUtils.dpToPxFloat(context, pointRadius - pointInnerOffset), pointPaint);

            // A full, non-zero score gets an extra marker text 12dp above its point.
            if (score == maxScore && score != 0) {
                canvas.drawText("\uD83D\uDCAF", xPositions[i], yPositions[i] - DensityUtils.dpToPx(context, 12), scorePaint);
            }
        }
    }

    public final void drawPassLine(Canvas canvas) {
        // Without a score range there is no scale on which to place the pass line.
        if (maxScore == 0) return;
        int count = chartWidth / DensityUtils.dpToPx(context, 4);
        float gridWidthSpacing = DensityUtils.dpToPx(context, 4);
        //合格分数线位置
        float y = topOffset + ((1.0f - ((float) passScore / maxScore)) * graphHeight);
        //有时候跨越的总格数为双数，此时将格数+1，格宽相应缩小。
        if (count % 2 == 0) {
            count = count + 1;
            gridWidthSpacing = (float) chartWidth / (float) count;
        }

        //总共跨越格数
        for (int i = 0; i < count; i++) {
            //每格的起始和结束x坐标，偶数下标区别于奇数下标在不同的画笔绘制
            float xLeft = gridWidthSpacing * i;
            float xRight = xLeft + gridWidthSpacing;
            if (i % 2 == 0) {
                canvas.drawLine(xLeft, y, xRight, y, primaryLinePaint);
            } else {
                //白色线段与主色线段交替，产生虚线效果
                canvas.drawLine(xLeft, y, xRight, y, secondaryLinePaint);
            }
        }
    }

    public final void initPaints() {
        // Runs on every measure pass; existing paints are reused and reset rather than
        // reallocated.
        if (primaryLinePaint == null) {
            primaryLinePaint = new Paint();
        }
        setupPaint(primaryLinePaint);
        primaryLinePaint.setColor(lineColor);
        primaryLinePaint.setStrokeWidth(DensityUtils.dpToPx(context, 1));

        if (secondaryLinePaint == null) {
            secondaryLinePaint = new Paint();
        }
        setupPaint(secondaryLinePaint);
        secondaryLinePaint.setColor(Color.parseColor("#FFFFFF"));
        secondaryLinePaint.setStrokeWidth(DensityUtils.dpToPx(context, 1));

        if (gridPaint == null) {
            gridPaint = new Paint();
        }
        setupPaint(gridPaint);
        gridPaint.setColor(Color.parseColor("#EEEEEE"));
        gridPaint.setStrokeWidth(DensityUtils.dpToPx(context, 1));

        if (labelPaint == null) {
            labelPaint = new Paint();
        }
        setupPaint(labelPaint);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(DensityUtils.dpToPxFloat(context, labelTextSize));
        labelPaint.setColor(Color.parseColor("#666666"));

        if (linePaint == null) {
            linePaint = new Paint();
        }
        setupPaint(linePaint);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(DensityUtils.dpToPx(context, 3));

        if (pointPaint == null) {
            pointPaint = new Paint();
        }
        setupPaint(pointPaint);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(lineColor);

        if (scorePaint == null) {
            scorePaint = new Paint();
        }

        // scorePaint skips setupPaint, so apart from alignment and size it keeps the Paint
        // defaults.
        scorePaint.setTextAlign(Paint.Align.CENTER);
        scorePaint.setTextSize(DensityUtils.dpToPx(context, 10));
    }

    public final void setupPaint(Paint paint) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);
    }

    public void setScoreRange(int maxScore, int passScore) {
        // Should be set before drawing; a maxScore of zero skips the pass line.
        this.maxScore = maxScore;
        this.passScore = passScore;
    }

    public void refresh() {
        // Only redraws and does not remeasure, so chartWidth still reflects the data size at the
        // last measure.
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Top and bottom each reserve 24dp, so the plotting band is the measured height minus
        // 48dp.
        bottomPadding = DensityUtils.dpToPx(context, 24);
        topOffset = DensityUtils.dpToPx(context, 24);
        graphHeight = chartHeight - bottomPadding - topOffset;

        // drawLabels must run before drawDataPoints, which reads the xPositions it writes.
        drawPassLine(canvas);
        drawGrid(canvas);
        drawLabels(canvas);
        drawDataPoints(canvas);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        chartHeight = getMeasuredHeight();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (width > 0) {
            //获取点之间间隙
            pointSpacing = (width - 2 * DensityUtils.dpToPx(context, pointRadius + 2)) / (minPointCount - 1);
            //如果数据长度大于总分数点数，就判断真实总宽度，否则以view可分配宽度为准
            if (examData != null) {
                chartWidth = (examData.size() - 1) * pointSpacing;
            }
            if (chartWidth < width) {
                chartWidth = width;
            }
        }

        // A zero width, or one narrower than the two insets, falls back to 90px gaps, giving 9 ×
        // 90 = 810px.
        if (pointSpacing <= 0) {
            //保证宽度正常
            pointSpacing = 90;
            chartWidth = (minPointCount - 1) * pointSpacing;
        }

        // The measured width is chartWidth rather than the size the parent offered, so more data
        // makes a wider view.
        setMeasuredDimension(chartWidth, chartHeight);
        initPaints();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && examData != null && clickListener != null) {
            float x, y;
            x = event.getX();
            y = event.getY();

            // The hit box is a square of ±8dp around each point; overlapping points each fire the
            // listener.
            int radius = DensityUtils.dpToPx(context, 8); // tolerance

            for (int i = 0; i < examData.size(); i++) {
                float cx = xPositions[i];
                float cy = yPositions[i];

                if (x >= cx - radius && x <= cx + radius &&
                        y >= cy - radius && y <= cy + radius) {
                    clickListener.onPointClick(examData.get(i));
                }
            }
        }
        // Always consumes the event, so the later ACTION_UP reaches this view.
        return true;
    }

    public void setClickListener(OnPointClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setExamData(List<Examination> examData) {
        this.examData = examData;
        // A null list is replaced by an empty one, so examData is never null after this call.
        if (examData == null) {
            this.examData = new ArrayList<>();
        }
        // Example: 4 exams get 10 slots and 10 labels; 15 exams get 15.
        int realNum = this.examData.size() < minPointCount ? minPointCount : this.examData.size();
        xPositions = new float[realNum];
        yPositions = new float[realNum];
    }


}
