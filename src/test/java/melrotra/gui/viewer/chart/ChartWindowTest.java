/*
 * Opens the pie chart viewer through ChartViewerFactory on the fixture's shell and main GUI, then
 * checks the window title and the value of the first dataset. The test rewrites the values matrix
 * directly in the project and polls through the fixture until the dataset shows the new value,
 * then disposes the frame.
 */
package melrotra.gui.viewer.chart;

import java.awt.Color;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import melrotra.gui.project.ProjectGUIFixture;
import melrotra.gui.project.ProjectGUITestBase;
import melrotra.item.NameAndPackage;
import melrotra.item.chart.PieChart;
import melrotra.item.chart.PieItem;
import melrotra.item.chart.data.SeriesColors;
import melrotra.item.chart.data.shared.PieData;
import melrotra.item.chart.specific.PieChartParams;
import melrotra.item.matrix.MatrixData;
import melrotra.item.type.MatrixType;
import melrotra.remote.ri.chart.IRChart;

import org.jfree.data.general.PieDataset;
import org.junit.Assert;
import org.junit.Test;

/** The chart window opened from the factory follows a change of its matrix, and releases it on close. */
public class ChartWindowTest extends ProjectGUITestBase {
	/**
	 * Same row-building helper as ChartTestBase's; a one-cell row for each value, needed here
	 * because this class has a different base.
	 */
	private static Object[][] column(Object... values) {
		Object[][] rows = new Object[values.length][];
		for (int i = 0; i < values.length; i++)
			rows[i] = new Object[] { values[i] };
		return rows;
	}

	@Test
	public void testDatasetFollowsMatrix() throws Exception {
		final NameAndPackage values = NameAndPackage.fromText("p.v");
		NameAndPackage texts = NameAndPackage.fromText("p.t");
		fixture.project.addMatrix(MatrixData.fromRows(values, MatrixType.NUMERIC, column(1.0, 2.0)));
		fixture.project.addMatrix(MatrixData.fromRows(texts, MatrixType.TEXT, column("x", "y")));
		IRChart chart = fixture.project.addChart(new PieChart(NameAndPackage.fromText("p.chart"), Color.white,
				new PieChartParams(false, "pie", 90, true, new SeriesColors()), new PieItem(new PieData(values, texts))));
		JFrame frame = ChartViewerFactory.buildChartViewer(chart, fixture.shell, fixture.mainGUI);
		// The title is "View Chart " followed by the chart's name.
		Assert.assertEquals("View Chart p.chart", frame.getTitle());
		// The frame the factory returns is a JFreeChartViewer; its first dataset is the pie data.
		final PieDataset dataset = (PieDataset) ((JFreeChartViewer) frame).getDatasets()[0];
		Assert.assertEquals(2.0, dataset.getValue("y").doubleValue(), 0);
		fixture.project.getMatrix(values).setData(MatrixData.fromRows(values, MatrixType.NUMERIC, column(1.0, 4.0)));
		fixture.waitFor(new ProjectGUIFixture.Check() {
			public boolean ok() throws Exception {
				// Empties the Swing queue before each read, so updates posted to the Swing thread
				// have been applied.
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
					}
				});
				// The second value changed from 2.0 to 4.0 and is keyed by its text, "y".
				return dataset.getValue("y").doubleValue() == 4;
			}
		});
		frame.dispose();
	}
}
