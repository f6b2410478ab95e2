// Stand-in for the OnPermissionCallback of the com.hjq.permissions (XXPermissions) library,
// written for this project: the answer to XXPermissions.request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean all);

    default void onDenied(List<String> permissions, boolean never) {
    }
}
