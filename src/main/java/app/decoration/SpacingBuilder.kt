/*
 * Builder stores seven px/colour values, and build picks the strategy once from the layout
 * manager's type. A GridLayoutManager gets GridSpacingDecoration; any other LinearLayoutManager
 * gets LinearSpacingDecoration. SpacingItemDecoration wraps either one, turning each child view
 * into its adapter position before forwarding offsets and drawing. LinearSpacingDecoration reads
 * the builder at every call, so setters used after build apply from the next layout. The alias
 * setters only route onto the same seven fields.
 */
package app.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Offsets (and draws) one list's spacing; [GridSpacingDecoration] for grids, [LinearSpacingDecoration] for lists. */
interface SpacingDecorationBase {
    fun onDraw(c: Canvas, builder: SpacingBuilder.Builder, rv: RecyclerView, state: RecyclerView.State)
    /**
     * Takes an adapter position and the state's item count, not a view.
     */
    fun getItemOffsets(outRect: Rect, position: Int, itemCount: Int)
}

/**
 * The app's one spacing/divider decoration. "Line" runs along the scroll direction (rows of a vertical
 * list), "span" across it. A linear list takes lineStart/lineEnd before the first and after the last item,
 * lineGap (+ dividerSize, drawn in dividerColor) between items and spanEdge on both sides; a grid takes
 * spanEdge/spanGap between the edges and columns and lineEdge/lineGap between the edges and rows.
 */
object SpacingBuilder {

    /**
     * The context argument is accepted but not stored.
     */
    class Builder(private val layoutManager: LinearLayoutManager, @Suppress("UNUSED_PARAMETER") context: Context?) {
        private var spanEdge = 0
        private var spanGap = 0
        private var lineStart = 0
        private var lineEnd = 0
        private var lineGap = 0
        private var color = 0
        private var size = 0

        fun spanEdgeSpacing() = spanEdge
        fun spanGapSpacing() = spanGap
        /**
         * There is no line-edge field: reading it returns lineStart, and setting it writes both
         * lineStart and lineEnd.
         */
        fun lineEdgeSpacing() = lineStart
        fun lineStartSpacing() = lineStart
        fun lineEndSpacing() = lineEnd
        fun lineGapSpacing() = lineGap
        fun dividerColor() = color
        fun dividerSize() = size

        fun spanEdgeSpacing(px: Int) = apply { spanEdge = px }
        fun spanGapSpacing(px: Int) = apply { spanGap = px }
        fun lineEdgeSpacing(px: Int) = apply { lineStart = px; lineEnd = px }
        fun lineStartSpacing(px: Int) = apply { lineStart = px }
        fun lineEndSpacing(px: Int) = apply { lineEnd = px }
        fun lineGapSpacing(px: Int) = apply { lineGap = px }
        fun dividerColor(color: Int) = apply { this.color = color }
        fun dividerSize(px: Int) = apply { size = px }

        // The setter names the screens call besides the ones above; each maps to one of them.
        // Orientation and mode follow the layout manager, so those setters change nothing.
        fun setMode(mode: Int) = this
        fun setOrientation(orientation: Int) = this
        fun setDirection(direction: Int) = this
        fun orientation(orientation: Int) = this
        fun setHorizontalSpacing(px: Int) = spanGapSpacing(px)
        fun setHorizontalSpace(px: Int) = spanGapSpacing(px)
        fun setVerticalSpacing(px: Int) = lineGapSpacing(px)
        fun setVerticalSpace(px: Int) = lineGapSpacing(px)
        /**
         * In a grid the edge is the span sides; in a list it is before the first and after the
         * last item.
         */
        fun setEdgeSpacing(px: Int) = if (layoutManager is GridLayoutManager) spanEdgeSpacing(px) else lineEdgeSpacing(px)
        fun setLeftEdge(px: Int) = spanEdgeSpacing(px)
        fun setRightEdge(px: Int) = spanEdgeSpacing(px)
        fun setSpacing(px: Int) = lineGapSpacing(px)
        fun spacing(px: Int) = lineGapSpacing(px)
        fun setItemSpace(px: Int) = lineGapSpacing(px)
        /**
         * In a grid this sets both line edges; in a list only the start.
         */
        fun setTopSpacing(px: Int) = if (layoutManager is GridLayoutManager) lineEdgeSpacing(px) else lineStartSpacing(px)
        fun setStartSpace(px: Int) = lineStartSpacing(px)
        fun startMargin(px: Int) = lineStartSpacing(px)
        /**
         * In a grid this sets the gap between rows; in a list the space after the last item.
         */
        fun setBottomSpacing(px: Int) = if (layoutManager is GridLayoutManager) lineGapSpacing(px) else lineEndSpacing(px)
        fun setEndSpace(px: Int) = lineEndSpacing(px)
        fun endMargin(px: Int) = lineEndSpacing(px)
        fun setColor(color: Int) = dividerColor(color)
        fun setDividerColor(color: Int) = dividerColor(color)
        /**
         * The colour is ignored; dividerColor or setColor set it.
         */
        fun setDivider(@Suppress("UNUSED_PARAMETER") color: Int) = this
        fun setTopSpace(px: Int) = lineEdgeSpacing(px)
        fun setBottomSpace(px: Int) = lineGapSpacing(px)
        fun setLeft(px: Int) = spanEdgeSpacing(px)
        fun setTop(px: Int) = lineGapSpacing(px)
        /**
         * Maps to the gap between spans, while setLeft, setLeftEdge and setRightEdge set the span
         * edge.
         */
        fun setRight(px: Int) = spanGapSpacing(px)

