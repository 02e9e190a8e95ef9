// Stands in for XXPermissions' OnPermissionCallback (com.hjq.permissions), which no Maven registry serves.
// Written for this app's calls: onGranted(granted, all) and onDenied(denied, never), never being true when
// a denied permission can no longer be asked for.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean all);

    void onDenied(List<String> permissions, boolean never);
}
