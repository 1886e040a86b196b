package com.garmetro.mtbb.module.mockexam.ui.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.garmetro.mtbb.databinding.ItemMockGridBinding

/**
 * 模拟考试答题卡：column 列、每列 row 题，第 i 题在第 i / row 列第 i % row 行
 */
class MockCardView(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    private var column = 0
    private var row = 0
    private var currentIndex = -1
    private val items = ArrayList<TextView>()
    private var listener: OnGroupItemClickListener? = null

    fun setColumn(column: Int) {
        this.column = column
    }

    fun setRow(row: Int) {
        this.row = row
    }

    fun setOnItemClickListener(listener: OnGroupItemClickListener?) {
        this.listener = listener
    }

    /**
     * 按列数、行数生成题号格子
     */
    fun createItems() {
        removeAllViews()
        items.clear()
        currentIndex = -1
        orientation = HORIZONTAL
        val inflater = LayoutInflater.from(context)
        for (c in 0 until column) {
            val columnLayout = LinearLayout(context)
            columnLayout.orientation = VERTICAL
            for (r in 0 until row) {
                val position = c * row + r
                val binding = ItemMockGridBinding.inflate(inflater, columnLayout, true)
                val item = binding.tvContent
                item.text = (position + 1).toString()
                item.setTextColor(Color.parseColor("#4a4a4a"))
                item.setBackgroundColor(Color.WHITE)
                item.setOnClickListener { listener?.onGroupItemClick(position) }
                items.add(item)
            }
            addView(columnLayout, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    /**
     * 标出当前题；answer 不为空时同时显示所选答案
     */
    fun setItemStatus(index: Int, answer: String, examType: Int) {
        items.getOrNull(currentIndex)?.setBackgroundColor(Color.WHITE)
        val item = items.getOrNull(index) ?: return
        currentIndex = index
        item.setBackgroundColor(Color.parseColor("#C9E2FF"))
        if (answer.isNotEmpty()) {
            item.text = itemText(index, answer, examType)
        }
    }

    /**
     * 显示第 index 题的答案，答错时标红
     */
    fun setResultAnswer(index: Int, answer: String, isRight: Boolean, examType: Int) {
        val item = items.getOrNull(index) ?: return
        item.text = itemText(index, answer, examType)
        item.setTextColor(Color.parseColor(if (isRight) "#4a4a4a" else "#ff595b"))
    }

    /**
     * 判断题的 A/B 显示为 √/×
     */
    private fun itemText(index: Int, answer: String, examType: Int): String {
        val shown = if (examType == 1) {
            if ("A".equals(answer, ignoreCase = true)) "√" else "×"
        } else {
            answer
        }
        return "${index + 1} $shown"
    }

    interface OnGroupItemClickListener {
        fun onGroupItemClick(position: Int)
    }
}
