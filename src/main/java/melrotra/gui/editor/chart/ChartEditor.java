/*
 * Edits the look and the data sources of one chart whose ChartType is fixed for the editor's life.
 * The static factories create the editor, copy values from an edited chart (editChart via load) or
 * keep the field defaults, and only then build the GUI, so the widgets start from those fields.
 * buildContent puts settings and data widgets on two tabs and creates only the widgets the type
 * uses; the others stay null. On save, buildChart reads the widgets into a new chart object, the
 * user names it if it is new, and the project adds or updates it. XY, time and high-low series are
 * kept in a SeriesTable as two-element arrays edited through SeriesDialog.
 */
package melrotra.gui.editor.chart;

import java.awt.Color;
import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import melrotra.gui.GUIException;
import melrotra.gui.editor.ListTable;
import melrotra.gui.editor.ProjectItemEditor;
import melrotra.gui.editor.chart.subpanel.AxisDataPanel;
import melrotra.gui.editor.chart.subpanel.SeriesColorDialog;
import melrotra.gui.editor.chart.subpanel.SimpleDataEditor;
import melrotra.gui.project.ProjectGUI;
import melrotra.gui.util.AWTColorSWTRGB;
import melrotra.gui.util.DateTimePickerDialog;
import melrotra.gui.util.DialogSettings;
import melrotra.gui.util.IOKCancelDialogContent;
import melrotra.gui.util.LabelAndColorButton;
import melrotra.gui.util.LabelAndCombo;
import melrotra.gui.util.LabelAndDateText;
import melrotra.gui.util.LabelAndItemChoice;
import melrotra.gui.util.LabelAndText;
import melrotra.gui.util.MessageBoxAndLog;
import melrotra.gui.util.MessageBoxExceptionListener;
import melrotra.gui.util.MessageBoxHandler;
import melrotra.gui.util.OKCancelDialog;
import melrotra.gui.util.SWTUtils;
import melrotra.item.NameAndPackage;
import melrotra.item.chart.CategoryChart;
import melrotra.item.chart.CategoryItem;
import melrotra.item.chart.Chart;
import melrotra.item.chart.Chart3DItem;
import melrotra.item.chart.ChartException;
import melrotra.item.chart.ChartXY;
import melrotra.item.chart.HighLowChart;
import melrotra.item.chart.HighLowItem;
import melrotra.item.chart.Lego3DChart;
import melrotra.item.chart.NumericXYItem;
import melrotra.item.chart.PieChart;
import melrotra.item.chart.PieItem;
import melrotra.item.chart.SeriesColorsParams;
import melrotra.item.chart.SimpleItem;
import melrotra.item.chart.Surface3DChart;
import melrotra.item.chart.TimeChart;
import melrotra.item.chart.TimeItem;
import melrotra.item.chart.data.SeriesColors;
import melrotra.item.chart.data.TitleSet;
import melrotra.item.chart.data.extract.AxisData;
import melrotra.item.chart.data.shared.CategoryDataByPrefix;
import melrotra.item.chart.data.shared.CategoryDataByTexts;
import melrotra.item.chart.data.shared.Chart3DData;
import melrotra.item.chart.data.shared.HighLowDataAbstract;
import melrotra.item.chart.data.shared.HighLowDataByMatrix;
import melrotra.item.chart.data.shared.HighLowDataByStep;
import melrotra.item.chart.data.shared.ICategoryData;
import melrotra.item.chart.data.shared.IChartData;
import melrotra.item.chart.data.shared.INumericXYData;
import melrotra.item.chart.data.shared.ITimeData;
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
import melrotra.item.filter.ItemFilter;
import melrotra.item.matrix.filter.VectorFilterByType;
import melrotra.item.matrix.format.ImmutableMatrixFormat;
import melrotra.item.project.ProjectException;
import melrotra.item.type.AxisChartItemType;
import melrotra.item.type.AxisShared;
import melrotra.item.type.ChartType;
import melrotra.item.type.HighLowChartItemType;
import melrotra.item.type.ItemType;
import melrotra.item.type.MatrixType;
import melrotra.remote.ri.IRItem;
import melrotra.remote.ri.chart.IRCategoryChart;
import melrotra.remote.ri.chart.IRChart;
import melrotra.remote.ri.chart.IRChart3D;
import melrotra.remote.ri.chart.IRChartWithAxes;
import melrotra.remote.ri.chart.IRChartXY;
import melrotra.remote.ri.chart.IRHighLowChart;
import melrotra.remote.ri.chart.IRLego3DChart;
import melrotra.remote.ri.chart.IRPieChart;
import melrotra.remote.ri.chart.IRTimeChart;
import melrotra.remote.ri.chart.item.IRHighLowItem;
import melrotra.remote.ri.chart.item.IRNumericXYItem;
import melrotra.remote.ri.chart.item.IRSimpleItem;
import melrotra.remote.ri.chart.item.IRTimeItem;
import melrotra.remote.ri.matrix.IRMatrix;
import melrotra.remote.util.RemoteItemHelp;
import melrotra.util.TimestampUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

