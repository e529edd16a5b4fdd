package melrotra.gui.project;

import java.rmi.RemoteException;

import melrotra.gui.GUIException;
import melrotra.gui.trees.ModelException;
import melrotra.gui.util.ProgressBarSequence;
import melrotra.item.type.ItemType;
import melrotra.remote.ri.IRItem;
import melrotra.remote.ri.IRProject;

import org.eclipse.swt.custom.CTabItem;

/**
 * Loads the items of a project of another machine into the trees of its ProjectGUI, one phase
 * per tree, then ends as LocalProjectLoadRunnable does: the tab shows the project, the bars go
 * and the cursor is reset.
 */
public class RemoteProjectLoadRunnable implements Runnable {
	private static final ItemType[] TYPES = { ItemType.MATRIX, ItemType.FUNCTION,
			ItemType.PRESENTATION, ItemType.CHART, ItemType.TIMER };

	private final CTabItem tabItem;
	private final ProgressBarSequence bars;
	private final IRProject project;
	private final ProjectGUI projectGUI;

	public RemoteProjectLoadRunnable(CTabItem tabItem, ProgressBarSequence bars, IRProject project,
			ProjectGUI projectGUI) {
		this.tabItem = tabItem;
		this.bars = bars;
		this.project = project;
		this.projectGUI = projectGUI;
	}

	public void run() {
		try {
			for (final ItemType type : TYPES) {
				// Read remotely on this thread, then added to the model on the display thread.
				final IRItem[] items = project.getItems(type);
				bars.startPhase("Loading " + type.toString().toLowerCase() + " items", items.length);
				bars.getDisplay().syncExec(new Runnable() {
					public void run() {
						try {
							projectGUI.getModelForType(type).add(items);
						} catch (ModelException e) {
							projectGUI.getMessageView().addMessage("Project GUI",
									"Loading the " + type + " items of the project got", e);
						} catch (GUIException e) {
							projectGUI.getMessageView().addMessage("Project GUI",
									"Loading the " + type + " items of the project got", e);
						}
					}
				});
				bars.setProgress(items.length);
			}
		} catch (RemoteException e) {
			projectGUI.getMessageView().addMessage("Project GUI", "Loading the project got", e);
		} finally {
			bars.getDisplay().asyncExec(new Runnable() {
				public void run() {
					tabItem.setControl(projectGUI);
					bars.dispose();
					projectGUI.getShell().setCursor(null);
				}
			});
		}
	}
}
