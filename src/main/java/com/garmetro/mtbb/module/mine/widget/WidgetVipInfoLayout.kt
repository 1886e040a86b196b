/*
 * Hosts the "Mine" page's VIP info panel. It inflates its layout into itself and, outside the
 * layout preview, calls loadData, bindListeners and refreshViews in that order, each of which
 * currently has an empty body.
 */
package com.garmetro.mtbb.module.mine.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.garmetro.mtbb.databinding.WidgetVipInfoLayoutBinding

/**
 * 我的 - vip信息
 */
public class WidgetVipInfoLayout @JvmOverloads constructor(
    mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(mContext, attrs, defStyleAttr) {

    private val hostContext: Context = mContext

    init {
        initView(mContext)
    }

    fun initView(context: Context) {
        WidgetVipInfoLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        if (isInEditMode) {
            return
        }

        loadData()
        bindListeners()
        refreshViews()
    }

    fun loadData() {

    }

    fun bindListeners() {

    }

    fun refreshViews() {

    }
}
