// Part of the XXPermissions stand-in (com.hjq.permissions is not served here): a view-less fragment that opens the
// all-files settings page if needed, then asks the system for the runtime permissions, and reports through the
// interceptor: all granted, or the denied ones (and the granted ones, if any).
package com.hjq.permissions;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public final class PermissionFragment extends Fragment {
    private List<String> all;
    private IPermissionInterceptor interceptor;
    private OnPermissionCallback callback;
    private boolean started;
    private final ActivityResultLauncher<String[]> runtime =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> finish());
    private final ActivityResultLauncher<Intent> settings =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> requestRuntime());

    static void launch(Activity activity, List<String> permissions, IPermissionInterceptor interceptor, OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.all = permissions;
        fragment.interceptor = interceptor;
        fragment.callback = callback;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, "XXPermissions").commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (started) return;
        started = true;
        if (all == null) {
            remove();
            return;
        }
        for (String p : all) {
            if (XXPermissions.isSpecial(p) && !XXPermissions.granted(requireContext(), p)) {
                try {
                    settings.launch(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                            Uri.parse("package:" + requireContext().getPackageName())));
                    return;
                } catch (ActivityNotFoundException e) {
                    break;
                }
            }
        }
        requestRuntime();
    }

    private void requestRuntime() {
        List<String> ask = new ArrayList<>();
        for (String p : all) {
            if (XXPermissions.granted(requireContext(), p)) continue;
            for (String r : XXPermissions.runtimeFor(p)) if (!ask.contains(r)) ask.add(r);
        }
        if (ask.isEmpty()) finish();
        else runtime.launch(ask.toArray(new String[0]));
    }

    private void finish() {
        Activity activity = requireActivity();
        List<String> denied = XXPermissions.getDenied(activity, all);
        List<String> granted = new ArrayList<>(all);
        granted.removeAll(denied);
        if (denied.isEmpty()) {
            interceptor.grantedPermissionRequest(activity, all, granted, true, callback);
        } else {
            interceptor.deniedPermissionRequest(activity, all, denied, XXPermissions.isPermanentDenied(activity, denied), callback);
            if (!granted.isEmpty()) interceptor.grantedPermissionRequest(activity, all, granted, false, callback);
        }
        interceptor.finishPermissionRequest(activity, all, false, callback);
        remove();
    }

    private void remove() {
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
