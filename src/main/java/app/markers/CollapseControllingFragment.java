package app.markers;

/**
 * Marks a fragment that controls the toolbar itself, so the news screen keeps the toolbar fixed.
 */
public interface CollapseControllingFragment {
}
