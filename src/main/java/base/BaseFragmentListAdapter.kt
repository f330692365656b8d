package base

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager2.adapter.FragmentStateAdapter

/** ViewPager2 pages that are a list of fragments; [setData] swaps the list through a differ. */
abstract class BaseFragmentListAdapter<F : Fragment>(fragment: Fragment) : FragmentStateAdapter(fragment) {

    abstract fun getDiffCallback(): DiffUtil.ItemCallback<F>

    private val differ by lazy { AsyncListDiffer(this, getDiffCallback()) }

    fun getDiffer(): AsyncListDiffer<F> = differ

    fun setData(list: List<F>) = differ.submitList(list)

    override fun getItemCount(): Int = differ.currentList.size

    override fun getItemId(position: Int): Long = differ.currentList[position].hashCode().toLong()

    override fun containsItem(itemId: Long): Boolean = differ.currentList.any { it.hashCode().toLong() == itemId }
}
