package melrotra.gui.util.wizard;

/**
 * Building or running a wizard step failed.
 */
public class WizardException extends Exception {
	private static final long serialVersionUID = 1L;

	public WizardException(String message) {
		super(message);
	}

	public WizardException(String message, Throwable cause) {
		super(message, cause);
	}
}