/**
 * Editor of a chart of any kind: its display settings (background, titles, orientation, colours
 * and the kind's own parameters) and its data, i.e. the descriptors naming the matrices it draws.
 * Save builds a new chart object and adds it to the project, or replaces the edited one.
 */
public class ChartEditor extends ProjectItemEditor {
	/**
	 * Label width passed to each text, combo and matrix choice of a Form.
	 */
	private static final int LABEL_WIDTH = 110;
	/**
	 * Decides which widgets exist and which branch load, buildData and buildChart take.
	 */
	private ChartType type;
	// initial values, from the edited chart or the defaults
	private Color background = Color.white;
	private SeriesColors seriesColors = new SeriesColors();
	private TitleSet titles = new TitleSet("", "", "");
	private boolean vertical = true;
	private Color gridColor = Color.lightGray;
	private PieChartParams pieParams = new PieChartParams(false, "", 90, true, new SeriesColors());
	private HighLowChartParams highLowParams = new HighLowChartParams(AxisShared.DOMAIN, Color.gray, Color.green,
			Color.red);
	private boolean logZ = false;
	private Lego3DChartParams legoParams = new Lego3DChartParams(true, true, 600);
	/** The single descriptor of pie, category labels and 3D charts. */
	private IChartData mainData;
	/** The series: SimpleData for category charts, {descriptor, AxisData or HighLowChartItemType} otherwise. */
	private List<Object> series = new ArrayList<Object>();
	// widgets
	private LabelAndColorButton lcbBackground;
	private LabelAndText ltxTitle;
	private LabelAndText ltxXLabel;
	private LabelAndText ltxYLabel;
	private Button chkVertical;
	private LabelAndColorButton lcbGrid;
	private Button chkAs3D;
	private Button chkClockwise;
	private LabelAndText ltxAngle;
	private LabelAndCombo lcbAxisShared;
	private LabelAndColorButton lcbVolume;
	private LabelAndColorButton lcbUp;
	private LabelAndColorButton lcbDown;
	private Button chkLogZ;
	private Button chkDrawBlocks;
	private Button chkLines;
	private LabelAndText ltxSparsify;
	private LabelAndItemChoice lchValues;
	private LabelAndItemChoice lchTexts;
	private LabelAndCombo lcbLabels;
	private LabelAndText ltxPrefix;
	private LabelAndText[] ltxIntervals;
	private SimpleDataEditor simpleDataEditor;
	private SeriesTable tblSeries;

	/**
	 * Private, so the GUI is only built through newChart or editChart after the initial fields are
	 * set.
	 */
	private ChartEditor(Shell shell, ProjectGUI projectGUI, ChartType type) {
		super(shell, projectGUI, ItemType.CHART);
		this.type = type;
	}

	public static ChartEditor newChart(Shell shell, ProjectGUI projectGUI, ChartType type, String initialPackage)
			throws GUIException {
		ChartEditor editor = new ChartEditor(shell, projectGUI, type);
		// Set before buildGUI; askName offers it as the package of the new chart.
		editor.initialPackage = initialPackage;
		editor.buildGUI("Create a " + type + " chart.\n\nSet how it looks, then the matrices it draws.");
		return editor;
	}

	public static ChartEditor editChart(Shell shell, ProjectGUI projectGUI, IRChart chart) throws GUIException {
		try {
			ChartEditor editor = new ChartEditor(shell, projectGUI, chart.getChartType());
			// A non-null editedName makes save update the chart instead of adding one, and it
			// skips the name dialog.
			editor.editedName = chart.getNamePackage();
			// load must run before buildGUI, since the widgets take their initial values from the
			// fields it sets.
			editor.load(chart);
			editor.buildGUI("Edit the " + editor.type + " chart " + editor.editedName
					+ ".\n\nSet how it looks, then the matrices it draws.");
			return editor;
		} catch (RemoteException e) {
			throw new GUIException("Reading the chart " + RemoteItemHelp.getNamePackage(chart) + " got", e);
		}
	}

