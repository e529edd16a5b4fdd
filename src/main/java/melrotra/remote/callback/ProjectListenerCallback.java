package melrotra.remote.callback;

import java.rmi.RemoteException;

import melrotra.item.events.project.IProjectListener;
import melrotra.item.events.project.ProjectEvent;
import melrotra.remote.ri.IRProjectListener;

/**
 * Carries the events of a project to a local project listener. Exported only by RemoteItemHelp when the project is remote.
 */
public class ProjectListenerCallback implements IRProjectListener {

	private final IProjectListener listener;

	public ProjectListenerCallback(IProjectListener listener) {
		this.listener = listener;
	}

	@Override
	public void projectChanged(ProjectEvent event) throws RemoteException {
		listener.projectChanged(event);
	}
}
