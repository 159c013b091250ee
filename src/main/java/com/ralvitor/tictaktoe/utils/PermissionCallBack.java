/*
 * Callback with one method, called when a permission is granted.
 */
package com.ralvitor.tictaktoe.utils;

public interface PermissionCallBack {
    void permissionGranted();
}
