/*
 * Rows are submitted as lists that Diff compares. Holder looks up the two text views once per
 * inflated row, and onBindViewHolder fills them from the item at the position.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.alneza.huitun.R
import com.alneza.huitun.bean.InviteRewardBean

/** Commission rewards: who was invited and what it earned. */
class InviteRewardAdapter : ListAdapter<InviteRewardBean, InviteRewardAdapter.Holder>(Diff) {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_name)
        val amount: TextView = view.findViewById(R.id.tv_amount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_invite_reward, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.name.text = item.nickName
        // Two decimals in the default locale, for example 12.5 shows as 12.50.
        holder.amount.text = "%.2f".format(item.rewardAmount)
    }

    private object Diff : DiffUtil.ItemCallback<InviteRewardBean>() {
        /**
         * Only the same object counts as the same item, so a fresh list of equal beans is treated
         * as all removed and re-added.
         */
        override fun areItemsTheSame(old: InviteRewardBean, new: InviteRewardBean) = old === new
        /**
         * Asked only for identical items; compares both shown fields plus createTime.
         */
        override fun areContentsTheSame(old: InviteRewardBean, new: InviteRewardBean) =
            old.nickName == new.nickName && old.rewardAmount == new.rewardAmount && old.createTime == new.createTime
    }
}
