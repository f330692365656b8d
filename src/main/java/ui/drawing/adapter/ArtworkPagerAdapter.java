/*
 * Backs a fragment pager whose pages are ArtisticDetailPageFragment instances already held in the
 * differ's current list, so createPageFragment hands back the stored fragment rather than building
 * one. The static diffCallback, also reachable through Companion, tells the differ how to match
 * the old and new page lists when the list is replaced.
 */
package ui.drawing.adapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DiffUtil;

import app.drawing.detail.ArtisticDetailPageFragment;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import pager.DiffFragmentStateAdapter;

public final class ArtworkPagerAdapter extends DiffFragmentStateAdapter<ArtisticDetailPageFragment> {

    public static final class Companion {

        @NotNull
        public final DiffUtil.ItemCallback<ArtisticDetailPageFragment> getDiffCallback() {
            return ArtworkPagerAdapter.diffCallback;
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public ArtworkPagerAdapter(@NotNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        Intrinsics.checkNotNullParameter(fragmentActivity, "fragmentActivity");
    }

    @NotNull
    public static final Companion Companion = new Companion(null);

    @NotNull
    public static final DiffUtil.ItemCallback<ArtisticDetailPageFragment> diffCallback = new DiffUtil.ItemCallback<ArtisticDetailPageFragment>() {
        @Override
        public boolean areItemsTheSame(ArtisticDetailPageFragment oldItem, ArtisticDetailPageFragment newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            // Fragment's hashCode is final and identity-based, so only the very same fragment
            // instance counts as the same item.
            return oldItem.hashCode() == newItem.hashCode();
        }

        @Override
        public boolean areContentsTheSame(ArtisticDetailPageFragment oldItem, ArtisticDetailPageFragment newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");

            return Intrinsics.areEqual(oldItem.getArtDetail().getDrawWorkId(), newItem.getArtDetail().getDrawWorkId());
        }
    };

    @Override
    @NotNull
    public DiffUtil.ItemCallback<ArtisticDetailPageFragment> getItemCallback() {
        return diffCallback;
    }

    @Override
    @NotNull
    public Fragment createPageFragment(int position) {
        // The position indexes the differ's current list, so it must be below that list's size or
        // get throws.
        Object obj = getDiffer().getCurrentList().get(position);
        Intrinsics.checkNotNullExpressionValue(obj, "get(...)");
        // The stored instance itself is returned, so a fragment object placed in the list is what
        // the pager attaches.
        return (Fragment) obj;
    }
}
