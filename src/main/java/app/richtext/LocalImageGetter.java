package app.richtext;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Html.ImageGetter for text that holds no network image (HtmlUtils.setHtmlText hands text with
 * "http" to HtmlImageGetter instead). Assets and base64 images are decoded at once by
 * HtmlImageGetter.loadDrawable, scaled to maxWidth and dimmed when translucent, so no TextView is
 * needed.
 */
public class LocalImageGetter extends HtmlImageGetter {

    public LocalImageGetter(Context context, int maxWidth, boolean translucent) {
        super(context, null, maxWidth, translucent);
    }

    @Override
    public Drawable getDrawable(String source) {
        return loadDrawable(source);
    }
}
