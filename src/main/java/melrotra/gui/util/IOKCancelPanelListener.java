package melrotra.gui.util;

/**
 * Told which button of an OKCancelPanel was clicked.
 */
public interface IOKCancelPanelListener {
	/** isOk is true for the OK button, false for Cancel. */
	void buttonClicked(boolean isOk);
}
