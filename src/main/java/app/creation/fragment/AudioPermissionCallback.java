/*
 * Handles the result of the permission request made by the online-recording option in
 * CreationDubbingFragment, which asks for MANAGE_EXTERNAL_STORAGE and RECORD_AUDIO together. Only
 * a full grant opens the DialogCreationAudio recorder popup. The recorder hands its result to a
 * DubbingAudioCallback, which stores it in the fragment's view model. A denial, or a grant that
 * covers only part of the request, shows the no-permission toast.
 */
package app.creation.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.zt.commonlib.ext.None;
import com.zt.commonlib.ext.Some;

import com.lxj.xpopup.core.BasePopupView;
import com.alneza.huitun.R;
import com.alneza.huitun.dialog.DialogCreationAudio;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kotlin.NoWhenBranchMatchedException;

import com.hjq.permissions.OnPermissionCallback;

import toast.ToastUtil;

import com.lxj.xpopup.XPopup;

public final class AudioPermissionCallback implements OnPermissionCallback {
    /**
     * Both callbacks cast this to CreationDubbingFragment, so constructing it with any other
     * Fragment ends in a ClassCastException once a result arrives.
     */
    public final Fragment fragment;

    public AudioPermissionCallback(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Fragment owner = (CreationDubbingFragment) this.fragment;
        None none = None.INSTANCE;
        // None.INSTANCE is not a Some, so control reaches the else branch, where comparing none
        // with itself is equal and the toast is shown.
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
        // allGranted is false when only some of the requested permissions were granted; that case
        // is handled like a denial below.
        if (allGranted) {
            CreationDubbingFragment creationDubbingFragment = (CreationDubbingFragment) this.fragment;
            Context context = creationDubbingFragment.requireContext();
            XPopup.Builder builder = new XPopup.Builder(context);
            Boolean disabled = Boolean.FALSE;
            // Both dismiss options are off, so the recorder popup closes only from its own
            // controls and a stray tap or back press cannot drop a recording in progress.
            XPopup.Builder dialogBuilder = builder.dismissOnTouchOutside(disabled).dismissOnBackPressed(disabled);
            Context requireContext = creationDubbingFragment.requireContext();
            Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
            // The recorder reports its result through this callback, which switches the fragment's
            // view model to mode 3 with that value as fileContent.
            DubbingAudioCallback callback = new DubbingAudioCallback(creationDubbingFragment);
            BasePopupView show = dialogBuilder.asCustom(new DialogCreationAudio(requireContext, callback)).show();
            Some some = new Some<>(show);
            // some wraps the popup just shown, so this check passes and the no-permission toast in
            // the else branch is not reached.
            if (some instanceof Some) {
                some.getValue();
            } else {
                if (!Intrinsics.areEqual(some, None.INSTANCE)) {
                    throw new NoWhenBranchMatchedException();
                }
                ToastUtil.show(creationDubbingFragment.getString(R.string.text_toast_no_permission));
            }
        } else {
            // Partial grant: same toast as onDenied.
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
