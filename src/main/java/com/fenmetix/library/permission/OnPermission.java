/*
 * Single callback through which a permission request reports its granted and denied lists.
 */
package com.fenmetix.library.permission;

import java.util.List;

public interface OnPermission {
    void permissionResult(boolean isSuccess, List<String> successList, List<String> failedList);
}
