// Stand-in for DslTabLayout (com.angcyo.tablayout, not served here): a row of tab views (its children, from the
// layout or addView), one selected at a time, with an indicator bar under the selected tab; a tap selects a tab
// (fromUser = true). Attributes: tab_default_index, tab_item_is_equ_width, tab_select_color, tab_deselect_color,
// tab_indicator_color, tab_indicator_height, tab_draw_indicator.
package com.angcyo.tablayout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import kotlin.math.max

open class DslTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    var tabLayoutConfig: DslTabLayoutConfig? = null
        private set

    /** Index of the selected tab, -1 before any. */
    var currentItemIndex: Int = -1
        private set

    var tabDefaultIndex = 0
    var itemIsEquWidth = false
    var drawIndicator = true
    var tabIndicatorHeight = (2 * resources.displayMetrics.density).toInt()
    private val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val config: DslTabLayoutConfig get() = tabLayoutConfig ?: DslTabLayoutConfig(this).also { tabLayoutConfig = it }

    init {
        setWillNotDraw(false)
        val names = listOf("tab_default_index", "tab_item_is_equ_width", "tab_select_color", "tab_deselect_color",
            "tab_indicator_color", "tab_indicator_height", "tab_draw_indicator")
        val ids = names.associateWith { resources.getIdentifier(it, "attr", context.packageName) }.filterValues { it != 0 }
        val order = ids.entries.sortedBy { it.value }
        val a = context.obtainStyledAttributes(attrs, order.map { it.value }.toIntArray())
        fun at(name: String) = order.indexOfFirst { it.key == name }.takeIf { it >= 0 && a.hasValue(it) }
        at("tab_default_index")?.let { tabDefaultIndex = a.getInt(it, 0) }
        at("tab_item_is_equ_width")?.let { itemIsEquWidth = a.getBoolean(it, false) }
        at("tab_select_color")?.let { config.tabSelectColor = a.getColor(it, 0) }
        at("tab_deselect_color")?.let { config.tabDeselectColor = a.getColor(it, 0) }
        indicatorPaint.color = at("tab_indicator_color")?.let { a.getColor(it, 0) } ?: config.tabSelectColor
        at("tab_indicator_height")?.let { tabIndicatorHeight = a.getDimensionPixelSize(it, tabIndicatorHeight) }
        at("tab_draw_indicator")?.let { drawIndicator = a.getBoolean(it, true) }
        a.recycle()
    }

    fun configTabLayoutConfig(config: DslTabLayoutConfig.() -> Unit) {
        this.config.config()
        restyle()
    }

    /** Selects tab [index]; [notify] runs the config's listeners, [fromUser] tells them whether a tap did it. */
    @JvmOverloads
    fun setCurrentItem(index: Int, notify: Boolean = true, fromUser: Boolean = false) {
        if (index !in 0 until childCount) return
        val from = currentItemIndex
        val reselect = from == index
        if (!reselect && config.onSelectItemView(getChildAt(index), index, true, fromUser)) return
        currentItemIndex = index
        restyle()
        scrollToCurrent()
        invalidate()
        if (notify) {
            config.onSelectViewChange(if (from in 0 until childCount) getChildAt(from) else null, listOf(getChildAt(index)), reselect, fromUser)
            config.onSelectIndexChange(from, listOf(index), reselect, fromUser)
        }
    }

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        child.setOnClickListener { setCurrentItem(indexOfChild(it), true, true) }
        if (currentItemIndex < 0 && childCount > tabDefaultIndex) setCurrentItem(tabDefaultIndex, true, false) else restyle()
    }

    override fun onViewRemoved(child: View) {
        super.onViewRemoved(child)
        if (currentItemIndex >= childCount) currentItemIndex = childCount - 1
    }

    private fun restyle() {
        for (i in 0 until childCount) {
            getChildAt(i).isSelected = i == currentItemIndex
            config.onStyleItemView(getChildAt(i), i, i == currentItemIndex)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val visible = (0 until childCount).map { getChildAt(it) }.filter { it.visibility != GONE }
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val equWidth = itemIsEquWidth && visible.isNotEmpty() && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
        var height = 0
        visible.forEach {
            val childWidth = if (equWidth) MeasureSpec.makeMeasureSpec((widthSize - paddingLeft - paddingRight) / visible.size, MeasureSpec.EXACTLY)
            else MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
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
            resolveSize(height + paddingTop + paddingBottom + if (drawIndicator) tabIndicatorHeight else 0, heightMeasureSpec))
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
        if (!drawIndicator || child.visibility == GONE) return
        canvas.drawRect(child.left.toFloat(), (height - paddingBottom - tabIndicatorHeight).toFloat(),
            child.right.toFloat(), (height - paddingBottom).toFloat(), indicatorPaint)
    }
}
