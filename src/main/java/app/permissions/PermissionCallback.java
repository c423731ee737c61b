/*
 * Callback pair: onGranted when every permission is held, onStatus with the name of the refused
 * one.
 */
package app.permissions;

/**
 * Told by PermissionHelper when the permissions it asked for are granted, or which one was refused.
 */
public abstract class PermissionCallback {
    public abstract void onGranted();

    public abstract void onStatus(String status);
}
