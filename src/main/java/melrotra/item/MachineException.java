package melrotra.item;

/**
 * Raised when the machine cannot do an operation on its templates or settings.
 */
public class MachineException extends Exception {

	private static final long serialVersionUID = 1L;

	public MachineException(String message) {
		super(message);
	}

	public MachineException(String message, Throwable cause) {
		super(message, cause);
	}
}