	/**
	 * The four kinds whose remote chart is read as an IRChartWithAxes and which show titles,
	 * orientation and grid.
	 */
	private boolean hasAxes() {
		return type == ChartType.CATEGORY || type == ChartType.XY || type == ChartType.TIME
				|| type == ChartType.HIGHLOW;
	}

	private boolean is3D() {
		return type == ChartType.LEGO3D || type == ChartType.SURFACE3D;
	}

	private void load(IRChart chart) throws RemoteException {
		background = chart.getBackground();
		if (hasAxes()) {
			IRChartWithAxes axes = (IRChartWithAxes) chart;
			titles = axes.getTitles();
			vertical = axes.isVertical();
			gridColor = axes.getAxesParams().getGridColor();
			seriesColors = axes.getAxesParams().getSeriesColors();
		}
		switch (type) {
		case PIE:
			pieParams = ((IRPieChart) chart).getParams();
			// A pie keeps its colours in its params; the series colour dialog edits this field for
			// pies too, and buildChart puts it back into the new params.
			seriesColors = pieParams.getSectionsColors();
			mainData = ((IRPieChart) chart).getPieData();
			break;
		case CATEGORY:
			// Category charts keep the label descriptor in mainData and each series as a bare
			// SimpleData.
			mainData = ((IRCategoryChart) chart).getCategoryItem().buildData();
			for (IRSimpleItem item : ((IRCategoryChart) chart).getItems()) {
				series.add(item.buildData());
			}
			break;
		case XY:
			for (IRNumericXYItem item : ((IRChartXY) chart).getItems()) {
				// Each XY or time series becomes {data, AxisData}, the form SeriesTable rows use.
				series.add(new Object[] { item.buildData(), item.getAxisData() });
			}
			break;
		case TIME:
			for (IRTimeItem item : ((IRTimeChart) chart).getItems()) {
				series.add(new Object[] { item.buildData(), item.getAxisData() });
			}
			break;
		case HIGHLOW:
			highLowParams = ((IRHighLowChart) chart).getParams();
			for (IRHighLowItem item : ((IRHighLowChart) chart).getItems()) {
				series.add(new Object[] { item.buildData(), item.getItemType() });
			}
			break;
		// Only LEGO3D and SURFACE3D reach this branch.
		default:
			logZ = ((IRChart3D) chart).isLogZScaling();
			mainData = ((IRChart3D) chart).get3DData();
			if (type == ChartType.LEGO3D) {
				legoParams = ((IRLego3DChart) chart).getParams();
			}
			break;
		}
	}

	@Override
	protected Control buildContent() {
		TabFolder folder = new TabFolder(this, SWT.NONE);
		Form settingsForm = new Form(folder);
		TabItem tabSettings = new TabItem(folder, SWT.NONE);
		tabSettings.setText("Settings");
		tabSettings.setControl(settingsForm.panel);
		buildSettings(settingsForm);
		Form dataForm = new Form(folder);
		TabItem tabData = new TabItem(folder, SWT.NONE);
		tabData.setText("Data");
		tabData.setControl(dataForm.panel);
		buildData(dataForm);
		return folder;
	}

