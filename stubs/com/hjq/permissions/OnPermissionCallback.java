// Stand-in for XXPermissions' OnPermissionCallback (com.hjq.permissions is not served here).
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** [permissions] were granted; [allGranted] tells whether they are all that was asked for. */
    void onGranted(List<String> permissions, boolean allGranted);

    /** [permissions] were refused; [doNotAskAgain] when the system will not ask again for some of them. */
    default void onDenied(List<String> permissions, boolean doNotAskAgain) {}
}
