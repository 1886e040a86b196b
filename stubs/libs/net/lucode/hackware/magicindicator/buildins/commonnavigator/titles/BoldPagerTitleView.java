// Stand-in for a title view of the MagicIndicator fork this app bundled (its real name is not
// known): a colour-blending title whose text is bold when asked for.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Typeface;

public class BoldPagerTitleView extends ColorTransitionPagerTitleView {

    public BoldPagerTitleView(Context context, boolean bold) {
        super(context);
        setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }
}