	/**
	 * buildChart reads the widgets made here for the same type, so a widget added for a type needs
	 * reading there too.
	 */
	private void buildSettings(Form f) {
		lcbBackground = f.color("Background", background);
		if (hasAxes()) {
			ltxTitle = f.text("Title", titles.getTitle());
			ltxXLabel = f.text("X axis label", titles.getXLabel());
			ltxYLabel = f.text("Y axis label", titles.getYLabel());
			chkVertical = f.check("Vertical", vertical);
			lcbGrid = f.color("Grid", gridColor);
		}
		if (type == ChartType.PIE) {
			// Pie shares ltxTitle with the axis charts; hasAxes excludes PIE, so only one of the
			// two assignments runs.
			ltxTitle = f.text("Title", pieParams.getTitle());
			chkAs3D = f.check("3D", pieParams.isAs3D());
			chkClockwise = f.check("Clockwise", pieParams.isClockwise());
			ltxAngle = f.text("Start angle", String.valueOf(pieParams.getStartAngle()));
		}
		// 3D charts get no colour button; the dialog's result replaces the field and is read at
		// save.
		if (!is3D()) {
			SWTUtils.addPushButton(f.panel, "Series Colors...", null, new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					seriesColors = SeriesColorDialog.editSeriesColors(getShell(), seriesColors,
							type == ChartType.PIE ? "Section" : "Series", settings);
				}
			});
		}
		if (type == ChartType.HIGHLOW) {
			// The combo lists AxisShared values in declaration order, so buildChart maps the index
			// back with values()[index].
			lcbAxisShared = f.combo("Shared axis", AxisShared.values(), highLowParams.getAxisShared().ordinal());
			lcbVolume = f.color("Volume", highLowParams.getVolumeColor());
			lcbUp = f.color("Up", highLowParams.getUpColor());
			lcbDown = f.color("Down", highLowParams.getDownColor());
		}
		if (is3D()) {
			chkLogZ = f.check("Logarithmic Z scaling", logZ);
		}
		if (type == ChartType.LEGO3D) {
			chkDrawBlocks = f.check("Draw blocks", legoParams.isDrawBlocks());
			chkLines = f.check("Lines while rotating", legoParams.isLinesWhileAmin());
			ltxSparsify = f.text("Bins while rotating", String.valueOf(legoParams.getSparsifyThreshold()));
		}
	}

	private void buildData(Form f) {
		switch (type) {
		case PIE:
			// mainData is null for a new chart, so both choices start empty.
			PieData pie = (PieData) mainData;
			lchValues = f.matrix("Values", pie == null ? null : pie.getValuesNamePackage(), new VectorFilterByType(
					MatrixType.NUMERIC));
			lchTexts = f.matrix("Texts", pie == null ? null : pie.getTextsNamePackage(), new VectorFilterByType(
					MatrixType.TEXT));
			break;
		case CATEGORY:
			// Index 0 means a prefix and 1 a text vector, as buildChart reads it; the prefix and
			// texts fields are both shown whatever the choice.
			boolean byTexts = mainData instanceof CategoryDataByTexts;
			lcbLabels = f.combo("Category labels", new String[] { "Prefix and number", "Texts of a vector" },
					byTexts ? 1 : 0);
			ltxPrefix = f.text("Prefix", mainData instanceof CategoryDataByPrefix ? ((CategoryDataByPrefix) mainData)
					.getPrefix() : "");
			lchTexts = f.matrix("Texts", byTexts ? ((CategoryDataByTexts) mainData).getTextsNamePackage() : null,
					new VectorFilterByType(MatrixType.TEXT));
			simpleDataEditor = new SimpleDataEditor(f.panel, projectGUI);
			simpleDataEditor.setLayoutData(new GridData(GridData.FILL_BOTH));
			try {
				// series holds SimpleData for category charts, so the array fits; a ChartException
				// is reported and building the tab goes on.
				simpleDataEditor.setSimpleData(series.toArray(new SimpleData[series.size()]));
			} catch (ChartException e) {
				MessageBoxAndLog.show(getShell(), "Chart Editor", "Showing the series got", e);
			}
			break;
		case LEGO3D:
		case SURFACE3D:
			Chart3DData data3D = (Chart3DData) mainData;
			lchValues = f.matrix("Z values", data3D == null ? null : data3D.getZNamePackage(), typeFilter());
			// A new 3D chart starts with from 0 and step 1 on both axes.
			Interval x = data3D == null ? new Interval(0, 1) : data3D.getXInterval();
			Interval y = data3D == null ? new Interval(0, 1) : data3D.getYInterval();
			// buildChart reads these by position: 0 X from, 1 X step, 2 Y from, 3 Y step.
			ltxIntervals = new LabelAndText[] { f.text("X from", String.valueOf(x.getFrom())),
					f.text("X step", String.valueOf(x.getStep())), f.text("Y from", String.valueOf(y.getFrom())),
					f.text("Y step", String.valueOf(y.getStep())) };
			break;
		// XY, TIME and HIGHLOW all edit their series in the table.
		default:
			tblSeries = new SeriesTable(f.panel);
			tblSeries.setLayoutData(new GridData(GridData.FILL_BOTH));
			break;
		}
	}

	/**
	 * Accepts the numeric matrices of any size (the z values of a 3D chart).
	 */
	private static ItemFilter typeFilter() {
		return new ItemFilter() {
			public boolean isValid(IRItem item) {
				// Used in a MATRIX choice, so the item is cast to IRMatrix; a RemoteException
				// counts as not valid.
				try {
					return ((IRMatrix) item).getMatrixType() == MatrixType.NUMERIC;
				} catch (RemoteException e) {
					return false;
				}
			}
		};
	}

	private static Color awt(LabelAndColorButton button) {
		return AWTColorSWTRGB.getAWTColorFromRGB(button.getCurrentColor());
	}

	/**
	 * Spaces around the text are trimmed before parsing, and the message quotes the raw text, e.g.
	 * The start angle "9o" is not a number.
	 */
	private static double number(LabelAndText text, String what) throws ChartException {
		try {
			return Double.parseDouble(text.getText().trim());
		} catch (NumberFormatException e) {
			throw new ChartException("The " + what + " \"" + text.getText() + "\" is not a number");
		}
	}

	/**
	 * Turns an empty matrix choice into the message save shows, e.g. Please choose the texts.
	 */
	private static NameAndPackage required(LabelAndItemChoice choice, String what) throws ChartException {
		if (choice.getNamePackage() == null) {
			throw new ChartException("Please choose the " + what);
		}
		return choice.getNamePackage();
	}

	/**
	 * Builds the chart from the widgets; a missing or wrong value gives ChartException.
	 */
	private Chart buildChart(NameAndPackage np) throws ChartException {
		// Checks run in argument order, so the first missing or bad field is the one reported.
		Color bg = awt(lcbBackground);
		if (type == ChartType.PIE) {
			return new PieChart(np, bg, new PieChartParams(chkAs3D.getSelection(), ltxTitle.getText(), number(ltxAngle,
					"start angle"), chkClockwise.getSelection(), seriesColors), new PieItem(new PieData(required(
					lchValues, "values"), required(lchTexts, "texts"))));
		}
		if (is3D()) {
			Chart3DItem item = new Chart3DItem(new Chart3DData(required(lchValues, "z values"), new Interval(number(
					ltxIntervals[0], "X from"), number(ltxIntervals[1], "X step")), new Interval(number(ltxIntervals[2],
					"Y from"), number(ltxIntervals[3], "Y step"))));
			if (type == ChartType.SURFACE3D) {
				return new Surface3DChart(np, bg, chkLogZ.getSelection(), item);
			}
			// The cast drops the fraction of the bins text, so 12.7 gives 12.
			return new Lego3DChart(np, bg, chkLogZ.getSelection(), new Lego3DChartParams(chkDrawBlocks.getSelection(),
					chkLines.getSelection(), (int) number(ltxSparsify, "bins while rotating")), item);
		}
		// Only the axis kinds get here; their title and grid widgets exist because buildSettings
		// made them under hasAxes.
		TitleSet newTitles = new TitleSet(ltxTitle.getText(), ltxXLabel.getText(), ltxYLabel.getText());
		SeriesColorsParams axes = new SeriesColorsParams(awt(lcbGrid), seriesColors);
		if (type == ChartType.CATEGORY) {
			// Index 0 is "Prefix and number"; otherwise the texts matrix is required.
			ICategoryData labels = lcbLabels.getSelectionIndex() == 0 ? new CategoryDataByPrefix(ltxPrefix.getText())
					: new CategoryDataByTexts(required(lchTexts, "texts"));
			SimpleData[] data = simpleDataEditor.getSimpleData();
			SimpleItem[] items = new SimpleItem[data.length];
			for (int i = 0; i < data.length; i++) {
				items[i] = new SimpleItem(data[i]);
			}
			return new CategoryChart(np, bg, newTitles, chkVertical.getSelection(), axes, new CategoryItem(labels),
					items);
		}
		// The table's own list, in display order, so Up and Down set the order of the series.
		List<Object[]> entries = tblSeries.getEntries();
		// Only the XY, time and high-low path checks for an empty list here.
		if (entries.isEmpty()) {
			throw new ChartException("Please add at least one series");
		}
		if (type == ChartType.XY) {
			NumericXYItem[] items = new NumericXYItem[entries.size()];
			for (int i = 0; i < items.length; i++) {
				items[i] = new NumericXYItem((INumericXYData) entries.get(i)[0], (AxisData) entries.get(i)[1]);
			}
			return new ChartXY(np, bg, newTitles, chkVertical.getSelection(), axes, items);
		}
		if (type == ChartType.TIME) {
			TimeItem[] items = new TimeItem[entries.size()];
			for (int i = 0; i < items.length; i++) {
				items[i] = new TimeItem((ITimeData) entries.get(i)[0], (AxisData) entries.get(i)[1]);
			}
			return new TimeChart(np, bg, newTitles, chkVertical.getSelection(), axes, items);
		}
		// Only HIGHLOW is left; the second element of each row is a HighLowChartItemType.
		HighLowItem[] items = new HighLowItem[entries.size()];
		for (int i = 0; i < items.length; i++) {
			items[i] = new HighLowItem((HighLowDataAbstract) entries.get(i)[0], (HighLowChartItemType) entries.get(i)[1]);
		}
		return new HighLowChart(np, bg, newTitles, chkVertical.getSelection(), axes, new HighLowChartParams(
				AxisShared.values()[lcbAxisShared.getSelectionIndex()], awt(lcbVolume), awt(lcbUp), awt(lcbDown)), items);
	}

	@Override
	protected void save() {
		try {
			// The chart is built before the name dialog, with the edited name or
			// NameAndPackage.zero, so bad input is reported before a name is asked.
			Chart chart = buildChart(editedName != null ? editedName : NameAndPackage.zero);
			NameAndPackage np = askName();
			// Cancelling the name dialog returns with the editor open.
			if (np == null) {
				return;
			}
			chart.setNamePackage(np);
			IRChart result = editedName == null ? projectGUI.getProject().addChart(chart) : projectGUI.getProject()
					.updateChart(chart);
			saved(result, np);
		} catch (ChartException e) {
			// Input errors show only their message; project and remote failures go through
			// MessageBoxAndLog.
			MessageBoxHandler.show(getShell(), SWT.ICON_ERROR | SWT.OK, "Chart Editor", e.getMessage());
		} catch (ProjectException e) {
			MessageBoxAndLog.show(getShell(), "Chart Editor", "Saving the chart got", e);
		} catch (RemoteException e) {
			MessageBoxAndLog.show(getShell(), "Chart Editor", "Saving the chart got", e);
		}
	}

	/**
	 * A column of labelled fields.
	 */
	private class Form {
		private Composite panel;

		Form(Composite parent) {
			panel = new Composite(parent, SWT.NONE);
			panel.setLayout(new GridLayout());
		}

		/**
		 * Stretches a control across the single grid column; checks and colour buttons are not
		 * passed through it.
		 */
		private <T extends Control> T fill(T control) {
			control.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			return control;
		}

		LabelAndText text(String label, String value) {
			LabelAndText text = fill(new LabelAndText(panel, label, LABEL_WIDTH, SWT.BORDER));
			// A null value, such as a missing title, shows as empty text.
			text.setText(value == null ? "" : value);
			return text;
		}

		Button check(String label, boolean value) {
			Button check = new Button(panel, SWT.CHECK);
			check.setText(label);
			check.setSelection(value);
			return check;
		}

		/**
		 * Values are shown by toString and selection is the starting index, so enum arrays and
		 * ordinals can be passed straight in.
		 */
		LabelAndCombo combo(String label, Object[] values, int selection) {
			String[] items = new String[values.length];
			for (int i = 0; i < items.length; i++) {
				items[i] = values[i].toString();
			}
			LabelAndCombo combo = fill(new LabelAndCombo(panel, label, items, LABEL_WIDTH, SWT.READ_ONLY | SWT.BORDER));
			combo.select(selection);
			return combo;
		}

		LabelAndColorButton color(String label, Color value) {
			LabelAndColorButton color = new LabelAndColorButton(panel, label, settings);
			color.setCurrentColor(AWTColorSWTRGB.getRGBFromAWTColor(value));
			return color;
		}

		LabelAndItemChoice matrix(String label, NameAndPackage value, ItemFilter filter) {
			LabelAndItemChoice choice = fill(new LabelAndItemChoice(panel, projectGUI, ItemType.MATRIX, label,
					LABEL_WIDTH, SWT.BORDER, filter, new MessageBoxExceptionListener(getShell(), "Choosing the " + label
							+ " matrix got", "Chart Editor")));
			// A null value leaves the choice empty, which required reports at save.
			if (value != null) {
				choice.setNamePackage(value);
			}
			return choice;
		}

		LabelAndDateText date(String label, Timestamp value) {
			LabelAndDateText date = fill(new LabelAndDateText(panel, label, LABEL_WIDTH, SWT.BORDER,
					new ImmutableMatrixFormat(projectGUI.getMainGUI().getGUISettings().getMatrixFormat()),
					DateTimePickerDialog.Type.DATE_AND_TIME, settings));
			date.setDate(value);
			return date;
		}
	}

	/**
	 * The series of an XY, time or high-low chart: one row per item with its descriptor and its
	 * axis data or high-low rendering.
	 */
	private class SeriesTable extends ListTable<Object[]> {
		/**
		 * Rows are copied from series once; after that the table's list is the source and series
		 * is not updated.
		 */
		SeriesTable(Composite parent) {
			super(parent, new String[] { "Series", "Data", "Drawn as" }, new double[] { 0.25, 0.55, 0.2 }, ChartEditor.this.settings);
			setItems(series.toArray(new Object[series.size()][]));
		}

		List<Object[]> getEntries() {
			return items;
		}

		@Override
		protected String nameOf(Object[] entry) {
			Object data = entry[0];
			if (data instanceof INumericXYData) {
				return ((INumericXYData) data).getName();
			}
			if (data instanceof ITimeData) {
				return ((ITimeData) data).getName();
			}
			return ((HighLowDataAbstract) data).getName();
		}

		@Override
		protected String[] toRow(Object[] entry) {
			// The third column shows the axis data's type for XY and time rows and the item type
			// for high-low rows.
			Object extra = entry[1];
			return new String[] { nameOf(entry), entry[0].toString(),
					extra instanceof AxisData ? ((AxisData) extra).getType().toString() : extra.toString() };
		}

		@Override
		protected Object[] editItem(final Object[] entry) {
			SeriesDialog dialog = new SeriesDialog(entry, this);
			new OKCancelDialog(getShell(), "Series of the " + type + " chart", "Ok", dialog, settings).open();
			return dialog.result;
		}
	}

	/**
	 * Edits one series: its name, the matrices it reads, where its x or time values come from
	 * (a matrix, or a start and a step) and how it is drawn.
	 */
	private class SeriesDialog implements IOKCancelDialogContent {
		private Object[] entry;
		private SeriesTable table;
		/**
		 * Set only by a successful okClicked.
		 */
		private Object[] result;
		private LabelAndText ltxName;
		private LabelAndItemChoice[] lchValues;
		private LabelAndCombo lcbSource;
		private LabelAndItemChoice lchX;
		private LabelAndText ltxFrom;
		private LabelAndDateText ldtStart;
		private LabelAndText ltxStep;
		private AxisDataPanel pnlAxis;
		private LabelAndCombo lcbItemType;

		SeriesDialog(Object[] entry, SeriesTable table) {
			this.entry = entry;
			this.table = table;
		}

		public void init(Shell shell, Composite parent, DialogSettings ds) {
			ds.getHelpHelper().addHelpToSWTWindow(parent, ChartEditor.this, ds);
			parent.setLayout(new GridLayout());
			Form f = new Form(parent);
			f.panel.setLayoutData(new GridData(GridData.FILL_BOTH));
			Object data = entry == null ? null : entry[0];
			ltxName = f.text("Name", entry == null ? "" : table.nameOf(entry));
			VectorFilterByType numeric = new VectorFilterByType(MatrixType.NUMERIC);
			// A new series (data null) starts with a matrix as the source of x or times.
			boolean byMatrix = data == null || data instanceof NumericXYDataByMatrix || data instanceof TimeDataByMatrix
					|| data instanceof HighLowDataByMatrix;
			if (type == ChartType.HIGHLOW) {
				HighLowDataAbstract hl = (HighLowDataAbstract) data;
				String[] names = { "High", "Low", "Open", "Close", "Volume (optional)" };
				// Five choices in a fixed order: build reads 0 high, 1 low, 2 open, 3 close and 4
				// volume, the only optional one.
				NameAndPackage[] values = hl == null ? new NameAndPackage[5] : new NameAndPackage[] {
						hl.getHighNamePackage(), hl.getLowNamePackage(), hl.getOpenNamePackage(),
						hl.getCloseNamePackage(), hl.getVolumeNamePackage() };
				lchValues = new LabelAndItemChoice[5];
				for (int i = 0; i < 5; i++) {
					lchValues[i] = f.matrix(names[i], values[i], numeric);
				}
			} else {
				NameAndPackage y = data instanceof INumericXYData ? ((INumericXYData) data).getYNamePackage()
						: data instanceof ITimeData ? ((ITimeData) data).getValuesNamePackage() : null;
				lchValues = new LabelAndItemChoice[] { f.matrix(type == ChartType.XY ? "Y values" : "Values", y, numeric) };
			}
			String x = type == ChartType.XY ? "X" : "Times";
			lcbSource = f.combo(x + " from", new String[] { "a matrix", "a start and a step" }, byMatrix ? 0 : 1);
			NameAndPackage xMatrix = data instanceof NumericXYDataByMatrix ? ((NumericXYDataByMatrix) data)
					.getXNamePackage() : data instanceof TimeDataByMatrix ? ((TimeDataByMatrix) data).getTimesNamePackage()
					: data instanceof HighLowDataByMatrix ? ((HighLowDataByMatrix) data).getTimesNamePackage() : null;
			// XY takes a numeric x vector; time and high-low take a date vector.
			lchX = f.matrix(x, xMatrix, new VectorFilterByType(type == ChartType.XY ? MatrixType.NUMERIC : MatrixType.DATE));
			if (type == ChartType.XY) {
				NumericXYDataByStep step = data instanceof NumericXYDataByStep ? (NumericXYDataByStep) data : null;
				ltxFrom = f.text("X from", step == null ? "0" : String.valueOf(step.getFrom()));
				ltxStep = f.text("X step", step == null ? "1" : String.valueOf(step.getStep()));
			} else {
				// A new time or high-low series starts today with a step of 86400000 ms, shown as
				// 86400 seconds.
				Timestamp start = data instanceof TimeDataByStep ? ((TimeDataByStep) data).getStart()
						: data instanceof HighLowDataByStep ? ((HighLowDataByStep) data).getStart() : TimestampUtil.today();
				long stepMillis = data instanceof TimeDataByStep ? ((TimeDataByStep) data).getStepMillis()
						: data instanceof HighLowDataByStep ? ((HighLowDataByStep) data).getStepMillis() : 86400000L;
				ldtStart = f.date("Start", start);
				// The step is edited in whole seconds; the millis are divided by 1000, so 1500 ms
				// shows as 1.
				ltxStep = f.text("Step (seconds)", String.valueOf(stepMillis / 1000));
			}
			if (type == ChartType.HIGHLOW) {
				lcbItemType = f.combo("Drawn as", HighLowChartItemType.values(), entry == null ? 0
						: ((HighLowChartItemType) entry[1]).ordinal());
			} else {
				pnlAxis = new AxisDataPanel(f.panel, AxisChartItemType.values());
				if (entry != null) {
					pnlAxis.setAxisData((AxisData) entry[1]);
				}
			}
		}

		/**
		 * Shows the message and returns false on bad input; returns true only once result holds
		 * the new entry.
		 */
		public boolean okClicked() {
			try {
				result = build();
				return true;
			} catch (ChartException e) {
				MessageBoxHandler.show(ltxName.getShell(), SWT.ICON_ERROR, "Chart Editor", e.getMessage());
				return false;
			} catch (ParseException e) {
				MessageBoxHandler.show(ltxName.getShell(), SWT.ICON_ERROR, "Chart Editor", "The start is not a date");
				return false;
			}
		}

		private Object[] build() throws ChartException, ParseException {
			String name = ltxName.getText().trim();
			// nameTaken skips the edited entry itself, so keeping a series' name is allowed, while
			// renaming B to A fails when A exists.
			if (name.length() == 0 || table.nameTaken(name, entry)) {
				throw new ChartException("Please enter a series name that no other series has");
			}
			NameAndPackage values = required(lchValues[0], type == ChartType.HIGHLOW ? "high values" : "values");
			boolean byMatrix = lcbSource.getSelectionIndex() == 0;
			// Only the chosen source is read: a matrix source ignores start and step, a step
			// source ignores the x matrix.
			NameAndPackage xMatrix = byMatrix ? required(lchX, type == ChartType.XY ? "X values" : "times") : null;
			if (type == ChartType.XY) {
				INumericXYData data = byMatrix ? new NumericXYDataByMatrix(name, xMatrix, values)
						: new NumericXYDataByStep(name, number(ltxFrom, "X from"), number(ltxStep, "X step"), values);
				return new Object[] { data, pnlAxis.getAxisData() };
			}
			Timestamp start = byMatrix ? null : ldtStart.getDate();
			// The seconds text is scaled to millis and truncated, e.g. 1.5 gives 1500 and 0.0004
			// gives 0.
			long stepMillis = byMatrix ? 0 : (long) (number(ltxStep, "step") * 1000);
			if (type == ChartType.TIME) {
				ITimeData data = byMatrix ? new TimeDataByMatrix(name, xMatrix, values) : new TimeDataByStep(name, start,
						stepMillis, values);
				return new Object[] { data, pnlAxis.getAxisData() };
			}
			NameAndPackage low = required(lchValues[1], "low values");
			NameAndPackage open = required(lchValues[2], "open values");
			NameAndPackage close = required(lchValues[3], "close values");
			// Volume may stay empty and is then passed as null.
			NameAndPackage volume = lchValues[4].getNamePackage();
			HighLowDataAbstract data = byMatrix ? new HighLowDataByMatrix(name, xMatrix, values, low, open, close,
					volume) : new HighLowDataByStep(name, start, stepMillis, values, low, open, close, volume);
			return new Object[] { data, HighLowChartItemType.values()[lcbItemType.getSelectionIndex()] };
		}

		/**
		 * Cancel always closes, leaving result null.
		 */
		public boolean cancelClicked() {
			return true;
		}
	}
}
