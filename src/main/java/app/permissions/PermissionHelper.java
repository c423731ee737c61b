/*
 * Process-wide singleton that matches permission answers to their callbacks by request code.
 */
package app.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

/**
 * Calls the callback at once when all permissions are held, else requests them; the activity hands
 * the answer to onRequestPermissionsResult, which calls the callback when it grants them all.
 */
public class PermissionHelper {
    private static final int FIRST_REQUEST_CODE = 200;
    private static PermissionHelper instance;
    /**
     * Callbacks awaiting an answer, keyed by the request code they were sent with; each is removed
     * once its answer arrives.
     */
    private final SparseArray<PermissionCallback> pending = new SparseArray<>();
    /**
     * Codes start at 200 and rise by one per request, so the first two requests use 200 and 201
     * and their answers can't be confused.
     */
    private int nextRequestCode = FIRST_REQUEST_CODE;

    public static synchronized PermissionHelper getInstance() {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }

    public void request(Activity activity, String[] permissions, PermissionCallback callback) {
        boolean held = true;
        for (String permission : permissions) {
            // Once one permission is missing, && skips the remaining checks; an empty array counts
            // as all held and grants at once.
            held = held && ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (held) {
            callback.onGranted();
            return;
        }
        int requestCode = nextRequestCode++;
        pending.put(requestCode, callback);
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Returns false when the request code is not one of this helper's.
     */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = pending.get(requestCode);
        if (callback == null) {
            return false;
        }
        // Removed before any callback runs, so a repeated answer for the same code returns false.
        pending.remove(requestCode);
        for (int i = 0; i < grantResults.length; i++) {
            // Only the first refused permission is reported; the rest are not looked at.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                callback.onStatus(permissions[i]);
                return true;
            }
        }
        // Empty results mean the request was interrupted, so neither callback fires.
        if (grantResults.length > 0) {
            callback.onGranted();
        }
        return true;
    }
}
