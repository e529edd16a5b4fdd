/*
 * Shows a dialog where the user builds a SimpleData from a series name, a numeric vector/matrix in
 * the project, and axis settings. showNew and showEdit each create a SimpleDialog, open it and
 * return its data field. showEdit seeds that field first, so init pre-fills the widgets. okClicked
 * checks the input and fetches the chosen matrix to confirm it is numeric before it replaces data.
 * On any failure it shows an error and returns false. Cancel leaves data alone, so showNew returns
 * null and showEdit returns the object it was given.
 */
package melrotra.gui.editor.chart.subpanel;

import java.rmi.RemoteException;

import melrotra.gui.project.ProjectGUI;
import melrotra.gui.util.DialogHeader;
import melrotra.gui.util.DialogSettings;
import melrotra.gui.util.IOKCancelDialogContent;
import melrotra.gui.util.LabelAndItemChoice;
import melrotra.gui.util.LabelAndText;
import melrotra.gui.util.MessageBoxAndLog;
import melrotra.gui.util.MessageBoxExceptionListener;
import melrotra.gui.util.MessageBoxHandler;
import melrotra.gui.util.OKCancelDialog;
import melrotra.item.NameAndPackage;
import melrotra.item.chart.ChartException;
import melrotra.item.chart.data.shared.SimpleData;
import melrotra.item.matrix.filter.VectorFilterByType;
import melrotra.item.project.ProjectException;
import melrotra.item.type.AxisChartItemType;
import melrotra.item.type.ItemType;
import melrotra.item.type.MatrixType;
import melrotra.remote.ri.matrix.IRMatrix;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * Contructs a dialog which enables the user to construct a SimpleData using the project associated with the ProjectGUI used in the constructor
 *
 */
public class SimpleDataDialogHandler extends OKCancelDialog {

	private SimpleDataDialogHandler(Shell parent, SimpleDialog sd, String title, DialogSettings ds) {
		super(parent, title, "Ok", sd, ds);
	}

	/**
	 * Shows a dialog to get a new SimpleData object
	 * 
	 */
	public static SimpleData showNew(Shell parent, final ProjectGUI pg){
		SimpleDialog sd = new SimpleDialog(pg);
		// The result of open() is not used; a null return is how the caller learns that nothing
		// was built.
		new SimpleDataDialogHandler(parent, sd, "Add Simple Data", pg.getDialogSettings()).open();
		return sd.getData();
	}
	
	/**
	 * Shows a dialog to edit a SimpleData
	 * 
	 */
	public static SimpleData showEdit(Shell parent, final ProjectGUI pg, SimpleData sdListed) {
		SimpleDialog sd = new SimpleDialog(pg);
		SimpleDataDialogHandler sddh = new SimpleDataDialogHandler(parent, sd, "Edit Simple Data", pg.getDialogSettings());
		// Must come before open(), because init reads data to fill in the fields.
		sd.setData(sdListed);
		sddh.open();
		return sd.getData();
	}

	public static class SimpleDialog implements IOKCancelDialogContent {

		LabelAndText ltxSeriesName;
		private LabelAndItemChoice lchValues;
		private SimpleData data;
		private ProjectGUI projectGUI;
		private AxisDataPanel pnlAxis;

		private SimpleDialog(ProjectGUI projectGUI){
			this.projectGUI = projectGUI;
		}

		public SimpleData getData() {
			return data;
		}

		public void setData(SimpleData simpledata) {
			this.data = simpledata;
		}

		@Override
		public boolean okClicked() {
			// Trimmed, so a name made only of blanks counts as empty and is rejected below.
			String seriesName = ltxSeriesName.getText().trim();
			NameAndPackage values = lchValues.getNamePackage();
			Shell shell = ltxSeriesName.getShell();
			if (seriesName.length() == 0 || values == null) {
				MessageBoxHandler.show(shell, SWT.ICON_ERROR, "Error", "Choose series name and values");
				return false;
			}
			// The outer catch handles a RemoteException thrown by any remote call in this block
			// and reports it like the project failure.
			try {
				IRMatrix m;
				try {
					// The matrix is fetched only to check its type; the SimpleData built below
					// keeps just the name and package.
					m = projectGUI.getProject().getMatrix(values);
				} catch (ProjectException e1) {
					MessageBoxAndLog.show(shell, "Error", "Getting the values matrix got ", e1);
					return false;
				}
				if (m.getMatrixType() != MatrixType.NUMERIC) {
					MessageBoxHandler.show(shell, SWT.ICON_ERROR, "Error", "The matrix " + values + " is not numeric");
					return false;
				}
				try {
					// This is the only assignment of data. Any earlier return false leaves the
					// previous value in place (null for a new entry, the original when editing).
					data = new SimpleData(seriesName, values, pnlAxis.getAxisData());
				} catch (ChartException e) {
					MessageBoxAndLog.show(shell, "Error", "Creating the simple data got", e);
					return false;
				}
			} catch (RemoteException e) {
				MessageBoxAndLog.show(shell, "Error", "Getting the values matrix got ", e);
				return false;
			}
			return true;
		}

		@Override
		public boolean cancelClicked() {
			return true;
		}

		@Override
		public void init(Shell parent, Composite toFill, final DialogSettings ds) {
			ds.getHelpHelper().addHelpToSWTWindow(parent, this, ds);
			toFill.setLayout(new GridLayout());
			new DialogHeader(toFill, "Select the series name\nand the vector/matrix\nthat the series shows.",
					true, ds)
				.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

			// Label column width in pixels; the name field's width hint is three times this, 270
			// pixels.
			int LABELWIDTH = 90;
			ltxSeriesName = new LabelAndText(toFill, "Series Name", LABELWIDTH, SWT.BORDER);
			GridData gdltxSeriesName = new GridData(GridData.FILL_HORIZONTAL);
			gdltxSeriesName.widthHint = LABELWIDTH * 3;
			ltxSeriesName.setLayoutData(gdltxSeriesName);
			lchValues = new LabelAndItemChoice(toFill, projectGUI, ItemType.MATRIX, "Values", LABELWIDTH, SWT.BORDER,
				new VectorFilterByType(MatrixType.NUMERIC),
				new MessageBoxExceptionListener(parent, "Choosing the values matrix got", "chart"));
			// Copies the chosen matrix name into the series name only while that field is blank,
			// so a name the user typed is never overwritten.
			lchValues.addNameAndPackageSelectionListener(new LabelAndItemChoice.NameAndPackageSelectionListener() {

				@Override
				public void selected(NameAndPackage nap) {
					if (ltxSeriesName.getText().trim().length() == 0) {
						ltxSeriesName.setText(nap.getName());
					}
				}
			});
			GridData gdSrcValues = new GridData(GridData.FILL_HORIZONTAL);
			lchValues.setLayoutData(gdSrcValues);
			// The axis panel offers every AxisChartItemType value.
			pnlAxis = new AxisDataPanel(toFill, AxisChartItemType.values());
			pnlAxis.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

			// In edit mode, every widget starts with the existing entry's values.
			if(data != null){
				ltxSeriesName.setText(data.getSeriesName());
				lchValues.setNamePackage(data.getValuesNamePackage());
				pnlAxis.setAxisData(data.getAxisData());
			}
		}
	}
}
