package melrotra.gui.project;

import melrotra.item.events.project.IProjectListener;
import melrotra.item.events.project.ProjectEvent;
import melrotra.item.type.ItemType;

/**
 * Passes the project's events to its ProjectGUI on the UI thread, which updates the trees. Events
 * of items without a tree are ignored.
 */
public class ProjectListenerForGUI implements IProjectListener {
	private ProjectGUI projectGUI;

	public ProjectListenerForGUI(ProjectGUI projectGUI) {
		this.projectGUI = projectGUI;
	}

	public void projectChanged(final ProjectEvent event) {
		// Templates have no tree in the project window.
		if (projectGUI.isDisposed() || event.getItemType() == ItemType.TEMPLATE)
			return;
		projectGUI.getDisplay().asyncExec(new Runnable() {
			public void run() {
				if (projectGUI.isDisposed())
					return;
				switch (event.getKind()) {
				case ADDED:
					projectGUI.addedToProject(event.getName(), event.getItemType());
					break;
				case UPDATED:
					projectGUI.updatedInProject(event.getName(), event.getItemType());
					break;
				case DELETED:
					projectGUI.deletedFromProject(event.getName(), event.getItemType());
					break;
				case RENAMED:
					projectGUI.renamedInProject(event.getOldName(), event.getItemType(), event.getName());
					break;
				}
			}
		});
	}
}
