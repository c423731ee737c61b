package app.markers;

/**
 * Declares no members; implementing it only tags a class with this type.
 */
public interface MarkerTwo {
}
