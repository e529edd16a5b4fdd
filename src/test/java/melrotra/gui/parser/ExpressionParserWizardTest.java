/*
 * Tests the expression wizard on package pk holding the one-row matrices a = [1, 2] and b = [3,
 * 4]. Each test types an expression into the wizard's first text field and presses Next. One test
 * finishes the wizard and checks the functions and matrix it made. The other checks that an
 * unknown name leaves the wizard on the raw tree page with Finish disabled and no function added.
 */
package melrotra.gui.parser;

import melrotra.gui.editor.EditorTestBase;
import melrotra.item.NameAndPackage;
import melrotra.item.type.ItemType;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Assert;
import org.junit.Test;

/**
 * The expression wizard turns an expression into functions; an unknown name stops it at the raw tree.
 */
public class ExpressionParserWizardTest extends EditorTestBase {

	/**
	 * Builds both input matrices, opens the wizard on a fresh editor shell, enters the expression
	 * and leaves the wizard on the page after the first Next.
	 */
	private Shell startWizard(String expression) throws Exception {
		matrix("pk.a", new double[][] { { 1, 2 } });
		matrix("pk.b", new double[][] { { 3, 4 } });
		Shell wizardShell = editorShell();
		new ExpressionParserWizard(wizardShell, projectGUI, "pk").start();
		wizardShell.open();
		find(wizardShell, Text.class, 0).setText(expression);
		click(wizardShell, "Next >");
		return wizardShell;
	}

	@Test
	public void testExpressionTurnedIntoFunctions() throws Exception {
		Shell wizardShell = startWizard("a + (b + a)");
		click(wizardShell, "Next >");
		click(wizardShell, "Finish");
		Assert.assertTrue(wizardShell.isDisposed());
		// The two additions in a + (b + a) give two functions.
		Assert.assertEquals(2, project.getItems(ItemType.FUNCTION).length);
		// 5 = 1 + (3 + 1), and the next cell is 8 = 2 + (4 + 2).
		Assert.assertEquals(5.0, project.getMatrix(new NameAndPackage("m2", "pk")).buildData().getCell(0, 0));
		Assert.assertEquals(8.0, project.getMatrix(new NameAndPackage("m2", "pk")).buildData().getCell(1, 0));
	}

	@Test
	public void testUnknownNameRefused() throws Exception {
		Shell wizardShell = startWizard("a + zz");
		// The Escape press is queued before the click, so it is already waiting when the click
		// runs.
		pressLater(display, SWT.ESC);
		click(wizardShell, "Next >");
		Assert.assertEquals("Raw Tree", find(wizardShell, Label.class, 0).getText());
		Assert.assertFalse(button(wizardShell, "Finish").getEnabled());
		Assert.assertEquals(0, project.getItems(ItemType.FUNCTION).length);
	}
}
