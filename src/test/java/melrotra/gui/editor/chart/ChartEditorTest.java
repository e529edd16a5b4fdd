/*
 * Adds a numeric and a text matrix, then opens a new pie chart editor in package pk. It picks the
 * numeric matrix in the first item choice and the text matrix in the second, and saves the chart
 * as "c". It then checks the chart's full name and which matrices its values and texts come from.
 */
package melrotra.gui.editor.chart;

import melrotra.gui.editor.EditorTestBase;
import melrotra.gui.util.LabelAndItemChoice;
import melrotra.item.NameAndPackage;
import melrotra.item.chart.data.shared.PieData;
import melrotra.item.matrix.MatrixData;
import melrotra.item.type.ChartType;
import melrotra.item.type.MatrixType;
import melrotra.remote.ri.chart.IRPieChart;

import org.eclipse.swt.widgets.Shell;
import org.junit.Assert;
import org.junit.Test;

/**
 * A pie chart created in the chart editor names the chosen matrices.
 */
public class ChartEditorTest extends EditorTestBase {

	@Test
	public void testChartCreated() throws Exception {
		matrix("pk.v", new double[][] { { 1, 2 } });
		// The base class's matrix helper only builds NUMERIC matrices, so the text matrix is added
		// directly.
		project.addMatrix(MatrixData.fromRows(NameAndPackage.fromText("pk.t"), MatrixType.TEXT, new Object[][] { {
				"x", "y" } }));
		Shell editorShell = editorShell();
		ChartEditor editor = ChartEditor.newChart(editorShell, projectGUI, ChartType.PIE, "pk");
		editorShell.open();
		// The order of the choices matters: the first feeds the pie's values and the second its
		// texts, as the checks below confirm.
		find(editorShell, LabelAndItemChoice.class, 0).setNamePackage(NameAndPackage.fromText("pk.v"));
		find(editorShell, LabelAndItemChoice.class, 1).setNamePackage(NameAndPackage.fromText("pk.t"));
		saveAs(editorShell, "chart", "c");
		// saveAs has finished the name dialog by now, and the future yields the saved item.
		IRPieChart chart = (IRPieChart) editor.getFutureResult().get();
		Assert.assertEquals("pk.c", chart.getNamePackage().toString());
		PieData data = chart.getPieData();
		Assert.assertEquals("pk.v", data.getValuesNamePackage().toString());
		Assert.assertEquals("pk.t", data.getTextsNamePackage().toString());
	}
}
