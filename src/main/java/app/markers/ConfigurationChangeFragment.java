package app.markers;

/**
 * Marks a fragment that handles configuration changes itself, so the news screen is not recreated.
 */
public interface ConfigurationChangeFragment {
}
