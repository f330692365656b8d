package pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager2.adapter.FragmentStateAdapter

/** Base of the page adapters: a [FragmentStateAdapter] over a diffed list of page fragments. */
abstract class BasePagerAdapter<T : Fragment>(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    abstract fun getItemCallback(): DiffUtil.ItemCallback<T>
    abstract fun createPageFragment(position: Int): Fragment

    val differ: AsyncListDiffer<T> by lazy { AsyncListDiffer(this, getItemCallback()) }

    override fun getItemCount(): Int = differ.currentList.size
    override fun createFragment(position: Int): Fragment = createPageFragment(position)
    override fun getItemId(position: Int): Long = differ.currentList[position].hashCode().toLong()
    override fun containsItem(itemId: Long): Boolean = differ.currentList.any { it.hashCode().toLong() == itemId }

    @JvmOverloads
    fun refreshItem(position: Int, payload: Any? = null) {
        notifyItemChanged(position, payload)
    }
}

/** Replace or append pages. */
abstract class ListPagerAdapter<T : Fragment>(activity: FragmentActivity) : BasePagerAdapter<T>(activity) {
    fun setList(list: List<T>) = differ.submitList(list.toList())

    @JvmOverloads
    fun addData(list: List<T>, done: Runnable? = null) = differ.submitList(differ.currentList + list, done)

    fun setFragments(list: List<T>) = setList(list)

    @JvmOverloads
    fun appendList(list: List<T>, done: Runnable? = null) = addData(list, done)
}

abstract class DiffFragmentStateAdapter<T : Fragment>(activity: FragmentActivity) : ListPagerAdapter<T>(activity)
