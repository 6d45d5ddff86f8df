/*
 * Lays out children left to right and wraps them onto a new row when the next one would pass the
 * available width. onMeasure runs that wrap once to size the view from its children and their
 * margins. onLayout runs it again against the view's real width, keeps the rows in the list
 * fields, positions each child, and then posts a FlowLayoutEvent with the row count and row lists
 * on the default EventBus. The margin casts in both passes rely on the generateLayoutParams
 * overrides.
 */
package com.zendaza.androidproject51rc.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import com.zendaza.androidproject51rc.personal.event.FlowLayoutEvent

import org.greenrobot.eventbus.EventBus

/**
 * 流式布局：子View按行排列，每次布局后通过EventBus发送行数和各行的子View
 */
class HistoryFlowLayout(context: Context, attrs: AttributeSet) : ViewGroup(context, attrs) {
    /**
     * The event is given this same list object, and the next onLayout clears and refills it, so a
     * subscriber that keeps the reference sees its contents change.
     */
    private val mAllViews = ArrayList<ArrayList<View>>()
    private val mLineHeight = ArrayList<Int>()
    /**
     * Holds, for each row break, the child index just before that row's first child; the last row
     * adds no entry, so this list has one fewer element than mAllViews.
     */
    private val mLineLastPosition = ArrayList<Int>()
    private var mShowLineNum = 0

    override fun generateLayoutParams(p: LayoutParams): LayoutParams {
        return MarginLayoutParams(p)
    }

    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams {
        return MarginLayoutParams(context, attrs)
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        return MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    fun setShowLineNums(mShowLineNum: Int) {
        this.mShowLineNum = mShowLineNum
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        //获取尺寸以及模式
        val sizeWidth = MeasureSpec.getSize(widthMeasureSpec)
        val sizeHeight = MeasureSpec.getSize(heightMeasureSpec)
        val modeWidth = MeasureSpec.getMode(widthMeasureSpec)
        val modeHeight = MeasureSpec.getMode(heightMeasureSpec)
        //测量孩子
        val count = childCount
        //记录总宽度/高度 记录每一行的宽度和高度
        var width = 0
        var height = 0
        var lineWidth = 0
        var lineHeight = 0
        for (i in 0 until count) {
            //获取孩子
            val view = getChildAt(i)
            //如果孩子没有显示 不参与测量
            if (view.visibility == View.GONE) continue
            //让孩子自己测量
            measureChild(view, widthMeasureSpec, heightMeasureSpec)
            //获取孩子的宽度高度
            val lp = view.layoutParams as MarginLayoutParams
            val childWidth = view.measuredWidth + lp.leftMargin + lp.rightMargin
            // Margins count toward the row width, and padding is never subtracted from sizeWidth.
            val childHeight = view.measuredHeight + lp.topMargin + lp.bottomMargin
            //两个操作 累计和更新
            if (lineWidth + childWidth > sizeWidth) { //换行了
                //1.记录总宽度
                width = Math.max(width, lineWidth)
                //2.累加高度
                height += lineHeight
                //3.新的一行从当前孩子开始
                lineWidth = childWidth
                // Example: sizeWidth 300 and children 120 wide with heights 40, 50, 30; the third
                // gives 360 > 300, so width becomes 240 and height 50, and the view ends up 240 by
                // 80.
                lineHeight = childHeight
            } else { //没换行
                //1.累加宽度
                lineWidth += childWidth
                //2.更新高度
                lineHeight = Math.max(lineHeight, childHeight)
            }
        }
        //测量完所有孩子之后 需要特殊处理最后一行
        //1.累加到总宽度
        width = Math.max(width, lineWidth)
        //2.累加高度
        height += lineHeight
        /******************* 记录尺寸 *******************/
        //记录测量的尺寸
        setMeasuredDimension(
                if (modeWidth == MeasureSpec.EXACTLY) sizeWidth else width,
                if (modeHeight == MeasureSpec.EXACTLY) sizeHeight else height
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        //先清空 再存储
        mAllViews.clear()
        mLineHeight.clear()
        mLineLastPosition.clear()
        //获取childCount
        val childCount = getChildCount()
        //当前行的孩子
        var lineViews = ArrayList<View>()
        //记录宽度、记录高度
        var width = 0
        var height = 0
        val count = childCount
        for (i in 0 until count) {
            //获取当前孩子
            val view = getChildAt(i)
            //孩子如果不显示了直接跳过
            if (view.visibility == View.GONE) continue
            //获取孩子的宽度和高度
            val lp = view.layoutParams as MarginLayoutParams
            val childWidth = view.measuredWidth
            // Unlike onMeasure, the wrap test below compares against getWidth() and only breaks
            // when the row already has a child, so a child wider than the view sits alone on its
            // row.
            val childHeight = view.measuredHeight
            //如果不换行- 自身的宽度已经超出控件的宽度 那么换行
            if (lineViews.isNotEmpty() && childWidth + lp.leftMargin + lp.rightMargin + width > getWidth()) {
                //1.记录当前行的高度
                mLineHeight.add(height)
                //2.记录当前行的孩子
                mAllViews.add(lineViews)
                //3.重置当前行的孩子和宽度，记录上一行最后一个孩子的位置
                lineViews = ArrayList()
                // Example: with a 250-wide view and three 100-wide children without margins, the
                // third child at i = 2 breaks the row and 1 is stored.
                mLineLastPosition.add(i - 1)
                width = 0
                height = 0
            }
            //叠加当前孩子的宽度
            width = width + childWidth + lp.leftMargin + lp.rightMargin
            //更新当前行的高度
            height = Math.max(height, childHeight + lp.topMargin + lp.bottomMargin)
            //添加当前孩子到当前行
            lineViews.add(view)
        }
        //处理最后一行以及高度
        mLineHeight.add(height)
        // The final row is always added, so with no visible children lineNum is 1 and that row is
        // empty.
        mAllViews.add(lineViews)

        //辅助变量top 表示的是当前行布局的时候的开始高度
        var top = 0
        //当前是多少行
        val lineNum = mAllViews.size
        for (index in 0 until lineNum) {
            //每一行所有的孩子还有行高
            lineViews = mAllViews[index]
            height = mLineHeight[index]
            //记录left
            var left = 0
            for (indexView in lineViews.indices) {
                val child = lineViews[indexView]
                //如果不显示了 不参与布局
                if (child.visibility == View.GONE) continue
                val lp = child.layoutParams as MarginLayoutParams
                //孩子的上下左右
                val lc = left + lp.leftMargin //左边
                val tc = top + lp.topMargin //顶部
                val br = lc + child.measuredWidth //右边
                val bbr = tc + child.measuredHeight //底部
                child.layout(lc, tc, br, bbr)
                // Advances by the width plus both margins, matching how the row width was summed
                // above.
                left += child.measuredWidth + lp.rightMargin + lp.leftMargin
            }
            top += height
        }
        val event = FlowLayoutEvent()
        event.lineNum = lineNum
        event.list = mAllViews
        // Posts on every layout pass, even when changed is false, so subscribers can receive
        // repeated events for the same rows.
        EventBus.getDefault().post(event)
    }
}
