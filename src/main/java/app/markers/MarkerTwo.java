package app.markers;

/**
 * Marks a fragment that needs permissions (BrowserHost.requiredPermissions()) before it is shown.
 */
public interface MarkerTwo {
}
