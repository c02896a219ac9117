/*
 * Receives the outcome of a permission request through onGranted or onDenied.
 */
package com.garroto.kedi.manager.device;

/**
 * Permission callback interface
 */
public interface PermissionCallback {
    void onGranted();

    void onDenied();
}
