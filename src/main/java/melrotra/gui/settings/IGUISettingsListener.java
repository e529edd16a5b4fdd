package melrotra.gui.settings;

/**
 * Hears the GUI settings changes made while the program runs.
 */
public interface IGUISettingsListener {
	/** Called on the UI thread after the GUI settings changed. */
	void settingsChanged(GUISettings newSettings);
}
