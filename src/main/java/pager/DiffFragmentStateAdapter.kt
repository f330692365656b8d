/*
 * Holds ViewPager2 pages in an AsyncListDiffer whose current list is the page fragments
 * themselves. New lists go through submitList, and the computed changes reach the pager through
 * AdapterListUpdateCallback. Item ids are identity hashes of those fragments, so pages are matched
 * by instance rather than by position. A subclass must override getDiffCallback or getItemCallback
 * before the differ is first read.
 */
package pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager2.adapter.FragmentStateAdapter

/** A ViewPager2 adapter whose pages are the fragments in a diffed list; pages are known by identity. */
abstract class DiffFragmentStateAdapter<T : Fragment> : FragmentStateAdapter {
    constructor(activity: FragmentActivity) : super(activity)
    constructor(fragment: Fragment) : super(fragment)

    open fun getItemCallback(): DiffUtil.ItemCallback<T> = getDiffCallback()

    /** The name base.BaseFragmentListAdapter's pages give the callback. */
    open fun getDiffCallback(): DiffUtil.ItemCallback<T> = throw NotImplementedError("getItemCallback")

    /**
     * Lazy, so the item callback is asked for only on first use, after any subclass has finished
     * constructing.
     */
    val differ: AsyncListDiffer<T> by lazy {
        AsyncListDiffer(AdapterListUpdateCallback(this), AsyncDifferConfig.Builder(getItemCallback()).build())
    }

    open fun createPageFragment(position: Int): Fragment = differ.currentList[position]

    override fun createFragment(position: Int): Fragment = createPageFragment(position)

    override fun getItemCount(): Int = differ.currentList.size

    override fun getItemId(position: Int): Long = System.identityHashCode(differ.currentList[position]).toLong()

    /**
     * Uses the same identity-hash rule as getItemId, so a page's state is kept while its fragment
     * stays in the list.
     */
    override fun containsItem(itemId: Long): Boolean = differ.currentList.any { System.identityHashCode(it).toLong() == itemId }

    /**
     * Passes a copy, so later edits to the caller's list don't reach the differ; null removes
     * every page.
     */
    @JvmOverloads
    fun setList(list: List<T>?, commitCallback: Runnable? = null) = differ.submitList(list?.toList(), commitCallback)

    fun setData(list: List<T>?) = setList(list)

    @JvmOverloads
    fun addData(list: List<T>, commitCallback: Runnable? = null) = differ.submitList(differ.currentList + list, commitCallback)

    @JvmOverloads
    fun refreshItem(position: Int, payload: Any? = null) = notifyItemChanged(position, payload)
}
