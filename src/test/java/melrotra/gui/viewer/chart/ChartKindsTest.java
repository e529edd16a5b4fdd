/*
 * Checks each chart kind by adding matrices and a chart to the project from ChartTestBase, then
 * building the kind's datasets with its builder and asserting values read straight from the
 * matrices. Every builder test calls createDataSet before createChartPanel, so the panel receives
 * adapters that already exist. Each test then rewrites one matrix through change() and polls with
 * await() until the dataset shows the new value, since updates reach it asynchronously. The two 3D
 * kinds go through check3D instead, which reads a Chart3DDataAdapter and a ChartDataEvent caught
 * by a listener on the chart's item. Any error reported to the shared message view fails the test
 * afterwards in noErrors.
 */
package melrotra.gui.viewer.chart;

import java.awt.Color;

import melrotra.gui.viewer.chart.data.Chart3DDataAdapter;
import melrotra.gui.viewer.chart.data.IDatasetAdapter;
import melrotra.gui.viewer.chart.specific.ChartCategoryBuilder;
import melrotra.gui.viewer.chart.specific.ChartTimeBuilder;
import melrotra.gui.viewer.chart.specific.ChartXYBuilder;
import melrotra.gui.viewer.chart.specific.HighLowChartBuilder;
import melrotra.gui.viewer.chart.specific.PieChartBuilder;
import melrotra.item.NameAndPackage;
import melrotra.item.chart.CategoryChart;
import melrotra.item.chart.CategoryItem;
import melrotra.item.chart.Chart3DItem;
import melrotra.item.chart.ChartXY;
import melrotra.item.chart.HighLowChart;
import melrotra.item.chart.HighLowItem;
import melrotra.item.chart.Lego3DChart;
import melrotra.item.chart.NumericXYItem;
import melrotra.item.chart.PieChart;
import melrotra.item.chart.PieItem;
import melrotra.item.chart.SimpleItem;
import melrotra.item.chart.Surface3DChart;
import melrotra.item.chart.TimeChart;
import melrotra.item.chart.TimeItem;
import melrotra.item.chart.data.SeriesColors;
import melrotra.item.chart.data.extract.AxisData;
import melrotra.item.chart.data.shared.CategoryDataByTexts;
import melrotra.item.chart.data.shared.Chart3DData;
import melrotra.item.chart.data.shared.HighLowDataByMatrix;
import melrotra.item.chart.data.shared.Interval;
import melrotra.item.chart.data.shared.NumericXYDataByMatrix;
import melrotra.item.chart.data.shared.NumericXYDataByStep;
import melrotra.item.chart.data.shared.PieData;
import melrotra.item.chart.data.shared.SimpleData;
import melrotra.item.chart.data.shared.TimeDataByMatrix;
import melrotra.item.chart.data.shared.TimeDataByStep;
import melrotra.item.chart.specific.HighLowChartParams;
import melrotra.item.chart.specific.Lego3DChartParams;
import melrotra.item.chart.specific.PieChartParams;
import melrotra.item.events.chart.ChartDataEvent;
import melrotra.item.events.chart.IChartDataListener;
import melrotra.item.type.AxisChartItemType;
import melrotra.item.type.AxisShared;
import melrotra.item.type.HighLowChartItemType;
import melrotra.item.type.MatrixType;
import melrotra.remote.callback.ChartDataListenerCallback;
import melrotra.remote.ri.chart.IRCategoryChart;
import melrotra.remote.ri.chart.IRChart;
import melrotra.remote.ri.chart.IRChart3D;

import org.jfree.data.category.CategoryDataset;
import org.jfree.data.general.DatasetChangeEvent;
import org.jfree.data.general.DatasetChangeListener;
import org.jfree.data.general.PieDataset;
import org.jfree.data.xy.OHLCDataset;
import org.jfree.data.xy.XYDataset;
import org.junit.Assert;
import org.junit.Test;

/**
 * Each chart kind, built from project matrices through the builder or adapter its viewer uses,
 * shows the matrices' values and follows a change of a matrix.
 */
public class ChartKindsTest extends ChartTestBase {
	/**
	 * Short alias, because almost every matrix here is numeric.
	 */
	private static final MatrixType NUM = MatrixType.NUMERIC;

	private static NameAndPackage np(String text) {
		return NameAndPackage.fromText(text);
	}

