/*
 * Backs a fragment pager of ArtisticDraftDetailPageFragment pages taken directly from the differ's
 * current list rather than created per position. The static diffCallback, also exposed through
 * Companion, decides how old and new lists line up when the differ receives a new list. It matches
 * pages by instance and compares contents by the drawWorkId of each page's art detail.
 */
package ui.drawing.adapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DiffUtil;

import app.drawing.detail.ArtisticDraftDetailPageFragment;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import pager.DiffFragmentStateAdapter;

public final class WorkPagerAdapter extends DiffFragmentStateAdapter<ArtisticDraftDetailPageFragment> {

    public static final class Companion {

        @NotNull
        public final DiffUtil.ItemCallback<ArtisticDraftDetailPageFragment> getDiffCallback() {
            return WorkPagerAdapter.diffCallback;
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public WorkPagerAdapter(@NotNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        Intrinsics.checkNotNullParameter(fragmentActivity, "fragmentActivity");
    }

    @NotNull
    public static final Companion Companion = new Companion(null);

    @NotNull
    public static final DiffUtil.ItemCallback<ArtisticDraftDetailPageFragment> diffCallback = new DiffUtil.ItemCallback<ArtisticDraftDetailPageFragment>() {
        @Override
        public boolean areItemsTheSame(ArtisticDraftDetailPageFragment oldItem, ArtisticDraftDetailPageFragment newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            // Fragment's hashCode is final and identity-based, so two different fragment objects
            // never count as the same page, even when they show the same work.
            return oldItem.hashCode() == newItem.hashCode();
        }

        @Override
        public boolean areContentsTheSame(ArtisticDraftDetailPageFragment oldItem, ArtisticDraftDetailPageFragment newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");

            // Intrinsics.areEqual compares the ids null-safely, so two pages whose ids are both
            // null compare as equal.
            return Intrinsics.areEqual(oldItem.getArtDetail().getDrawWorkId(), newItem.getArtDetail().getDrawWorkId());
        }
    };

    @Override
    @NotNull
    public DiffUtil.ItemCallback<ArtisticDraftDetailPageFragment> getItemCallback() {
        return diffCallback;
    }

    @Override
    @NotNull
    public Fragment createPageFragment(int position) {
        // The position must be a valid index into the differ's current list, or get throws.
        Object obj = getDiffer().getCurrentList().get(position);
        Intrinsics.checkNotNullExpressionValue(obj, "get(...)");
        // Returns the list's own instance, so each fragment in the list is what the pager
        // attaches.
        return (Fragment) obj;
    }
}
