/*
 * Builds a diagram from a project of two matrices and one function that reads both and writes a
 * third matrix, and shows it on a canvas in a child shell. It checks the counts of items and links
 * and where the boxes sit on the grid. It then sends a mouse click to the function's box and
 * checks that the functions tree is shown with that function selected.
 */
package melrotra.gui.diagram;

import melrotra.gui.project.ProjectGUITestBase;
import melrotra.item.NameAndPackage;
import melrotra.item.type.ItemType;
import melrotra.util.XY;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.Assert;
import org.junit.Test;

/** The diagram of a small project: its boxes on the grid, its arrows, and a click selecting in the tree. */
public class DiagramWindowTest extends ProjectGUITestBase {
	private static NameAndPackage np(String text) {
		return NameAndPackage.fromText(text);
	}

	@Test
	public void testBoxesArrowsAndClick() throws Exception {
		// Four items (a1, a2, f1, pk.out) and three links: one from each input and one to the
		// output.
		fixture.matrix("pk.a1", 1);
		fixture.matrix("pk.a2", 2);
		fixture.plus("f.f1", "pk.a1", "pk.a2", "pk.out");
		DiagramBuilder builder = new DiagramBuilder(fixture.project);
		builder.buildDiagram();
		Diagram diagram = builder.getDiagram();
		Shell shell = new Shell(fixture.shell, SWT.SHELL_TRIM);
		shell.setLayout(new FillLayout());
		DiagramWindow window = new DiagramWindow(shell, diagram, fixture.projectGUI);
		shell.open();

		Assert.assertEquals(4, diagram.getItems().length);
		Assert.assertEquals(3, diagram.getLinks().size());
		// Boxes are looked up by grid cell (x, y): the two inputs share row 0 with a2 to the
		// right, the function is in row 1 below a1, and row 2 must hold a box as well.
		Rectangle a1 = window.getBox(new XY(0, 0));
		Rectangle a2 = window.getBox(new XY(1, 0));
		Rectangle f1 = window.getBox(new XY(0, 1));
		Assert.assertEquals(a1.y, a2.y);
		Assert.assertTrue(a1.x + a1.width < a2.x);
		Assert.assertTrue(f1.y > a1.y + a1.height);
		Assert.assertNotNull(window.getBox(new XY(0, 2)));

		// A click on the function's box selects it in the functions tree, which is shown.
		fixture.projectGUI.setTreeSelected(ItemType.FUNCTION, false);
		// The functions tree is hidden first, so the check below shows that the click brings it
		// up; the point lies 5 pixels inside f1's top-left corner, so it falls within that
		// rectangle.
		Event event = new Event();
		event.x = f1.x + 5;
		event.y = f1.y + 5;
		event.button = 1;
		// notifyListeners hands the event straight to the canvas listeners, with no real pointer
		// input.
		window.getCanvas().notifyListeners(SWT.MouseDown, event);
		Assert.assertTrue(fixture.projectGUI.isTreeSelected(ItemType.FUNCTION));
		Assert.assertEquals(np("f.f1"), fixture.tree(ItemType.FUNCTION).getSelectedItem().getNamePackage());
	}
}
