package melrotra.gui;

/**
 * A window that owns one open project (a project tab).
 */
public interface IGUIProjectOwner {
	/** The name of the owned project. */
	String getProjectName();
}