        /**
         * The strategy is fixed here; changing the list's layout manager later does not change it.
         */
        fun build(): RecyclerView.ItemDecoration = SpacingItemDecoration(
            this,
            if (layoutManager is GridLayoutManager) object : GridSpacingDecoration(this, layoutManager) {}
            else LinearSpacingDecoration(this, layoutManager)
        )
    }
}

/**
 * Forwards RecyclerView's decoration callbacks to one strategy.
 */
private class SpacingItemDecoration(private val builder: SpacingBuilder.Builder, private val base: SpacingDecorationBase) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A view with no adapter position, such as one being removed, keeps the empty rect
        // RecyclerView passes in.
        if (position == RecyclerView.NO_POSITION) return
        base.getItemOffsets(outRect, position, state.itemCount)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        base.onDraw(c, builder, parent, state)
    }
}

/** A list's spacing, with a divider line of dividerSize between items when that is above 0. */
class LinearSpacingDecoration(private val b: SpacingBuilder.Builder, private val lm: LinearLayoutManager) : SpacingDecorationBase {
    private val paint = Paint()

    override fun getItemOffsets(outRect: Rect, position: Int, itemCount: Int) {
        // Vertical example with 3 items, lineStart 16, lineGap 8, dividerSize 2, lineEnd 24 and
        // spanEdge 12. Item 0 gets top 16 and bottom 10, item 1 top 0 and bottom 10, item 2 top 0
        // and bottom 24. Every item gets 12 on each side. A single item gets both lineStart and
        // lineEnd.
        var before = if (position == 0) b.lineStartSpacing() else 0
        var after = if (position == itemCount - 1) b.lineEndSpacing() else b.lineGapSpacing() + b.dividerSize()
        // In a reversed layout the first item sits at the far end, so the two values are swapped.
        if (lm.reverseLayout) before = after.also { after = before }
        val side = b.spanEdgeSpacing()
        // A horizontal list puts the same values on left and right, with spanEdge above and below.
        if (lm.orientation == RecyclerView.VERTICAL) outRect.set(side, before, side, after) else outRect.set(before, side, after, side)
    }

    override fun onDraw(c: Canvas, builder: SpacingBuilder.Builder, rv: RecyclerView, state: RecyclerView.State) {
        val size = b.dividerSize()
        // With no divider size, only spacing applies and nothing is drawn.
        if (size <= 0) return
        paint.color = b.dividerColor()
        val vertical = lm.orientation == RecyclerView.VERTICAL
        for (i in 0 until rv.childCount) {
            val child = rv.getChildAt(i)
            val position = rv.getChildAdapterPosition(child)
            // The last item has no gap after it, so it gets no divider; children without a
            // position are skipped.
            if (position == RecyclerView.NO_POSITION || position == state.itemCount - 1) continue
            // Centres the divider in the space after a child. With lineGap 8 and size 2 that space
            // is 10, and the line runs 4 to 6 px past child.bottom.
            val half = b.lineGapSpacing() / 2
            if (vertical) {
                // Reversed layouts draw on the child's other side, where its gap then lies.
                // translationY keeps the line with the child during item animations.
                val top = (if (lm.reverseLayout) child.top - half - size else child.bottom + half) + child.translationY
                c.drawRect(child.left.toFloat(), top, child.right.toFloat(), top + size, paint)
            } else {
                val left = (if (lm.reverseLayout) child.left - half - size else child.right + half) + child.translationX
                c.drawRect(left, child.top.toFloat(), left + size, child.bottom.toFloat(), paint)
            }
        }
    }
}
