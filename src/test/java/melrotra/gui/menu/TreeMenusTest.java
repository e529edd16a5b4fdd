/*
 * Drives the matrices, timers and presentations tree menus against a project fixture: a new
 * matrix, rename, move to another package, removal, and a removal refused because a function reads
 * the matrix. Each menu subclass overrides ask to record the message and answer YES. Dialogs are
 * handled by a bot thread: work for a title is registered before the action that opens that
 * dialog, and the test then waits until the work is done. waitForItem polls the tree model until
 * it shows the change.
 */
package melrotra.gui.menu;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import melrotra.gui.project.ProjectGUIFixture;
import melrotra.gui.project.ProjectGUITestBase;
import melrotra.gui.util.swtbot.ISWTBotDialogTest;
import melrotra.gui.util.swtbot.SWTBotDialogTestThread;
import melrotra.item.NameAndPackage;
import melrotra.item.presentation.PresentationBlock;
import melrotra.item.presentation.PresentationData;
import melrotra.item.timer.TimerData;
import melrotra.item.type.Alignment;
import melrotra.item.type.ItemType;
import melrotra.item.type.MatrixType;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swtbot.swt.finder.SWTBot;
import org.eclipse.swtbot.swt.finder.widgets.SWTBotShell;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/** The tree menus change the project: new, rename, move and remove, and a refused removal. */
public class TreeMenusTest extends ProjectGUITestBase {
	/**
	 * The bot thread is created before each test and closed after it.
	 */
	private SWTBotDialogTestThread bot;
	/** The messages of the boxes, all answered YES. */
	private final List<String> asked = new ArrayList<String>();
	/** The menu filled by the last attach. */
	private Menu menu;

	@Before
	public void startBot() {
		bot = new SWTBotDialogTestThread();
	}

	@After
	public void closeBot() {
		bot.close();
	}

	private static NameAndPackage np(String text) {
		return NameAndPackage.fromText(text);
	}

	/** Fills a menu for the tree of the type; the boxes are answered YES. */
	private <M extends ProjectTreeMenu> M attach(M treeMenu, ItemType type) {
		// A new pop-up menu on the fixture shell is filled for the tree of the type; the same tree
		// menu is returned, so callers keep its subclass type.
		menu = new Menu(fixture.shell, SWT.POP_UP);
		treeMenu.addMenu(menu, fixture.tree(type));
		return treeMenu;
	}

	/**
	 * Sends a selection with a null event to each item whose text matches exactly; if none matches
	 * nothing happens, and only the later checks fail.
	 */
	private void click(String text) {
		for (MenuItem item : menu.getItems()) {
			if (item.getText().equals(text))
				item.notifyListeners(SWT.Selection, null);
		}
	}

	/**
	 * Polls through fixture.waitFor until the model for the type has the named item (present true)
	 * or lacks it (present false).
	 */
	private void waitForItem(final ItemType type, final String name, final boolean present) throws Exception {
		fixture.waitFor(new ProjectGUIFixture.Check() {
			public boolean ok() throws Exception {
				return (fixture.projectGUI.getModelForType(type).getItem(np(name)) != null) == present;
			}
		});
	}

