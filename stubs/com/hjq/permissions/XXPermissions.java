// Stand-in for XXPermissions (com.hjq.permissions, not served here): asks for permissions through the platform's
// calls. Already granted ones are answered at once; the rest go through the interceptor to PermissionFragment.
// MANAGE_EXTERNAL_STORAGE is the all-files settings page from Android 11 on (storage read/write before);
// READ_MEDIA_* is read-external-storage before Android 13.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {
    private final Context context;
    private final Fragment fragment;
    private final List<String> permissions = new ArrayList<>();
    private IPermissionInterceptor interceptor;

    private XXPermissions(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context, null);
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(null, fragment);
    }

    public XXPermissions permission(String... permissions) {
        for (String p : permissions) if (!this.permissions.contains(p)) this.permissions.add(p);
        return this;
    }

    public XXPermissions permission(String[]... groups) {
        for (String[] group : groups) permission(group);
        return this;
    }

    public XXPermissions interceptor(IPermissionInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    /**
     * XXPermissions checks a request (for example against the manifest) before asking, and this
     * stub does no such checks; an empty list is reported at once as all granted.
     */
    public void request(OnPermissionCallback callback) {
        Context ctx = fragment != null ? fragment.requireActivity() : context;
        Activity activity = activityOf(ctx);
        IPermissionInterceptor ic = interceptor != null ? interceptor : new IPermissionInterceptor() {};
        List<String> all = new ArrayList<>(permissions);
        if (isGranted(ctx, all)) {
            ic.grantedPermissionRequest(activity, all, all, true, callback);
            ic.finishPermissionRequest(activity, all, true, callback);
        } else {
            ic.launchPermissionRequest(activity, all, callback);
        }
    }

    public static boolean isGranted(Context context, List<String> permissions) {
        return getDenied(context, permissions).isEmpty();
    }

    public static List<String> getDenied(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) if (!granted(context, p)) denied.add(p);
        return denied;
    }

    /** Whether the system will no longer ask for some of [permissions]. */
    public static boolean isPermanentDenied(Activity activity, List<String> permissions) {
        for (String p : permissions) {
            if (isSpecial(p) || granted(activity, p)) continue;
            for (String r : runtimeFor(p)) if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, r)) return true;
        }
        return false;
    }

    static boolean isSpecial(String permission) {
        return Permission.MANAGE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= 30;
    }

    /** The runtime permissions that stand for [permission] on this Android version. */
    static List<String> runtimeFor(String permission) {
        if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission))
            return Build.VERSION.SDK_INT >= 30 ? new ArrayList<>()
                    : Arrays.asList(Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE);
        if (permission.startsWith("android.permission.READ_MEDIA_") && Build.VERSION.SDK_INT < 33)
            return Arrays.asList(Permission.READ_EXTERNAL_STORAGE);
        return Arrays.asList(permission);
    }

    static boolean granted(Context context, String permission) {
        if (isSpecial(permission)) return Environment.isExternalStorageManager();
        for (String r : runtimeFor(permission))
            if (ContextCompat.checkSelfPermission(context, r) != PackageManager.PERMISSION_GRANTED) return false;
        return true;
    }

    static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
