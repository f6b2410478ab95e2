// Stand-in for the Permission constants of the com.hjq.permissions (XXPermissions) library,
// written for this project: the permission names the app asks for.
package com.hjq.permissions;

public final class Permission {
    public static final String MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";
}
