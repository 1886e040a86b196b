package overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * Dims everything outside the scan frame and outlines the frame, so the user sees where to hold
 * the code.
 */
public class ScanOverlayView extends View {

    public final Rect scanFrame;
    public final Paint maskPaint = new Paint();
    public final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ScanOverlayView(Context context, Rect scanFrame) {
        super(context);
        this.scanFrame = scanFrame;
        maskPaint.setColor(0x99000000);
        framePaint.setColor(0xFF2BC86A);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Four bands around the frame: above, below, left and right of it.
        canvas.drawRect(0, 0, width, scanFrame.top, maskPaint);
        canvas.drawRect(0, scanFrame.bottom, width, height, maskPaint);
        canvas.drawRect(0, scanFrame.top, scanFrame.left, scanFrame.bottom, maskPaint);
        canvas.drawRect(scanFrame.right, scanFrame.top, width, scanFrame.bottom, maskPaint);
        canvas.drawRect(scanFrame, framePaint);
    }
}
