/*
 * Text view that draws its text faux-bold by setting the fake-bold flag on the view's own paint,
 * once in each constructor.
 */
package com.garmetro.mtbb.widget

import android.content.Context
import android.text.TextPaint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 加粗
 */
class BoldTextView : AppCompatTextView {
    constructor(context: Context?) : super(context!!) {
        applyBold()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        applyBold()
    }

    fun applyBold() {
        val tp: TextPaint = paint
        tp.setFakeBoldText(true)
    }
}
