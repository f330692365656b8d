/*
 * Gives each grid item offsets so every column gets the same total side spacing, while outer edges
 * and row gaps follow the builder's settings. The constructor works out that per-item total from
 * the layout manager's span count; getItemOffsets splits it into left and right shares by column
 * index and picks top and bottom from the row group, orientation and reverseLayout.
 */
package app.decoration

import android.graphics.Canvas
import android.graphics.Rect
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

abstract class GridSpacingDecoration(private val mBuilder: SpacingBuilder.Builder, private val layoutManager: LinearLayoutManager) : SpacingDecorationBase {
  private val spanSizeLookup: GridLayoutManager.SpanSizeLookup
  private val spanCount: Int
  private val spacing: Int

  override fun onDraw(c: Canvas, builder: SpacingBuilder.Builder, rv: RecyclerView, state: RecyclerView.State) {}
  override fun getItemOffsets(outRect: Rect, position: Int, itemCount: Int) {
    // Example: 3 spans, edge 0, gap 18 gives spacing 12 and inItemSpacing 6, so the columns get
    // left/right 0/12, 6/6 and 12/0, and each adjacent pair sums to 18.
    val spacingForInItem = spacing - mBuilder.spanEdgeSpacing() - mBuilder.spanEdgeSpacing()
    val inItemSpacing = spacingForInItem / (spanCount - 1)
    val colPosition = spanSizeLookup.getSpanIndex(position, spanCount)
    val leftItemAddSpacing = colPosition * inItemSpacing
    val leftSpacing = mBuilder.spanEdgeSpacing() + leftItemAddSpacing
    val rightSpacing = spacing - leftSpacing

    //求某个item位置的span范围
    val lastGroup = spanSizeLookup.getSpanGroupIndex(itemCount - 1, spanCount)
    val curGroup = spanSizeLookup.getSpanGroupIndex(position, spanCount)
    val spanSize = spanSizeLookup.getSpanSize(position)
    // An item that fills the whole row takes spanEdgeSpacing on both sides instead of the column
    // shares.
    val fullFillLine = spanCount == spanSize

    //宫格布局垂直方向
    if (layoutManager.orientation == OrientationHelper.VERTICAL) {
      if (lastGroup == 1 && curGroup == lastGroup) { //最后一组为第1组且当前在该组时，两侧都使用边缘间距
        // outRect[l, t, r] = b calls Rect.set(left, top, right, bottom).
        outRect[leftSpacing, mBuilder.lineEdgeSpacing(), rightSpacing] = mBuilder.lineEdgeSpacing()
        return
      }
      if (curGroup == 0) { // 宫格布局第一行
        // The first row gets lineEdgeSpacing on its outer side and lineGapSpacing below;
        // reverseLayout swaps the two because that row then sits at the bottom.
        outRect[if (fullFillLine) mBuilder.spanEdgeSpacing() else leftSpacing, if (layoutManager.reverseLayout) mBuilder.lineGapSpacing() else mBuilder.lineEdgeSpacing(), if (fullFillLine) mBuilder.spanEdgeSpacing() else rightSpacing] = if (layoutManager.reverseLayout) mBuilder.lineEdgeSpacing() else mBuilder.lineGapSpacing()
      } else if (curGroup == lastGroup) { // 宫格布局最后一行
        // The last row gets 0 toward its neighbour, whose gap already covers that space.
        outRect[if (fullFillLine) mBuilder.spanEdgeSpacing() else leftSpacing, if (layoutManager.reverseLayout) mBuilder.lineEdgeSpacing() else 0, if (fullFillLine) mBuilder.spanEdgeSpacing() else rightSpacing] = if (!layoutManager.reverseLayout) mBuilder.lineEdgeSpacing() else 0
      } else {
        // 中间行只在一侧添加行间距
        outRect[if (fullFillLine) mBuilder.spanEdgeSpacing() else leftSpacing, if (layoutManager.reverseLayout) mBuilder.lineGapSpacing() else 0, if (fullFillLine) mBuilder.spanEdgeSpacing() else rightSpacing] = if (!layoutManager.reverseLayout) mBuilder.lineGapSpacing() else 0
      }
    } else if (layoutManager.orientation == OrientationHelper.HORIZONTAL) {
      if (lastGroup == 1 && curGroup == lastGroup) { //最后一组为第1组且当前在该组时，两侧都使用边缘间距
        // The axes swap here: left and right carry line spacing, and top and bottom carry the
        // column shares.
        outRect[mBuilder.lineEdgeSpacing(), leftSpacing, mBuilder.lineEdgeSpacing()] = rightSpacing
        return
      }
      if (curGroup == 0) { // 宫格布局第一列
        outRect[if (layoutManager.reverseLayout) mBuilder.lineGapSpacing() else mBuilder.lineEdgeSpacing(), if (fullFillLine) mBuilder.spanEdgeSpacing() else leftSpacing, if (layoutManager.reverseLayout) mBuilder.lineEdgeSpacing() else mBuilder.lineGapSpacing()] = if (fullFillLine) mBuilder.spanEdgeSpacing() else rightSpacing
      } else if (curGroup == lastGroup) { // 宫格布局最后一列
        outRect[if (layoutManager.reverseLayout) mBuilder.lineEdgeSpacing() else 0, if (fullFillLine) mBuilder.spanEdgeSpacing() else leftSpacing, if (!layoutManager.reverseLayout) mBuilder.lineEdgeSpacing() else 0] = if (fullFillLine) mBuilder.spanEdgeSpacing() else rightSpacing
      } else {
        // 中间列只在一侧添加列间距
        outRect[if (layoutManager.reverseLayout) mBuilder.lineGapSpacing() else 0, if (fullFillLine) mBuilder.spanEdgeSpacing() else leftSpacing, if (!layoutManager.reverseLayout) mBuilder.lineGapSpacing() else 0] = if (fullFillLine) mBuilder.spanEdgeSpacing() else rightSpacing
      }
    }
  }

  init {
    // Throws ClassCastException unless the manager is a GridLayoutManager.
    spanCount = (layoutManager as GridLayoutManager).spanCount
    spanSizeLookup = layoutManager.spanSizeLookup
    // Integer division drops remainders: edge 5, gap 10 and 4 spans give (10 + 30) / 4 = 10.
    spacing = (mBuilder.spanEdgeSpacing() * 2 + mBuilder.spanGapSpacing() * (spanCount - 1)) / spanCount
    // getSpanIndex runs for each item on every offset pass, so its results are cached.
    spanSizeLookup.isSpanIndexCacheEnabled = true
  }
}
