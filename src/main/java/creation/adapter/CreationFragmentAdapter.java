/*
 * Pages CreationHomeListFragment instances from a diffing list: the differ's current list holds
 * the fragments themselves, and createFragment returns the instance at the requested position
 * instead of building a new one. DIFF_CALLBACK, also reachable through Companion, decides how list
 * updates map onto existing pages.
 */
package creation.adapter;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;

import pager.DiffFragmentStateAdapter;

import app.creation.fragment.CreationHomeListFragment;

public final class CreationFragmentAdapter extends DiffFragmentStateAdapter<CreationHomeListFragment> {
    public static final Companion Companion = new Companion();
    public static final DiffUtil.ItemCallback<CreationHomeListFragment> DIFF_CALLBACK = new DiffUtil.ItemCallback<CreationHomeListFragment>() {
        @Override
        public boolean areContentsTheSame(CreationHomeListFragment creationHomeListFragment, CreationHomeListFragment creationHomeListFragment2) {
            // Contents count as equal when both fragments' size style beans carry the same draw
            // style id.
            return creationHomeListFragment.getSizeStyleBean().getDrawStyleId() == creationHomeListFragment2.getSizeStyleBean().getDrawStyleId();
        }

        @Override
        public boolean areItemsTheSame(CreationHomeListFragment creationHomeListFragment, CreationHomeListFragment creationHomeListFragment2) {
            // Items match by hashCode, so two fragments count as the same page only when their
            // hash codes agree.
            return creationHomeListFragment.hashCode() == creationHomeListFragment2.hashCode();
        }
    };

    public CreationFragmentAdapter(Fragment fragment) {
        super(fragment);
    }

    @Override
    public DiffUtil.ItemCallback<CreationHomeListFragment> getDiffCallback() {
        return DIFF_CALLBACK;
    }

    @Override
    public Fragment createFragment(int i) {
        // Position i indexes the list most recently applied by the differ.
        CreationHomeListFragment creationHomeListFragment = (CreationHomeListFragment) getDiffer().getCurrentList().get(i);
        return creationHomeListFragment;
    }

    public static final class Companion {
        public Companion() {
        }

        public final DiffUtil.ItemCallback<CreationHomeListFragment> getDiffCallback() {
            return CreationFragmentAdapter.DIFF_CALLBACK;
        }
    }
}
