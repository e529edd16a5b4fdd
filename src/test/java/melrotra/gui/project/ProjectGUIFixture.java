/*
 * Builds a main window with one local machine and a new project "proj" under a temporary folder,
 * and gives tests helpers on top of it. The project reports its changes to the GUI models
 * asynchronously, so each helper that adds an item afterwards pumps SWT events through waitFor
 * until the item shows up. tree finds a project tree by walking the widget hierarchy below the
 * project view. The fixture must be built on the thread that runs the display, and dispose ends
 * that display.
 */
package melrotra.gui.project;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import melrotra.client.LocalMachine;
import melrotra.client.LocalProject;
import melrotra.file.config.ConfigPath;
import melrotra.gui.LocalMachineGUI;
import melrotra.gui.MachineGUI;
import melrotra.gui.MainGUI;
import melrotra.gui.trees.NamePackageTree;
import melrotra.item.NameAndPackage;
import melrotra.item.matrix.MatrixData;
import melrotra.item.matrix.MatrixDefinition;
import melrotra.item.matrix.OutputMatrixDefinition;
import melrotra.item.project.FunctionAddData;
import melrotra.item.project.DirectoryProjectLocation;
import melrotra.item.project.IProjectLocation;
import melrotra.item.type.ItemType;
import melrotra.item.type.MatrixType;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Assert;

/**
 * The main window with the local machine and a new empty project "proj" in a temporary folder, for
 * the tests of the trees, menus, viewers and diagram (SWT, under Xvfb).
 */
public class ProjectGUIFixture {
	/** A condition waited for while the events run. */
	public interface Check {
		/**
		 * An exception thrown here leaves waitFor at once and fails the test.
		 */
		boolean ok() throws Exception;
	}

	public final Display display;
	public final Shell shell;
	public final MainGUI mainGUI;
	public final LocalMachineGUI machineGUI;
	public final ProjectGUI projectGUI;
	public final LocalProject project;

	public ProjectGUIFixture(File tmp) throws Exception {
		// SWT allows one Display per thread, so a display already made on this thread is reused.
		display = Display.getCurrent() == null ? new Display() : Display.getCurrent();
		shell = new Shell(display, SWT.SHELL_TRIM);
		shell.setLayout(new FillLayout());
		// The application's user settings are kept under tmp/user.
		ConfigPath config = new ConfigPath("app", new File(tmp, "user").getPath());
		mainGUI = new MainGUI(shell, "app", config);
		machineGUI = new LocalMachineGUI(mainGUI, mainGUI.getMachineTabFolder(), "local",
				LocalMachine.build("app", config));
		mainGUI.addMachine(machineGUI, false);
		shell.open();
		IProjectLocation location = new DirectoryProjectLocation(new File(tmp, "proj"));
		projectGUI = machineGUI.newProjectWithName("proj", new MachineGUI.ProjectAndItsLocation(machineGUI
				.getMachine().newProject(location), location));
		// The cast holds because the project comes from the local machine.
		project = (LocalProject) projectGUI.getProject();
	}

	/** Runs the events until the check holds, failing after 10 seconds. */
	public void waitFor(Check check) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!check.ok()) {
			// The deadline is checked before each dispatch, so a check that stays false for 10
			// seconds fails with "Timed out".
			Assert.assertTrue("Timed out", System.currentTimeMillis() < end);
			// readAndDispatch returns false when no event is pending; the short sleep keeps the
			// loop from spinning.
			if (!display.readAndDispatch())
				Thread.sleep(10);
		}
	}

	/** Adds a base numeric matrix of one row and waits for it in its tree. */
	public NameAndPackage matrix(String name, double... row) throws Exception {
		final NameAndPackage np = NameAndPackage.fromText(name);
		// A single row with one cell per value, so matrix("pk.m", 1, 2) adds [[1.0, 2.0]], the
		// doubles boxed as Double.
		Object[][] rows = new Object[1][row.length];
		for (int i = 0; i < row.length; i++)
			rows[0][i] = row[i];
		project.addMatrix(MatrixData.fromRows(np, MatrixType.NUMERIC, rows));
		waitFor(new Check() {
			public boolean ok() throws Exception {
				// Returns only once the matrix model holds the new name.
				return projectGUI.getModelForType(ItemType.MATRIX).getItem(np) != null;
			}
		});
		return np;
	}

	/** Adds the function name = Plus(in1, in2) -> out and waits for it in its tree. */
	public void plus(String name, String in1, String in2, String out) throws Exception {
		// One function from the machine's standard.Plus template, with two numeric inputs, one
		// numeric output and no parameters.
		project.addFunctions(new FunctionAddData[] { new FunctionAddData(NameAndPackage.fromText(name),
				machineGUI.getMachine().getTemplate(NameAndPackage.fromText("standard.Plus")), new MatrixDefinition[] {
						new MatrixDefinition(NameAndPackage.fromText(in1), MatrixType.NUMERIC),
						new MatrixDefinition(NameAndPackage.fromText(in2), MatrixType.NUMERIC) },
				new OutputMatrixDefinition[] { new OutputMatrixDefinition(NameAndPackage.fromText(out), MatrixType.NUMERIC) },
				new Object[0]) });
		waitFor(new Check() {
			public boolean ok() throws Exception {
				// Waits only until some function is present, so once a function exists later calls
				// return at once.
				return projectGUI.getModelForType(ItemType.FUNCTION).getItemsNumber() > 0;
			}
		});
	}

	/** The tree of the item type. */
	public NamePackageTree tree(ItemType type) {
		List<NamePackageTree> trees = new ArrayList<NamePackageTree>();
		collect(projectGUI, trees);
		// Depends on the trees being met in the same order as the ItemType constants, since the
		// ordinal indexes the list.
		return trees.get(type.ordinal());
	}

	/**
	 * Depth-first over the children; a NamePackageTree is collected but its own children are not
	 * searched.
	 */
	private static void collect(Composite parent, List<NamePackageTree> trees) {
		for (Control child : parent.getChildren()) {
			if (child instanceof NamePackageTree)
				trees.add((NamePackageTree) child);
			else if (child instanceof Composite)
				collect((Composite) child, trees);
		}
	}

	public void dispose() {
		// Disposing the display also disposes the shell and every widget on it.
		display.dispose();
	}
}
