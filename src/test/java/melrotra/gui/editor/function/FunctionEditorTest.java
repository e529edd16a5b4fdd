/*
 * Holds two tests. The first builds a function from the standard Plus template over two one-row
 * matrices, saves it as pk.f1 and reads the output matrix to check the sums. The second builds a
 * parameter editor for a boolean parameter: with empty text it yields null, and the text "yes"
 * makes getParameter throw a ParameterParseException.
 */
package melrotra.gui.editor.function;

import melrotra.gui.editor.EditorTestBase;
import melrotra.gui.util.LabelAndItemChoice;
import melrotra.item.NameAndPackage;
import melrotra.item.ParameterDefinition;
import melrotra.item.errors.ParameterParseException;
import melrotra.item.matrix.MatrixData;
import melrotra.item.type.ParameterType;
import melrotra.remote.ri.function.IRFunctionHandler;
import melrotra.remote.ri.matrix.IRMatrix;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Assert;
import org.junit.Test;

/**
 * A function created from the Plus template in the function editor computes its output; an empty
 * boolean parameter is unset and a wrong one is refused.
 */
public class FunctionEditorTest extends EditorTestBase {

	@Test
	public void testFunctionFromPlusComputes() throws Exception {
		IRMatrix a = matrix("pk.a", new double[][] { { 1, 2 } });
		IRMatrix b = matrix("pk.b", new double[][] { { 10, 20 } });
		Shell editorShell = editorShell();
		// The template is fetched from the machine by the name Plus in the package standard.
		FunctionEditor editor = FunctionEditor.newFunction(editorShell, projectGUI, project.getMachine().getTemplate(
				new NameAndPackage("Plus", "standard")), "pk");
		editorShell.open();
		find(editorShell, LabelAndItemChoice.class, 0).setNamePackage(a.getNamePackage());
		find(editorShell, LabelAndItemChoice.class, 1).setNamePackage(b.getNamePackage());
		saveAs(editorShell, "function", "f1");
		IRFunctionHandler function = (IRFunctionHandler) editor.getFutureResult().get();
		Assert.assertEquals("pk.f1", function.getNamePackage().toString());
		// The output matrix is named after the function with the suffix _sum in the same package;
		// getCell takes the column first, so (0,0) is 1+10=11 and (1,0) is 2+20=22.
		MatrixData sum = project.getMatrix(new NameAndPackage("f1_sum", "pk")).buildData();
		Assert.assertEquals(11.0, sum.getCell(0, 0));
		Assert.assertEquals(22.0, sum.getCell(1, 0));
	}

	@Test
	public void testBooleanParameterEmptyIsNullWrongIsRefused() throws Exception {
		ParameterEditor editor = ParameterEditor.build(editorShell(), new ParameterDefinition("b",
				ParameterType.BOOLEAN, null, null, true), null, null);
		// A freshly built editor has empty text, which yields no parameter rather than false.
		Assert.assertNull(editor.getParameter());
		find(editor, Text.class, 0).setText("yes");
		// The exception is the expected outcome, so the empty catch is where the test passes.
		try {
			editor.getParameter();
			Assert.fail("yes is not a boolean");
		} catch (ParameterParseException e) {
		}
	}
}
