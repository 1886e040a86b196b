// Stand-in for the BlurView library: draws, under a blur view, the part of the root view that lies
// behind it (on the frame-clear drawable), passed through the blur algorithm and tinted with the
// overlay colour. The background is captured again each time the view draws.
package eightbitlab.com.blurview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

public class BlockingBlurController implements BlurController {
    private final View blurView;
    private final ViewGroup rootView;
    private final int overlayColor;
    private final int[] rootLocation = new int[2];
    private final int[] blurViewLocation = new int[2];
    private BlurAlgorithm algorithm = new RenderScriptBlur(null);
    private float blurRadius = 16f;
    private Drawable frameClearDrawable;
    private boolean fixedTransformationMatrix;
    private boolean located;
    private Bitmap background;
    /** Set while the root is drawn into the background, which draws the blur view itself too. */
    private boolean capturing;

    public BlockingBlurController(View blurView, ViewGroup rootView, int overlayColor) {
        this.blurView = blurView;
        this.rootView = rootView;
        this.overlayColor = overlayColor;
    }

    @Override
    public boolean draw(Canvas canvas) {
        if (capturing) {
            return false;
        }
        int width = blurView.getWidth();
        int height = blurView.getHeight();
        if (width == 0 || height == 0) {
            return true;
        }
        if (background == null || background.getWidth() != width || background.getHeight() != height) {
            background = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        if (!located || !fixedTransformationMatrix) {
            rootView.getLocationOnScreen(rootLocation);
            blurView.getLocationOnScreen(blurViewLocation);
            located = true;
        }
        background.eraseColor(0);
        Canvas backgroundCanvas = new Canvas(background);
        backgroundCanvas.translate(rootLocation[0] - blurViewLocation[0], rootLocation[1] - blurViewLocation[1]);
        if (frameClearDrawable != null) {
            frameClearDrawable.setBounds(0, 0, rootView.getWidth(), rootView.getHeight());
            frameClearDrawable.draw(backgroundCanvas);
        }
        capturing = true;
        try {
            rootView.draw(backgroundCanvas);
        } finally {
            capturing = false;
        }
        canvas.drawBitmap(algorithm.blur(background, blurRadius), 0, 0, null);
        canvas.drawColor(overlayColor);
        return true;
    }

    @Override
    public void updateBlurViewSize() {
        background = null;
        located = false;
        blurView.invalidate();
    }

    @Override
    public void destroy() {
        algorithm.destroy();
        background = null;
    }

    /** The background is captured on every draw, so there is nothing to keep updating. */
    @Override
    public BlurViewFacade setBlurAutoUpdate(boolean enabled) {
        return this;
    }

    @Override
    public BlurViewFacade setHasFixedTransformationMatrix(boolean hasFixedTransformationMatrix) {
        fixedTransformationMatrix = hasFixedTransformationMatrix;
        return this;
    }

    @Override
    public BlurViewFacade setFrameClearDrawable(Drawable frameClearDrawable) {
        this.frameClearDrawable = frameClearDrawable;
        blurView.invalidate();
        return this;
    }

    @Override
    public BlurViewFacade setBlurRadius(float radius) {
        blurRadius = radius;
        blurView.invalidate();
        return this;
    }

    @Override
    public BlurViewFacade setBlurAlgorithm(BlurAlgorithm algorithm) {
        this.algorithm.destroy();
        this.algorithm = algorithm;
        blurView.invalidate();
        return this;
    }
}