	/**
	 * Searches depth first and returns the first Text found, or null if there is none.
	 */
	private static Text findText(Control control) {
		if (control instanceof Text)
			return (Text) control;
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				Text found = findText(child);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	@Test
	public void testMatrices() throws Exception {
		fixture.matrix("pk.a", 1);
		// A second package, other, gives the move dialog somewhere to move to.
		fixture.matrix("other.b", 2);
		MatricesTreeMenu matrices = attach(new MatricesTreeMenu(fixture.projectGUI) {
			protected int ask(int style, String title, String message) {
				asked.add(message);
				return SWT.YES;
			}
		}, ItemType.MATRIX);

		// New: the size dialog, then the editor of the new matrix.
		SWTBotDialogTestThread.ITestEndWait wait = bot.workWithDialog("New Matrix Size", new ISWTBotDialogTest() {
			public void testDialog(SWTBot swtBot, SWTBotShell shell) {
				swtBot.button("Ok").click();
			}
		});
		// add opens the size dialog, which the bot accepts with its defaults; the editor that
		// follows is then found among the display's shells by its title.
		matrices.add(MatrixType.NUMERIC);
		wait.waitForWorkDone();
		boolean editorOpen = false;
		for (Shell shell : fixture.display.getShells())
			editorOpen |= shell.getText().equals("New NUMERIC matrix");
		Assert.assertTrue(editorOpen);

		fixture.tree(ItemType.MATRIX).selectItem(np("pk.a"));
		// The work is registered before the menu click, so the bot is waiting when the rename
		// dialog opens.
		wait = bot.workWithDialog("Name of the matrix", new ISWTBotDialogTest() {
			public void testDialog(SWTBot swtBot, final SWTBotShell shell) {
				// The bot runs on its own thread, so the text is set through syncExec on the UI
				// thread.
				shell.widget.getDisplay().syncExec(new Runnable() {
					public void run() {
						findText(shell.widget).setText("a2");
					}
				});
				swtBot.button("Ok").click();
			}
		});
		click("Rename Matrix");
		wait.waitForWorkDone();
		waitForItem(ItemType.MATRIX, "pk.a2", true);

		fixture.tree(ItemType.MATRIX).selectItem(np("pk.a2"));
		wait = bot.workWithDialog("Choose package", new ISWTBotDialogTest() {
			public void testDialog(SWTBot swtBot, SWTBotShell shell) {
				// The package table's order puts "other" at row 0.
				swtBot.table().select(0);// "other"
				swtBot.button("Ok").click();
			}
		});
		matrices.move();
		wait.waitForWorkDone();
		waitForItem(ItemType.MATRIX, "other.a2", true);

		fixture.tree(ItemType.MATRIX).selectItem(np("other.a2"));
		matrices.remove();
		waitForItem(ItemType.MATRIX, "other.a2", false);
		// asked holds every question put through ask during the whole test, each answered YES.
		Assert.assertEquals(2, asked.size());
	}

	@Test
	public void testRemoveFromEachTreeAndRefusal() throws Exception {
		fixture.matrix("pk.a1", 1);
		fixture.matrix("pk.a2", 2);
		fixture.plus("f.f1", "pk.a1", "pk.a2", "pk.out");
		fixture.project.addPresentation(np("p.p1"), new PresentationData(new PresentationBlock[] {
				new PresentationBlock(np("pk.a1"), 0, 0, Alignment.LEFT) }));
		// The timer runs f.f1 and starts far in the future, with 0 as its last value.
		fixture.project.addTimer(np("t.t1"), new TimerData(new NameAndPackage[] { np("f.f1") },
				Timestamp.valueOf("2999-01-01 00:00:00"), 0));
		// The timer must be in the tree model before it can be selected there.
		waitForItem(ItemType.TIMER, "t.t1", true);

		// A matrix that a function reads is not removed; the refusal is shown as it is.
		MatricesTreeMenu matrices = attach(new MatricesTreeMenu(fixture.projectGUI) {
			protected int ask(int style, String title, String message) {
				asked.add(message);
				return SWT.YES;
			}
		}, ItemType.MATRIX);
		// pk.a2 is read by f.f1, so removing it is refused.
		fixture.tree(ItemType.MATRIX).selectItem(np("pk.a2"));
		matrices.remove();
		// The second message is the refusal, which holds "is used by"; the whole list is given as
		// the failure text.
		Assert.assertTrue(asked.toString(), asked.get(1).contains("is used by"));
		// The refused matrix is still in the project.
		Assert.assertNotNull(fixture.project.getMatrix(np("pk.a2")));

		TimersTreeMenu timers = attach(new TimersTreeMenu(fixture.projectGUI) {
			protected int ask(int style, String title, String message) {
				return SWT.YES;
			}
		}, ItemType.TIMER);
		fixture.tree(ItemType.TIMER).selectItem(np("t.t1"));
		timers.remove();
		waitForItem(ItemType.TIMER, "t.t1", false);

		PresentationsTreeMenu presentations = attach(new PresentationsTreeMenu(fixture.projectGUI) {
			protected int ask(int style, String title, String message) {
				return SWT.YES;
			}
		}, ItemType.PRESENTATION);
		fixture.tree(ItemType.PRESENTATION).selectItem(np("p.p1"));
		presentations.remove();
		waitForItem(ItemType.PRESENTATION, "p.p1", false);
	}
}