	@Test
	public void testCategory() throws Exception {
		// v1 is a column of three values, while v2 is a single row of two, so the second series
		// gets only two categories.
		final NameAndPackage v1 = matrix("c.v1", NUM, column(1.0, 2.0, 3.0));
		NameAndPackage v2 = matrix("c.v2", NUM, new Object[][] { { 4.0, 5.0 } });
		// The texts name the categories; both series take their column keys from this one matrix.
		NameAndPackage texts = matrix("c.t", MatrixType.TEXT, column("a", "b", "c"));
		IRChart chart = project.addChart(new CategoryChart(np("c.chart"), Color.white, TITLES, true, COLORS,
				new CategoryItem(new CategoryDataByTexts(texts)), new SimpleItem[] {
						new SimpleItem(new SimpleData("s1", v1, new AxisData(AxisChartItemType.BAR, false, false))),
						new SimpleItem(new SimpleData("s2", v2, new AxisData(AxisChartItemType.LINE, false, true))) }));
		ChartCategoryBuilder builder = new ChartCategoryBuilder();
		IDatasetAdapter[] adapters = builder.createDataSet(chart, messages);
		builder.createChartPanel(chart, adapters);
		Assert.assertEquals(2, adapters.length);
		CategoryDataset first = (CategoryDataset) adapters[0];
		// The test does not rely on the adapters' order; it picks the s1 adapter by the row key of
		// the first one and treats the other as s2.
		final CategoryDataset s1 = (CategoryDataset) adapters["s1".equals(first.getRowKey(0)) ? 0 : 1];
		CategoryDataset s2 = (CategoryDataset) adapters[s1 == first ? 1 : 0];
		// 2.0 is v1's second value, filed under the second text "b".
		Assert.assertEquals(2.0, s1.getValue("s1", "b").doubleValue(), 0);
		Assert.assertEquals("[a, b, c]", s1.getColumnKeys().toString());
		// s2 has two values, so only the first two texts, a and b, label its categories.
		Assert.assertEquals("[a, b]", s2.getColumnKeys().toString());
		Assert.assertEquals(5.0, s2.getValue("s2", "b").doubleValue(), 0);

		// v1 grows to four values while the texts stay at three; the assertion after the wait
		// shows that the fourth category, which has no text, is keyed "4".
		change(v1, NUM, column(1.0, 2.0, 30.0, 4.0));
		await(new Check() {
			public boolean ok() {
				// Row 0, column 2 is the third value, now 30.
				return s1.getColumnCount() == 4 && s1.getValue(0, 2).doubleValue() == 30;
			}
		});
		Assert.assertEquals("[a, b, c, 4]", s1.getColumnKeys().toString());
		// A change of the category texts alone is told to the plot's listeners too.
		final boolean[] heard = new boolean[1];
		DatasetChangeListener listener = new DatasetChangeListener() {
			public void datasetChanged(DatasetChangeEvent event) {
				heard[0] = true;
			}
		};
		// Registered only now, so none of the earlier value changes can set the flag.
		s1.addChangeListener(listener);
		// Only the text matrix changes; the keys become [x, y, z, 4], with the untexted fourth
		// category keeping "4".
		change(texts, MatrixType.TEXT, column("x", "y", "z"));
		await(new Check() {
			public boolean ok() {
				return heard[0] && "[x, y, z, 4]".equals(s1.getColumnKeys().toString());
			}
		});
		// Removed before cleanup, so the count checked below covers only the adapters' own
		// listeners.
		s1.removeChangeListener(listener);
		for (IDatasetAdapter a : adapters) {
			a.cleanup();
		}
		// The adapters and the plots' listeners are gone from the items.
		Assert.assertEquals(0, ((IRCategoryChart) chart).getItems()[0].getListeners().length);
	}

