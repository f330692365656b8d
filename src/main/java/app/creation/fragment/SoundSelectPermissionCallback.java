/*
 * Handles the result of the audio-media read permission requested by the local-file option in
 * CreationDubbingFragment. A full grant opens SoundSelectListActivity, where the user picks a
 * sound. The chosen sound comes back to the fragment later through its EventBus handler, which
 * uploads it. A denial, or a grant that covers only part of the request, shows the no-permission
 * toast.
 */
package app.creation.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.zt.commonlib.ext.None;
import com.zt.commonlib.ext.Some;

import com.alneza.huitun.R;
import com.alneza.huitun.ui.creation.SoundSelectListActivity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kotlin.NoWhenBranchMatchedException;

import kotlin.Unit;

import com.hjq.permissions.OnPermissionCallback;

import toast.ToastUtil;

public final class SoundSelectPermissionCallback implements OnPermissionCallback {
    /**
     * Each result handler casts this to CreationDubbingFragment, so any other Fragment type fails
     * with a ClassCastException.
     */
    public final Fragment fragment;

    public SoundSelectPermissionCallback(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Fragment owner = (CreationDubbingFragment) this.fragment;
        None none = None.INSTANCE;
        // None.INSTANCE is not a Some, so the else branch runs; comparing none with itself is
        // equal, and the no-permission toast is shown.
        if ((Object) none instanceof Some) {
            ((Some) (Object) none).getValue();
        } else {
            if (!Intrinsics.areEqual(none, none)) {
                throw new NoWhenBranchMatchedException();
            }
            ToastUtil.show(owner.getString(R.string.text_toast_no_permission));
        }
    }

    @Override
    public void onGranted(List<String> permissions, boolean allGranted) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        // Only a full grant opens the list; allGranted false falls through to the same toast as a
        // denial.
        if (allGranted) {
            Fragment owner = (CreationDubbingFragment) this.fragment;
            SoundSelectListActivity.Companion companion = SoundSelectListActivity.Companion;
            Context requireContext = owner.requireContext();
            Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
            // The activity is started from the fragment's context; the picked sound returns as an
            // event with code 1054.
            companion.start(requireContext);
            Unit unit = Unit.INSTANCE;
            Some some = new Some<>(unit);
            // some wraps Unit and is always a Some here, so the no-permission toast in the else
            // branch is not reached after the activity starts.
            if (some instanceof Some) {
                some.getValue();
            } else {
                if (!Intrinsics.areEqual(some, None.INSTANCE)) {
                    throw new NoWhenBranchMatchedException();
                }
                ToastUtil.show(owner.getString(R.string.text_toast_no_permission));
            }
        } else {
            // Partial grant: the user sees the same no-permission toast as on a full denial.
            Fragment owner = (CreationDubbingFragment) this.fragment;
            None none = None.INSTANCE;
            if ((Object) none instanceof Some) {
                ((Some) (Object) none).getValue();
            } else {
                if (!Intrinsics.areEqual(none, none)) {
                    throw new NoWhenBranchMatchedException();
                }
                ToastUtil.show(owner.getString(R.string.text_toast_no_permission));
            }
        }
    }
}
