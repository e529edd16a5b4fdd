package melrotra.item.project;

/**
 * Raised when a project refuses a change; its message explains why to the user.
 */
public class ProjectCheckException extends ProjectException {

	private static final long serialVersionUID = 1L;

	public ProjectCheckException(String message) {
		super(message);
	}

	public ProjectCheckException(String message, Throwable cause) {
		super(message, cause);
	}
}
