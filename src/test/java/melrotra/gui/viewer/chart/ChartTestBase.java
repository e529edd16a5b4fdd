/*
 * Gives each chart test a fresh LocalProject, wrapped from the mock project before every test,
 * together with helpers that add or rewrite matrices given as rows. Errors reported through the
 * exception form of the message view are collected, and noErrors fails the test afterwards if any
 * arrived. await polls a Check, letting queued Swing work run between attempts, until a change has
 * reached a dataset.
 */
package melrotra.gui.viewer.chart;

import java.awt.Color;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import melrotra.client.LocalMachine;
import melrotra.client.LocalProject;
import melrotra.gui.IMessageView;
import melrotra.item.NameAndPackage;
import melrotra.item.chart.SeriesColorsParams;
import melrotra.item.chart.data.SeriesColors;
import melrotra.item.chart.data.TitleSet;
import melrotra.item.events.message.MessageType;
import melrotra.item.matrix.MatrixData;
import melrotra.item.project.Project;
import melrotra.item.type.MatrixType;
import melrotra.test.MockObjects;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;

/**
 * A project with matrices for the chart tests, and a message view that collects errors.
 */
public abstract class ChartTestBase {
	protected LocalProject project;
	protected final List<String> errors = new ArrayList<String>();
	/**
	 * Only the exception form records anything; plain messages are ignored.
	 */
	protected final IMessageView messages = new IMessageView() {
		public void addMessage(MessageType type, String fromDescription, String message) {
		}

		public void addMessage(String fromDescription, String errorMessage, Throwable exception) {
			errors.add(errorMessage + " " + exception);
		}

		public boolean isDisposed() {
			return false;
		}
	};
	protected static final TitleSet TITLES = new TitleSet("title", "x", "y");
	protected static final SeriesColorsParams COLORS = new SeriesColorsParams(Color.gray, new SeriesColors());

	/** A condition polled until the change has reached a dataset. */
	protected interface Check {
		boolean ok() throws Exception;
	}

	@Before
	public void setUp() throws Exception {
		Project p = MockObjects.getMockProject();
		project = new LocalProject(p, new LocalMachine(p.getMachine()));
	}

	@After
	public void noErrors() {
		// Comparing the list's text against "[]" makes a failure print the collected errors.
		Assert.assertEquals("[]", errors.toString());
	}

	/**
	 * Registers the matrix in the project and returns its name, which the tests use to build
	 * charts and to call change().
	 */
	protected NameAndPackage matrix(String name, MatrixType type, Object[][] rows) throws Exception {
		NameAndPackage np = NameAndPackage.fromText(name);
		project.addMatrix(MatrixData.fromRows(np, type, rows));
		return np;
	}

	/** Writes new values into a base matrix. */
	protected void change(NameAndPackage np, MatrixType type, Object[][] rows) throws Exception {
		project.getMatrix(np).setData(MatrixData.fromRows(np, type, rows));
	}

	/**
	 * Turns values into one-cell rows; for example, column(1.0, 2.0) gives {{1.0}, {2.0}}, two
	 * rows by one column.
	 */
	protected static Object[][] column(Object... values) {
		Object[][] rows = new Object[values.length][];
		for (int i = 0; i < values.length; i++) {
			rows[i] = new Object[] { values[i] };
		}
		return rows;
	}

	protected static Timestamp time(long millis) {
		return new Timestamp(millis);
	}

	/** Waits until the check holds, running the queued Swing work in between. */
	protected static void await(Check check) throws Exception {
		// At most 100 rounds with a 50 ms pause between them, roughly five seconds plus Swing
		// time, before the test fails.
		for (int i = 0; i < 100; i++) {
			// An empty invokeAndWait returns only once the events already queued on the Swing
			// thread have run, so dataset updates posted there are applied before the check reads
			// them.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
				}
			});
			if (check.ok()) {
				return;
			}
			Thread.sleep(50);
		}
		Assert.fail("The matrix change did not reach the dataset");
	}
}
