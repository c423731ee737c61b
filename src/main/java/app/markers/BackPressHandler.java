package app.markers;

/**
 * Marks a fragment that handles back itself: the holder screen leaves only when it allows.
 */
public interface BackPressHandler {
}
