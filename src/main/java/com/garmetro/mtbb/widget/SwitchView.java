package com.garmetro.mtbb.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch: a rounded track with a round thumb, green and right when on, grey and left when
 * off. A tap flips the state and tells the listener; setState changes it silently.
 */
public class SwitchView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean opened;
    private OnStateChangedListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(v -> {
            opened = !opened;
            invalidate();
            if (listener != null) {
                if (opened) {
                    listener.onStateOn(this);
                } else {
                    listener.onStateOff(this);
                }
            }
        });
    }

    public void setState(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        float radius = h / 2f;
        track.set(0, 0, w, h);
        paint.setColor(opened ? Color.parseColor("#4CD964") : Color.parseColor("#D9D9D9"));
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(Color.WHITE);
        float inset = h * 0.1f;
        float cx = opened ? w - radius : radius;
        canvas.drawCircle(cx, radius, radius - inset, paint);
    }

    /**
     * onStateOn / onStateOff are called; each passes on to onTurnedOn / onTurnedOff unless
     * overridden, so a listener implements either pair.
     */
    public interface OnStateChangedListener {
        default void onStateOn(View view) {
            onTurnedOn(view);
        }

        default void onStateOff(View view) {
            onTurnedOff(view);
        }

        default void onTurnedOn(View view) {
        }

        default void onTurnedOff(View view) {
        }
    }
}
