/*
 * Binds a fixed set of six menu rows, each showing only its string resource as the row name; the
 * type number travels with the row but is not drawn.
 */
package menu

import com.alneza.huitun.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Rows of the Mine tab's menu; [MenuItem.type] tells the tab which screen a row opens.
 */
class MineMenuAdapter : BaseQuickAdapter<MineMenuAdapter.MenuItem, BaseViewHolder>(R.layout.item_mine_menu) {

    class MenuItem(val type: Int, val nameRes: Int)

    override fun convert(holder: BaseViewHolder, item: MenuItem) {
        holder.setText(R.id.tv_menu_name, item.nameRes)
    }

    companion object {
        /**
         * Returns a new mutable list on each call, so a caller may edit its own copy; types run 4
         * to 7, then 2 and 3, in display order.
         */
        fun menuItems(): MutableList<MenuItem> = mutableListOf(
            MenuItem(4, R.string.text_mine_item_creation),
            MenuItem(5, R.string.text_mine_item_digital),
            MenuItem(6, R.string.text_mine_item_vip),
            MenuItem(7, R.string.text_mine_item_purse),
            MenuItem(2, R.string.text_mine_item_feedback),
            MenuItem(3, R.string.text_mine_item_setting)
        )
    }
}
