package app.callback;

/**
 * Receives the settings changes AppSettings pushes to each attached tab: the web page colour and
 * night mode.
 */
public interface StatusListener {
    void onWebPageColorChanged(String color);
    void onNightModeChanged(boolean nightMode);
}
