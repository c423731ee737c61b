package app.markers;

/**
 * Marks a fragment that needs permissions before it is shown.
 */
public interface PermissionsFragment {
    /** The permissions to hold before the fragment shows. */
    String[] requiredPermissions();
}
