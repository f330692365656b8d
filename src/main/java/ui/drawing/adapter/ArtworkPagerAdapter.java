package ui.drawing.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DiffUtil;

import app.drawing.detail.ArtisticDetailPageFragment;

import js.l0_2;
import js.w_2;

import pager.DiffFragmentStateAdapter;

/**
 * Pages are fragment instances held in the differ's list, matched by instance and compared by
 * drawWorkId.
 */
public final class ArtworkPagerAdapter extends DiffFragmentStateAdapter<ArtisticDetailPageFragment> {

    public static final class Companion {

        @mv.d_2
        public final DiffUtil.ItemCallback<ArtisticDetailPageFragment> getDiffCallback() {
            return ArtworkPagerAdapter.diffCallback;
        }

        public Companion() {
        }

        public Companion(w_2 marker) {
            this();
        }
    }

    public ArtworkPagerAdapter(@mv.d_2 FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        l0_2.p(fragmentActivity, "fragmentActivity");
    }

    @mv.d_2
    public static final Companion Companion = new Companion(null);

    @mv.d_2
    public static final DiffUtil.ItemCallback<ArtisticDetailPageFragment> diffCallback = new DiffUtil.ItemCallback<ArtisticDetailPageFragment>() {
        @Override
        public boolean areItemsTheSame(ArtisticDetailPageFragment oldItem, ArtisticDetailPageFragment newItem) {
            l0_2.p(oldItem, "oldItem");
            l0_2.p(newItem, "newItem");
            // Fragment's hashCode is final and identity-based, so only the same fragment instance
            // counts as the same item.
            return oldItem.hashCode() == newItem.hashCode();
        }

        @Override
        public boolean areContentsTheSame(ArtisticDetailPageFragment oldItem, ArtisticDetailPageFragment newItem) {
            l0_2.p(oldItem, "oldItem");
            l0_2.p(newItem, "newItem");

            // Every fragment in the list needs a non-null art detail here, because both
            // drawWorkIds are read without a check.
            return l0_2.g(oldItem.getArtDetail().getDrawWorkId(), newItem.getArtDetail().getDrawWorkId());
        }
    };

    @Override
    @mv.d_2
    public DiffUtil.ItemCallback<ArtisticDetailPageFragment> getItemCallback() {
        return diffCallback;
    }

    @Override
    @mv.d_2
    public Fragment createPageFragment(int position) {
        // Returns the fragment already stored in the current list rather than creating one. The
        // position must lie within that list.
        Object obj = getDiffer().getCurrentList().get(position);
        l0_2.o(obj, "get(...)");
        return (Fragment) obj;
    }
}