	@Test
	public void testXY() throws Exception {
		NameAndPackage x = matrix("xy.x", NUM, new Object[][] { { 1.0, 2.0, 3.0 } });
		final NameAndPackage y = matrix("xy.y", NUM, column(10.0, 20.0, 30.0));
		// Two series share y: "m" takes its x values from the one-row matrix x, and "s" generates
		// its own x values by a fixed step.
		IRChart chart = project.addChart(new ChartXY(np("xy.chart"), Color.white, TITLES, false, COLORS,
				new NumericXYItem[] {
						new NumericXYItem(new NumericXYDataByMatrix("m", x, y),
								new AxisData(AxisChartItemType.SCATTERED, false, false)),
						new NumericXYItem(new NumericXYDataByStep("s", 0.5, 2, y),
								new AxisData(AxisChartItemType.SCATTERED, false, false)) }));
		ChartXYBuilder builder = new ChartXYBuilder();
		IDatasetAdapter[] adapters = builder.createDataSet(chart, messages);
		builder.createChartPanel(chart, adapters);
		final XYDataset ds = (XYDataset) adapters[0];
		Assert.assertEquals(2, ds.getSeriesCount());
		Assert.assertEquals(3.0, ds.getXValue(0, 2), 0);
		// For the stepped series, index 2 gives 0.5 + 2 × 2 = 4.5.
		Assert.assertEquals(4.5, ds.getXValue(1, 2), 0);
		Assert.assertEquals(20.0, ds.getYValue(1, 1), 0);
		// Because y feeds both series, changing its middle value to 25 must show up in series 0
		// and series 1 alike.
		change(y, NUM, column(10.0, 25.0, 30.0));
		await(new Check() {
			public boolean ok() {
				return ds.getYValue(0, 1) == 25 && ds.getYValue(1, 1) == 25;
			}
		});
	}

	@Test
	public void testTime() throws Exception {
		// A DATE matrix holding two timestamps, 1000 ms and 5000 ms.
		NameAndPackage t = matrix("tm.t", MatrixType.DATE, column(time(1000), time(5000)));
		final NameAndPackage v = matrix("tm.v", NUM, column(5.0, 6.0));
		IRChart chart = project.addChart(new TimeChart(np("tm.chart"), Color.white, TITLES, true, COLORS,
				new TimeItem[] {
						new TimeItem(new TimeDataByMatrix("m", t, v), new AxisData(AxisChartItemType.LINE, false, false)),
						new TimeItem(new TimeDataByStep("s", time(0), 60000, v),
								new AxisData(AxisChartItemType.LINE, false, false)) }));
		ChartTimeBuilder builder = new ChartTimeBuilder();
		IDatasetAdapter[] adapters = builder.createDataSet(chart, messages);
		builder.createChartPanel(chart, adapters);
		final XYDataset ds = (XYDataset) adapters[0];
		Assert.assertEquals(5000.0, ds.getXValue(0, 1), 0);
		// For the stepped series, index 1 gives 0 + 1 × 60000 = 60000 ms.
		Assert.assertEquals(60000.0, ds.getXValue(1, 1), 0);
		Assert.assertEquals(6.0, ds.getYValue(1, 1), 0);
		// Only the first series is polled; it is enough to show that the change arrives.
		change(v, NUM, column(5.0, 7.0));
		await(new Check() {
			public boolean ok() {
				return ds.getYValue(0, 1) == 7;
			}
		});
	}

	@Test
	public void testHighLow() throws Exception {
		// Two timestamps one day apart, that is 86400000 ms.
		NameAndPackage t = matrix("hl.t", MatrixType.DATE, column(time(0), time(86400000)));
		NameAndPackage high = matrix("hl.high", NUM, column(9.0, 8.0));
		NameAndPackage low = matrix("hl.low", NUM, column(1.0, 2.0));
		final NameAndPackage close = matrix("hl.close", NUM, column(5.0, 6.0));
		// The low matrix is passed in two argument slots, and the last matrix argument is null.
		IRChart chart = project.addChart(new HighLowChart(np("hl.chart"), Color.white, TITLES, true, COLORS,
				new HighLowChartParams(AxisShared.DOMAIN, Color.blue, Color.green, Color.red),
				new HighLowItem[] { new HighLowItem(new HighLowDataByMatrix("hl", t, high, low, low, close, null),
						HighLowChartItemType.CANDLESTICK) }));
		HighLowChartBuilder builder = new HighLowChartBuilder();
		IDatasetAdapter[] adapters = builder.createDataSet(chart, messages);
		builder.createChartPanel(chart, adapters);
		final OHLCDataset ds = (OHLCDataset) adapters[0];
		// A single series holding two items, one for each timestamp.
		Assert.assertEquals(2, ds.getItemCount(0));
		Assert.assertEquals(86400000.0, ds.getXValue(0, 1), 0);
		Assert.assertEquals(8.0, ds.getHighValue(0, 1), 0);
		// No value is given for volume, and the dataset reports it as NaN.
		Assert.assertTrue(Double.isNaN(ds.getVolumeValue(0, 1)));
		change(close, NUM, column(5.0, 7.5));
		await(new Check() {
			public boolean ok() {
				return ds.getCloseValue(0, 1) == 7.5;
			}
		});
	}

