package melrotra.item.project;

/**
 * Receives the progress and the errors of the loading of a project. Called on the loading thread.
 */
public interface IProjectLoadReport {

	/**
	 * A new phase of the loading starts (e.g. "Loading matrices"), made of the given number of steps.
	 */
	void startPhase(String phase, int steps);

	/**
	 * One step of the current phase is done; what names the item just loaded.
	 */
	void step(String what);

	/**
	 * A part of the project could not be loaded; loading goes on.
	 */
	void error(String message, Throwable cause);

	/**
	 * The loading is over.
	 */
	void finished();
}
