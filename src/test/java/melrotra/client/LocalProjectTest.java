/*
 * Tests LocalProject on a machine built over the shipped "app" directory, with a temporary user
 * directory. newProject creates a saved project in tmp/proj with two numeric matrices, a Plus
 * function writing pk.out, a presentation of pk.a1 and a timer set far in the future. The tests
 * then reopen it, record change events, let a timer run, query dependencies, damage a saved file
 * and check the refused operations. Project events and load-report calls land in the shared seen
 * list in the order they occur, so the expected lists interleave both.
 */
package melrotra.client;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import melrotra.file.config.ConfigPath;
import melrotra.item.NameAndPackage;
import melrotra.item.events.matrix.IMatrixListener;
import melrotra.item.events.matrix.MatrixEvent;
import melrotra.item.events.project.IProjectListener;
import melrotra.item.events.project.ProjectEvent;
import melrotra.item.matrix.MatrixData;
import melrotra.item.matrix.MatrixDefinition;
import melrotra.item.matrix.OutputMatrixDefinition;
import melrotra.item.presentation.PresentationBlock;
import melrotra.item.presentation.PresentationData;
import melrotra.item.project.DirectoryProjectLocation;
import melrotra.item.project.FunctionAddData;
import melrotra.item.project.IProjectLoadReport;
import melrotra.item.project.ProjectCheckException;
import melrotra.item.project.ProjectException;
import melrotra.item.timer.TimerData;
import melrotra.item.type.Alignment;
import melrotra.item.type.ItemType;
import melrotra.item.type.MatrixType;
import melrotra.remote.callback.MatrixListenerCallback;
import melrotra.remote.callback.ProjectListenerCallback;
import melrotra.remote.ri.IRInfoGatherer;
import melrotra.remote.ri.IRItem;
import melrotra.remote.ri.function.IRFunctionHandler;
import melrotra.remote.ri.matrix.IRMatrix;
import melrotra.remote.ri.presentation.IRPresentation;
import melrotra.remote.ri.timer.IRTimer;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A project on the local machine over the shipped templates: saved, reopened, changed, scheduled and queried.
 */