	@Test
	public void testPie() throws Exception {
		final NameAndPackage values = matrix("p.v", NUM, column(1.0, 2.0, 3.0));
		// The text "x" appears twice; the keys asserted below show that the third slice becomes "x
		// 3", so every pie key stays unique.
		NameAndPackage texts = matrix("p.t", MatrixType.TEXT, column("x", "y", "x"));
		IRChart chart = project.addChart(new PieChart(np("p.chart"), Color.white,
				new PieChartParams(false, "pie", 90, true, new SeriesColors()), new PieItem(new PieData(values, texts))));
		PieChartBuilder builder = new PieChartBuilder();
		IDatasetAdapter[] adapters = builder.createDataSet(chart, messages);
		builder.createChartPanel(chart, adapters);
		final PieDataset ds = (PieDataset) adapters[0];
		Assert.assertEquals("[x, y, x 3]", ds.getKeys().toString());
		Assert.assertEquals(2.0, ds.getValue("y").doubleValue(), 0);
		change(values, NUM, column(1.0, 4.0, 3.0));
		await(new Check() {
			public boolean ok() {
				return ds.getValue("y").doubleValue() == 4;
			}
		});
	}

	@Test
	public void testLego3D() throws Exception {
		// z has three rows of two values, which the adapter reads as 2 x bins by 3 y bins.
		NameAndPackage z = matrix("l.z", NUM, new Object[][] { { 1.0, 2.0 }, { 3.0, 4.0 }, { 5.0, 6.0 } });
		check3D(z, project.addChart(new Lego3DChart(np("l.chart"), Color.white, false,
				new Lego3DChartParams(true, true, 600), new Chart3DItem(new Chart3DData(z, new Interval(0, 0.5),
						new Interval(10, 1))))));
	}

	@Test
	public void testSurface3D() throws Exception {
		NameAndPackage z = matrix("s.z", NUM, new Object[][] { { 1.0, 2.0 }, { 3.0, 4.0 }, { 5.0, 6.0 } });
		check3D(z, project.addChart(new Surface3DChart(np("s.chart"), Color.white, false, new Chart3DItem(
				new Chart3DData(z, new Interval(0, 0.5), new Interval(10, 1))))));
	}

	/** The adapter the 3D handlers give the plot, first from the chart, then from the change event. */
	private void check3D(NameAndPackage z, IRChart chart) throws Exception {
		// The chart returned by addChart is cast to its 3D interface so that its data and project
		// can be read.
		IRChart3D chart3D = (IRChart3D) chart;
		Chart3DDataAdapter data = new Chart3DDataAdapter(chart3D.get3DData(), chart3D.getProject());
		Assert.assertEquals(2, data.xBins());
		Assert.assertEquals(3, data.yBins());
		// zAt(0, 1) is column 0 of row 1, which is 3.0.
		Assert.assertEquals(3.0, data.zAt(0, 1), 0);
		Assert.assertEquals(1.0, data.xMax(), 0);
		// The maxima match start plus bins times step: 0 + 2 × 0.5 = 1.0 for x and 10 + 3 × 1 = 13
		// for y.
		Assert.assertEquals(13.0, data.yMax(), 0);
		Assert.assertEquals(6.0, data.zMax(), 0);
		final ChartDataEvent[] received = new ChartDataEvent[1];
		// The listener is wrapped in a ChartDataListenerCallback and added to the chart's first
		// item; it keeps only the last event it receives.
		chart.getItems()[0].addListener(new ChartDataListenerCallback(new IChartDataListener() {
			public void dataHasChanged(ChartDataEvent event) {
				received[0] = event;
			}
		}));
		// z shrinks to two rows, so the rebuilt adapter has 2 y bins, and column 1 of row 1
		// becomes 40.
		change(z, NUM, new Object[][] { { 1.0, 2.0 }, { 3.0, 40.0 } });
		await(new Check() {
			public boolean ok() {
				return received[0] != null;
			}
		});
		// Built from the event's data rather than from the chart, which shows that the event
		// itself carries the new matrix values.
		data = new Chart3DDataAdapter((Chart3DData) received[0].getData(), chart3D.getProject());
		Assert.assertEquals(2, data.yBins());
		Assert.assertEquals(40.0, data.zAt(1, 1), 0);
	}
}
