package com.garmetro.mtbb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Root of a tag in a flow of tags (item_flow): a plain frame around the tag's text.
 */
public class LimitLayout extends FrameLayout {

    public LimitLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
