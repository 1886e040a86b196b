/*
 * Score tooltip view: a light-blue rounded rectangle drawn behind an inflated layout that shows a
 * date, a score with "分" and a full-score icon. onSizeChanged records the view's size, which is
 * used both for the background rect and for clamping. updateView places the view horizontally
 * around xOffset, keeps it inside its parent, and fills the texts.
 */
package com.garmetro.mtbb.module.exam.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;

import chart.BaseScoreView;
import chart.ScoreInfo;

import com.garmetro.mtbb.R;

@Keep
public class HeadView extends BaseScoreView {
    private View rootView;
    private ImageView fullIcon;

    private int width, height;
    /**
     * Overwritten by every updateView call.
     */
    private float left = 100f;
    /**
     * A score equal to this value shows the full-score icon; it starts at 100 until setMaxValue is
     * called.
     */
    private int maxValue=100;

    private String date, msg;
    private TextView mTvDate, mTvMsg;

    public HeadView(Context context) {
        super(context);
        init();
    }

    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 11dp at density 2.75
        // gives 30.25 + 0.5, which is 30.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The background is drawn before super.dispatchDraw so the child views paint over it; the
     * corner radius is 20px, not dp.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        RectF rect = new RectF(0, 0, width, height);
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#ECF4FF"));
        canvas.drawRoundRect(rect, 20, 20, paint);
        super.dispatchDraw(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        super.draw(canvas);
    }

    public void init() {
        // With attachToRoot true, the returned view is this HeadView, and the inflated layout
        // becomes its children.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.exam_custom_tab_head, this, true);
        mTvDate = rootView.findViewById(R.id.tv_date);
        mTvMsg = rootView.findViewById(R.id.tv_msg);
        fullIcon = rootView.findViewById(R.id.iv_full);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both are 0 until the first layout, so until then the background rect is empty and the
        // clamping below uses a zero width.
        width = w;
        height = h;
    }

    @Override
    public void setMaxValue(int max) {
        maxValue = max;
    }

    @Override
    public void updateView(float xOffset, ScoreInfo scoreInfo) {
        ViewGroup parent = (ViewGroup) getParent();
        // Centres the view on xOffset and then clamps it to between 11dp from the parent's left
        // and 3dp from its right. Example at density 3 with width 200 and parent 1080: an xOffset
        // of 50 gives -50, raised to 33, and an xOffset of 1000 gives 900, lowered to 871. The
        // right clamp runs last, so it wins when the parent is too narrow.
        left = xOffset - width / 2;
        if (left < dpToPx(11)) {
            left = dpToPx(11);
        }
        if (left >= parent.getWidth() - width - dpToPx(3)) {
            left = parent.getWidth() - width - dpToPx(3);
        }
        setX(left);

        mTvMsg.setText(scoreInfo.score + "分");
        if (maxValue == scoreInfo.score) {
            fullIcon.setVisibility(VISIBLE);
        } else {
            fullIcon.setVisibility(GONE);
        }

        mTvDate.setText(scoreInfo.date);
    }


}
