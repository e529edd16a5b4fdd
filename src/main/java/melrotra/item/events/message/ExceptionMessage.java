package melrotra.item.events.message;

/**
 * An error message that carries the exception that caused it.
 */
public class ExceptionMessage extends Message {

	private static final long serialVersionUID = 1L;

	private final Throwable exception;

	public ExceptionMessage(String source, String message, Throwable exception) {
		super(MessageType.ERROR, source, message);
		this.exception = exception;
	}

	public Throwable getException() {
		return exception;
	}
}
