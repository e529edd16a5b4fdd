package melrotra.item.events.project;

/**
 * Listens to the changes of the items of a project. Called on engine, loader or RMI threads.
 */
public interface IProjectListener {

	void projectChanged(ProjectEvent event);
}
