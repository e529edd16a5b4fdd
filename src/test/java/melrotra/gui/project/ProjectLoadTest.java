/*
 * Tests how a project reaches its trees when loaded. It reopens a saved directory project from the
 * machine GUI, checks that the load report shows the phase name and advances its bar, and runs the
 * remote load runnable on another thread. That runnable must refill a cleared model and give the
 * tab back to the project view. Each test waits on the fixture's event loop, since loading
 * finishes asynchronously.
 */
package melrotra.gui.project;

import java.io.File;

import melrotra.client.LocalProject;
import melrotra.gui.util.ProgressBarSequence;
import melrotra.item.matrix.MatrixData;
import melrotra.item.NameAndPackage;
import melrotra.item.project.DirectoryProjectLocation;
import melrotra.item.project.IProjectLocation;
import melrotra.item.type.ItemType;
import melrotra.item.type.MatrixType;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.junit.Assert;
import org.junit.Test;

/** A saved project opened again: its items reach the trees through the load runnables and the report. */
public class ProjectLoadTest extends ProjectGUITestBase {
	@Test
	public void testOpenLocalProject() throws Exception {
		// A second project is made, saved, given a matrix and disposed, so that opening it reads
		// it back from its folder.
		IProjectLocation location = new DirectoryProjectLocation(new File(tmp.getRoot(), "saved"));
		LocalProject saved = fixture.machineGUI.getMachine().newProject(location);
		saved.saveNewProject();
		saved.addMatrix(MatrixData.fromRows(NameAndPackage.fromText("pk.m"), MatrixType.NUMERIC,
				new Object[][] { { 1.0 } }));
		saved.dispose();

		fixture.machineGUI.openProject(location);
		fixture.waitFor(new ProjectGUIFixture.Check() {
			public boolean ok() throws Exception {
				ProjectGUI projectGUI = fixture.machineGUI.getCurrentProjectTab();
				// Done only when the current tab is named after the folder, holds the one matrix,
				// and is the tab its folder shows.
				return projectGUI != null && projectGUI.getProjectName().equals("saved")
						&& projectGUI.getModelForType(ItemType.MATRIX).getItemsNumber() == 1
						&& ((CTabFolder) projectGUI.getParent()).getSelection().getControl() == projectGUI;
			}
		});
		// No busy cursor is left on the window once loading ends.
		Assert.assertNull(fixture.shell.getCursor());
	}

	@Test
	public void testReport() throws Exception {
		final ProgressBarSequence bars = new ProgressBarSequence(fixture.shell, SWT.NONE);
		ProjectLoadReport report = new ProjectLoadReport(bars);
		// A phase of 2 steps with one done leaves the bar at 1.
		report.startPhase("Loading matrices", 2);
		report.step("pk.m");
		fixture.waitFor(new ProjectGUIFixture.Check() {
			public boolean ok() throws Exception {
				// The sequence shows the phase as a label followed by its progress bar.
				return bars.getChildren().length == 2 && ((ProgressBar) bars.getChildren()[1]).getSelection() == 1;
			}
		});
		Assert.assertEquals("Loading matrices", ((Label) bars.getChildren()[0]).getText());
	}

	@Test
	public void testRemoteLoadRunnable() throws Exception {
		fixture.project.addMatrix(MatrixData.fromRows(NameAndPackage.fromText("pk.m"), MatrixType.NUMERIC,
				new Object[][] { { 1.0 } }));
		final CTabFolder folder = (CTabFolder) fixture.projectGUI.getParent();
		// A placeholder tab shows the progress bars while the load runs.
		final CTabItem tab = new CTabItem(folder, SWT.NONE);
		final ProgressBarSequence bars = new ProgressBarSequence(folder, SWT.NONE);
		tab.setControl(bars);
		fixture.projectGUI.getModelForType(ItemType.MATRIX).clear();
		// The runnable runs off the UI thread, and waitFor pumps the events it posts.
		new Thread(new RemoteProjectLoadRunnable(tab, bars, fixture.project, fixture.projectGUI)).start();
		fixture.waitFor(new ProjectGUIFixture.Check() {
			public boolean ok() throws Exception {
				// The load has ended when the bars are gone and the tab shows the project view
				// again.
				return bars.isDisposed() && tab.getControl() == fixture.projectGUI;
			}
		});
		Assert.assertEquals(1, fixture.projectGUI.getModelForType(ItemType.MATRIX).getItemsNumber());
	}
}
