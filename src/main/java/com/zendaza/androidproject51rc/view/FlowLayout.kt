/*
 * Measures and places children left to right and starts a new row when the next child's width plus
 * margins would overflow the space between the paddings. onMeasure and onLayout run the same
 * row-breaking arithmetic over the children in order and skip GONE ones, so the size reported
 * while measuring matches the rows laid out later. Each child's slot is its measured size plus its
 * margins, which is why every child's params are forced to MarginLayoutParams.
 */
package com.zendaza.androidproject51rc.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

/**
 * 流式布局：子View从左到右排列，一行放不下时换到下一行
 */
open class FlowLayout(context: Context, attrs: AttributeSet) : ViewGroup(context, attrs) {

    /**
     * Children carry MarginLayoutParams, so the margins callers set (e.g. LinearLayout.LayoutParams)
     * are kept and counted.
     */
    override fun generateLayoutParams(p: LayoutParams): LayoutParams {
        return MarginLayoutParams(p)
    }

    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams {
        return MarginLayoutParams(context, attrs)
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        return MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }

    /**
     * When a child is added, ViewGroup converts any params that fail this check through
     * generateLayoutParams(p), so the MarginLayoutParams casts in onMeasure and onLayout hold.
     */
    override fun checkLayoutParams(p: LayoutParams): Boolean {
        return p is MarginLayoutParams
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val sizeWidth = MeasureSpec.getSize(widthMeasureSpec)
        val modeWidth = MeasureSpec.getMode(widthMeasureSpec)
        val sizeHeight = MeasureSpec.getSize(heightMeasureSpec)
        val modeHeight = MeasureSpec.getMode(heightMeasureSpec)
        // 可用宽度（去掉左右内边距）；宽度不受限时不换行
        val maxLineWidth = if (modeWidth == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE else sizeWidth - paddingLeft - paddingRight
        var width = 0
        var height = 0
        var lineWidth = 0
        var lineHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            // A used width of zero lets each child measure against the whole row, so a single
            // child can be as wide as the row itself.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val lp = child.layoutParams as MarginLayoutParams
            val childWidth = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val childHeight = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // The lineWidth > 0 test keeps the first child of a row on that row even when it alone
            // overflows. For example, with 300 available and widths 120, 120, 120, the third child
            // would make 360, so it starts row two and the width becomes 240.
            if (lineWidth > 0 && lineWidth + childWidth > maxLineWidth) {
                //换行
                width = Math.max(width, lineWidth)
                height += lineHeight
                lineWidth = childWidth
                lineHeight = childHeight
            } else {
                lineWidth += childWidth
                lineHeight = Math.max(lineHeight, childHeight)
            }
        }
        //最后一行
        width = Math.max(width, lineWidth) + paddingLeft + paddingRight
        height += lineHeight + paddingTop + paddingBottom
        // For width, EXACTLY takes the spec size, AT_MOST takes the smaller of content and spec,
        // and UNSPECIFIED takes the content. Height ignores an AT_MOST cap and reports the full
        // content height.
        setMeasuredDimension(
                if (modeWidth == MeasureSpec.EXACTLY) sizeWidth else Math.min(width, if (modeWidth == MeasureSpec.AT_MOST) sizeWidth else width),
                if (modeHeight == MeasureSpec.EXACTLY) sizeHeight else height
        )
    }

    /**
     * Breaks lines with the same test as onMeasure, so both passes agree on which child starts a
     * new line.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val maxRight = width - paddingRight
        var left = paddingLeft
        var top = paddingTop
        var lineHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            val lp = child.layoutParams as MarginLayoutParams
            val childWidth = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val childHeight = child.measuredHeight + lp.topMargin + lp.bottomMargin
            if (left > paddingLeft && left + childWidth > maxRight) {
                //换行
                left = paddingLeft
                top += lineHeight
                lineHeight = 0
            }
            // Margins shift the child inside its slot while left advances by the whole slot; for
            // example, a 100-wide child with margins of 8 on each side occupies 116.
            val lc = left + lp.leftMargin
            val tc = top + lp.topMargin
            child.layout(lc, tc, lc + child.measuredWidth, tc + child.measuredHeight)
            left += childWidth
            lineHeight = Math.max(lineHeight, childHeight)
        }
    }
}