public class LocalProjectTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private LocalMachine machine;

	private File dir;

	/** Collects the events and the load errors. */
	private final List<String> seen = new ArrayList<String>();

	/**
	 * Phases and steps are ignored, so the recorded lists hold only errors and the final
	 * "finished".
	 */
	private final IProjectLoadReport report = new IProjectLoadReport() {
		public void startPhase(String phase, int steps) {
		}

		public void step(String what) {
		}

		public void error(String message, Throwable cause) {
			seen.add("error " + message);
		}

		public void finished() {
			seen.add("finished");
		}
	};

	@Before
	public void setUp() throws Exception {
		// "app" is relative, so the tests must run from a directory that holds the shipped
		// application files.
		machine = LocalMachine.build("app", new ConfigPath("app", tmp.newFolder("user").getPath()));
		// Not created here. The reopened project's name is read from this directory's name,
		// "proj".
		dir = new File(tmp.getRoot(), "proj");
	}

	private static NameAndPackage np(String text) {
		return NameAndPackage.fromText(text);
	}

	/**
	 * Builds a matrix of one row of Doubles; numeric("pk.a1", 1, 2) gives the row [1.0, 2.0].
	 */
	private static MatrixData numeric(String name, double... row) {
		Object[][] rows = new Object[1][row.length];
		for (int i = 0; i < row.length; i++) {
			rows[0][i] = row[i];
		}
		return MatrixData.fromRows(np(name), MatrixType.NUMERIC, rows);
	}

	/** a1, a2, f1 = Plus(a1, a2) -> out, presentation p1 of a1, timer t1 of f1 (far in the future). */
	private LocalProject newProject() throws Exception {
		LocalProject p = machine.newProject(new DirectoryProjectLocation(dir));
		p.saveNewProject();
		p.addMatrix(numeric("pk.a1", 1, 2));
		p.addMatrix(numeric("pk.a2", 10, 20));
		p.addFunctions(new FunctionAddData[] { plus("fk.f1", "pk.a1", "pk.a2", "pk.out") });
		p.addPresentation(np("pr.p1"), new PresentationData(new PresentationBlock[] { new PresentationBlock(np("pk.a1"),
				0, 0, Alignment.RIGHT) }));
		// The year 2999 keeps t1 from firing during any test, yet it still counts as a timer that
		// uses fk.f1.
		p.addTimer(np("t1"), new TimerData(new NameAndPackage[] { np("fk.f1") }, Timestamp.valueOf("2999-01-01 00:00:00"),
				0));
		return p;
	}

	/**
	 * Uses the machine's shipped standard.Plus with two numeric inputs, one numeric output and no
	 * parameter values.
	 */
	private FunctionAddData plus(String f, String in1, String in2, String out) {
		return new FunctionAddData(np(f), machine.getTemplate(np("standard.Plus")), new MatrixDefinition[] {
				new MatrixDefinition(np(in1), MatrixType.NUMERIC), new MatrixDefinition(np(in2), MatrixType.NUMERIC) },
				new OutputMatrixDefinition[] { new OutputMatrixDefinition(np(out), MatrixType.NUMERIC) }, new Object[0]);
	}

	@Test
	public void testSaveCloseOpen() throws Exception {
		LocalProject p = newProject();
		// Both changes are made before dispose and checked after reopening, so they must reach the
		// project directory.
		p.getMatrix(np("pk.a1")).setComment("the first");
		p.getMatrix(np("pk.a2")).setData(numeric("pk.a2", 100, 200));
		p.dispose();
		LocalProject back = machine.openProject(new DirectoryProjectLocation(dir));
		Assert.assertEquals("proj", back.getName());
		// Registered before loadProject, so every item the load adds is recorded: matrices first,
		// then the function, the presentation and the timer, and "finished" last.
		back.addListener(new ProjectListenerCallback(new IProjectListener() {
			public void projectChanged(ProjectEvent e) {
				seen.add(e.toString());
			}
		}));
		back.loadProject(report);
		Assert.assertEquals(Arrays.asList("ADDED MATRIX pk.a1", "ADDED MATRIX pk.a2", "ADDED MATRIX pk.out",
				"ADDED FUNCTION fk.f1", "ADDED PRESENTATION pr.p1", "ADDED TIMER t1", "finished"), seen);
		MatrixData out = back.getMatrix(np("pk.out")).buildData();
		// The output follows the changed a2: 1+100 gives 101, and the second value, 2+200, is read
		// as getCell(1, 0).
		Assert.assertEquals(101.0, out.getCell(0, 0));
		Assert.assertEquals(202.0, out.getCell(1, 0));
		Assert.assertEquals("the first", back.getMatrix(np("pk.a1")).getComment());
		// pk.out is produced by fk.f1, so it is not a base matrix.
		Assert.assertFalse(back.getMatrix(np("pk.out")).isBase());
		IRFunctionHandler f1 = (IRFunctionHandler) back.getItem(ItemType.FUNCTION, np("fk.f1"));
		Assert.assertEquals(np("standard.Plus"), f1.getTemplate().getNamePackage());
		Assert.assertEquals(1, ((IRTimer) back.getItem(ItemType.TIMER, np("t1"))).getScheduled().length);
		Assert.assertArrayEquals(new String[] { "pk" }, back.extractPackages(ItemType.MATRIX));
	}

	@Test
	public void testEvents() throws Exception {
		LocalProject p = newProject();
		p.addListener(new ProjectListenerCallback(new IProjectListener() {
			public void projectChanged(ProjectEvent e) {
				seen.add(e.toString());
			}
		}));
		p.addMatrix(numeric("x.b", 5));
		p.renameItem(ItemType.MATRIX, np("x.b"), np("x.c"));
		// Moving pk.a1 into package y is reported as a rename, and it also updates pr.p1, which
		// shows that matrix.
		p.moveItems(ItemType.MATRIX, new NameAndPackage[] { np("pk.a1") }, "y");
		p.deleteItem(ItemType.MATRIX, np("x.c"));
		Assert.assertEquals(Arrays.asList("ADDED MATRIX x.b", "RENAMED MATRIX x.b -> x.c", "RENAMED MATRIX pk.a1 -> y.a1",
				"UPDATED PRESENTATION pr.p1", "DELETED MATRIX x.c"), seen);
		// The presentation now points at the moved matrix under its new name.
		Assert.assertEquals(np("y.a1"), p.getInfoGatherer().gatherMatricesUsedByPresentation(
				(IRPresentation) p.getItem(ItemType.PRESENTATION, np("pr.p1")))[0].getNamePackage());
	}

	@Test
	public void testTimerRunsItsFunction() throws Exception {
		LocalProject p = newProject();
		// The test passes only if pk.out changes twice within ten seconds of adding t2, which
		// starts at the current time.
		final CountDownLatch latch = new CountDownLatch(2);
		p.getMatrix(np("pk.out")).addListener(new MatrixListenerCallback(new IMatrixListener() {
			public void matrixHasChanged(MatrixEvent event) {
				latch.countDown();
			}
		}));
		p.addTimer(np("t2"), new TimerData(new NameAndPackage[] { np("fk.f1") }, new Timestamp(System
				.currentTimeMillis()), 1));
		Assert.assertTrue(latch.await(10, TimeUnit.SECONDS));
		p.dispose();
	}

	@Test
	public void testInfoGatherer() throws Exception {
		LocalProject p = newProject();
		IRInfoGatherer g = p.getInfoGatherer();
		IRMatrix a1 = p.getMatrix(np("pk.a1"));
		IRMatrix out = p.getMatrix(np("pk.out"));
		IRFunctionHandler f1 = (IRFunctionHandler) p.getItem(ItemType.FUNCTION, np("fk.f1"));
		// pk.out is not an input of fk.f1, yet fk.f1 is still found through pk.a1.
		Assert.assertEquals(f1, g.gatherFunctionsUsingMatrixAsInput(new IRMatrix[] { a1, out })[0]);
		// No function writes pk.a1, since it is a base matrix.
		Assert.assertEquals(0, g.gatherFunctionsUsingMatrixAsOutput(new IRMatrix[] { a1 }).length);
		Assert.assertEquals(f1, g.gatherFunctionsUsingMatrixAsOutput(new IRMatrix[] { out })[0]);
		Assert.assertEquals(np("pr.p1"), g.gatherPresentationsUsingMatrix(new IRMatrix[] { a1 })[0].getNamePackage());
		// pr.p1 shows only pk.a1, so pk.out is in no presentation.
		Assert.assertEquals(0, g.gatherPresentationsUsingMatrix(new IRMatrix[] { out }).length);
		// The project has no charts.
		Assert.assertEquals(0, g.gatherChartsUsingMatrix(new IRMatrix[] { a1 }).length);
		Assert.assertEquals(np("t1"), g.gatherTimersUsingFunction(new IRFunctionHandler[] { f1 })[0].getNamePackage());
		IRItem[] matrices = p.getItems(ItemType.MATRIX);
		// Three matrices: pk.a1, pk.a2 and pk.out.
		Assert.assertEquals(3, matrices.length);
		Assert.assertTrue(matrices[0] instanceof IRMatrix);
	}

	@Test
	public void testMissingAndDamagedDirectory() throws Exception {
		try {
			// A location with no project directory is refused when opened, before any loading.
			machine.openProject(new DirectoryProjectLocation(new File(tmp.getRoot(), "none")));
			Assert.fail("a missing project opened");
		} catch (ProjectException e) {
		}
		newProject().dispose();
		// Overwrites the saved a2 with bytes that cannot be read back as a matrix.
		FileOutputStream damaged = new FileOutputStream(new File(dir, "matrix/pk.a2.ser"));
		damaged.write("not a matrix".getBytes());
		damaged.close();
		LocalProject back = machine.openProject(new DirectoryProjectLocation(dir));
		back.loadProject(report);
		// The unreadable file is reported first, and then fk.f1 fails to load because it depends
		// on it. Loading still reaches "finished".
		Assert.assertTrue(seen.get(0).startsWith("error Reading the file"));
		Assert.assertTrue(seen.get(1).startsWith("error Loading the function fk.f1"));
		Assert.assertEquals("finished", seen.get(seen.size() - 1));
		// Only one of the three matrices loads.
		Assert.assertEquals(1, back.getItems(ItemType.MATRIX).length);
	}

	@Test
	public void testRefusals() throws Exception {
		LocalProject p = newProject();
		try {
			// A name already in use is refused, even with different data.
			p.addMatrix(numeric("pk.a1", 3));
			Assert.fail("a duplicate name was accepted");
		} catch (ProjectException e) {
		}
		try {
			// A function that a timer still uses cannot be deleted, and the refusal names that
			// timer.
			p.deleteFunction(np("fk.f1"));
			Assert.fail("a scheduled function was removed");
		} catch (ProjectCheckException e) {
			Assert.assertTrue(e.getMessage().contains("t1"));
		}
		// Once t1 is gone, fk.f1 can be deleted. One matrix goes with it, leaving two of the
		// three.
		p.deleteItem(ItemType.TIMER, np("t1"));
		p.deleteFunction(np("fk.f1"));
		Assert.assertEquals(2, p.getItems(ItemType.MATRIX).length);
	}
}
