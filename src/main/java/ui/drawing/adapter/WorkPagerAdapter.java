package ui.drawing.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DiffUtil;

import app.drawing.detail.ArtisticDraftDetailPageFragment;

import js.l0_2;
import js.w_2;

import pager.DiffFragmentStateAdapter;

/**
 * Pages are draft fragment instances held in the differ's list, matched by instance and compared
 * by drawWorkId.
 */
public final class WorkPagerAdapter extends DiffFragmentStateAdapter<ArtisticDraftDetailPageFragment> {

    public static final class Companion {

        @mv.d_2
        public final DiffUtil.ItemCallback<ArtisticDraftDetailPageFragment> getDiffCallback() {
            return WorkPagerAdapter.diffCallback;
        }

        public Companion() {
        }

        public Companion(w_2 marker) {
            this();
        }
    }

    public WorkPagerAdapter(@mv.d_2 FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        l0_2.p(fragmentActivity, "fragmentActivity");
    }

    @mv.d_2
    public static final Companion Companion = new Companion(null);

    @mv.d_2
    public static final DiffUtil.ItemCallback<ArtisticDraftDetailPageFragment> diffCallback = new DiffUtil.ItemCallback<ArtisticDraftDetailPageFragment>() {
        @Override
        public boolean areItemsTheSame(ArtisticDraftDetailPageFragment oldItem, ArtisticDraftDetailPageFragment newItem) {
            l0_2.p(oldItem, "oldItem");
            l0_2.p(newItem, "newItem");
            // Fragment's hashCode is final and identity-based, so two entries are the same item
            // only when they are the same fragment instance.
            return oldItem.hashCode() == newItem.hashCode();
        }

        @Override
        public boolean areContentsTheSame(ArtisticDraftDetailPageFragment oldItem, ArtisticDraftDetailPageFragment newItem) {
            l0_2.p(oldItem, "oldItem");
            l0_2.p(newItem, "newItem");

            // Every fragment in the list needs a non-null art detail here, because both
            // drawWorkIds are read without a check.
            return l0_2.g(oldItem.getArtDetail().getDrawWorkId(), newItem.getArtDetail().getDrawWorkId());
        }
    };

    @Override
    @mv.d_2
    public DiffUtil.ItemCallback<ArtisticDraftDetailPageFragment> getItemCallback() {
        return diffCallback;
    }

    @Override
    @mv.d_2
    public Fragment createPageFragment(int position) {
        // Returns the fragment instance already stored in the current list, so the position must
        // lie within it.
        Object obj = getDiffer().getCurrentList().get(position);
        l0_2.o(obj, "get(...)");
        return (Fragment) obj;
    }
}
