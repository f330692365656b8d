// Stand-in for DslTabLayout (com.angcyo.tablayout, not served here): a row of tab views (its children, from the
// layout or addView), one selected at a time, with an indicator bar under the selected tab; a tap selects a tab
// (fromUser = true). The first tab is selected when it is added; the bar is 2dp high, in the config's select colour.
// The library's tab_* attributes are not read: no layout sets one.
package com.angcyo.tablayout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import kotlin.math.max

open class DslTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    val tabLayoutConfig = DslTabLayoutConfig(this)

    /** Index of the selected tab, -1 before any. */
    var currentItemIndex: Int = -1
        private set

    private val tabIndicatorHeight = (2 * resources.displayMetrics.density).toInt()
    private val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = tabLayoutConfig.tabSelectColor }

    init {
        setWillNotDraw(false)
    }

    fun configTabLayoutConfig(config: DslTabLayoutConfig.() -> Unit) {
        tabLayoutConfig.config()
        restyle()
    }

    /** Selects tab [index]; [notify] runs the config's listeners, [fromUser] tells them whether a tap did it. */
    @JvmOverloads
    fun setCurrentItem(index: Int, notify: Boolean = true, fromUser: Boolean = false) {
        if (index !in 0 until childCount) return
        val from = currentItemIndex
        val reselect = from == index
        if (!reselect && tabLayoutConfig.onSelectItemView(getChildAt(index), index, true, fromUser)) return
        currentItemIndex = index
        restyle()
        scrollToCurrent()
        invalidate()
        if (notify) {
            tabLayoutConfig.onSelectViewChange(if (from in 0 until childCount) getChildAt(from) else null, listOf(getChildAt(index)), reselect, fromUser)
            tabLayoutConfig.onSelectIndexChange(from, listOf(index), reselect, fromUser)
        }
    }

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        child.setOnClickListener { setCurrentItem(indexOfChild(it), true, true) }
        if (currentItemIndex < 0) setCurrentItem(0, true, false) else restyle()
    }

    override fun onViewRemoved(child: View) {
        super.onViewRemoved(child)
        if (currentItemIndex >= childCount) currentItemIndex = childCount - 1
    }

    private fun restyle() {
        for (i in 0 until childCount) {
            getChildAt(i).isSelected = i == currentItemIndex
            tabLayoutConfig.onStyleItemView(getChildAt(i), i, i == currentItemIndex)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val visible = (0 until childCount).map { getChildAt(it) }.filter { it.visibility != GONE }
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var height = 0
        visible.forEach {
            val childWidth = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            val childHeight = if (heightMode == MeasureSpec.EXACTLY)
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) - paddingTop - paddingBottom, MeasureSpec.EXACTLY)
            else MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            it.measure(childWidth, childHeight)
            height = max(height, it.measuredHeight)
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            visible.forEach {
                it.measure(MeasureSpec.makeMeasureSpec(it.measuredWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
            }
        }
        val contentWidth = visible.sumOf { it.measuredWidth } + paddingLeft + paddingRight
        setMeasuredDimension(resolveSize(contentWidth, widthMeasureSpec),
            resolveSize(height + paddingTop + paddingBottom + tabIndicatorHeight, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var left = paddingLeft
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            child.layout(left, paddingTop, left + child.measuredWidth, paddingTop + child.measuredHeight)
            left += child.measuredWidth
        }
    }

    /** Keeps the selected tab in view when the tabs are wider than the layout. */
    private fun scrollToCurrent() {
        val child = getChildAt(currentItemIndex) ?: return
        val maxScroll = max(0, (0 until childCount).sumOf { getChildAt(it).measuredWidth } + paddingLeft + paddingRight - width)
        scrollTo((child.left + child.width / 2 - width / 2).coerceIn(0, maxScroll), 0)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val child = getChildAt(currentItemIndex) ?: return
        if (child.visibility == GONE) return
        canvas.drawRect(child.left.toFloat(), (height - paddingBottom - tabIndicatorHeight).toFloat(),
            child.right.toFloat(), (height - paddingBottom).toFloat(), indicatorPaint)
    }
}
