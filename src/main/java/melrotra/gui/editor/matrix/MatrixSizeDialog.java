/*
 * Asks the user for an initial matrix size in an OK/cancel dialog and remembers the last confirmed
 * size across dialog instances. show builds a DialogContent, wraps it in the dialog and opens it.
 * The content takes its spinner defaults from the static memento and writes the confirmed values
 * back into it. A confirmed dialog returns that memento; a cancelled one returns null.
 */
package melrotra.gui.editor.matrix;

import melrotra.gui.util.DialogHeader;
import melrotra.gui.util.DialogSettings;
import melrotra.gui.util.IOKCancelDialogContent;
import melrotra.gui.util.MessageBoxHandler;
import melrotra.gui.util.OKCancelDialog;
import melrotra.gui.util.SWTUtils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;

public class MatrixSizeDialog extends OKCancelDialog {

	/**
	 * Shared by every dialog and every caller; it is seeded once and after that changes only when
	 * OK is confirmed.
	 */
	private static MatrixSizeMemento size = null;

	private MatrixSizeDialog(Shell shell, String title,
			DialogContent content, MutableMatrixSize size,
			DialogSettings settings) {

		super(shell, title, "Ok", content, settings);

		// size memorization
		if (MatrixSizeDialog.size == null) {
			// Seeded only on first construction, so later calls ignore the passed size and reuse
			// the previously confirmed values.
			MatrixSizeDialog.size = new MatrixSizeMemento();
			MatrixSizeDialog.size.setNewSize(size.getMatrixSizeX(), size
					.getMatrixSizeY());
		} 

	}

	public static IMatrixSize show(Shell shell, MutableMatrixSize size,
			DialogSettings settings) {

		DialogContent content = new DialogContent();
		MatrixSizeDialog dialog = new MatrixSizeDialog(shell, "New Matrix Size",
				content, size, settings);

		// The returned object is the shared memento itself, so a later confirmation changes what
		// earlier callers already hold.
		return dialog.open() ? content.getSize() : null;
	}

	static class DialogContent implements IOKCancelDialogContent {

		Spinner spnSizeX;

		Spinner spnSizeY;

		private DialogContent() {
		}

		/**
		 * Returns false without storing anything when columns times rows exceeds
		 * MatrixEditor.MAX_CELLS. The spinner bounds cap the product at 1000 times 10000, or
		 * 10,000,000, so the multiplication cannot overflow.
		 */
		public boolean okClicked() {
			try {
				int sizex = spnSizeX.getSelection();
				int sizey = spnSizeY.getSelection();
				if(sizex*sizey > MatrixEditor.MAX_CELLS){
					MessageBoxHandler.show(spnSizeX.getShell(), SWT.ICON_WARNING, "Matrix creation", 
							"You cannot edit matrices with more than 100000 elements.\nVery big matrices can be generated as result of a function (for example fill, random)");
					return false;
				}
				// Writes into the static memento, which both getSize and the next dialog's spinner
				// defaults read.
				size.setNewSize(sizex, sizey);
				return true;

			} catch (NumberFormatException e) {
				return false;
			}
		}

		public boolean cancelClicked() {
			return true;
		}

		public void init(Shell shell, Composite composite,
				DialogSettings settings) {

			settings.getHelpHelper().addHelpToSWTWindow(shell, this, settings);

			composite.setLayout(new GridLayout(2, false));

			new DialogHeader(composite, "Give an initial size\n"
					+ "to the matrix.\n"
					+ "The size can be\n"
					+ "changed in the editor.", false, settings);

			Group sizeGroup = new Group(composite, SWT.NONE);
			sizeGroup.setText("Matrix Size");
			sizeGroup
					.setLayoutData(new GridData(GridData.FILL_BOTH));
			sizeGroup.setLayout(new GridLayout());
			
			Group columns = new Group(sizeGroup, SWT.NONE);
			columns.setText("Number of columns");
			columns.setLayout(new FillLayout());
			// Columns run from 1 to 1000 in steps of 1 and start from the remembered width; rows
			// below allow up to 10000.
			spnSizeX = SWTUtils.addSpinner(columns, SWT.BORDER, 1, 1000, 1,
					size.getMatrixSizeX());
			columns.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			
			Group rows = new Group(sizeGroup, SWT.NONE);
			rows.setText("Number of rows");
			rows.setLayout(new FillLayout());
			spnSizeY = SWTUtils.addSpinner(rows, SWT.BORDER,
					1, 10000, 1, size.getMatrixSizeY());
			rows.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
						
			Composite bottomButtons = new Composite(sizeGroup, SWT.NONE);
			bottomButtons.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			RowLayout rowLayout = new RowLayout(SWT.HORIZONTAL);
			rowLayout.justify = true;
			bottomButtons.setLayout(rowLayout);
			
			// The presets only move the spinners; nothing is stored until OK is confirmed.
			SWTUtils.addPushButton(bottomButtons, "1x1", null, new SelectionAdapter(){

				public void widgetSelected(SelectionEvent e) {
					spnSizeX.setSelection(1);
					spnSizeY.setSelection(1);
					
				}
			});
			// Leaves the row count untouched.
			SWTUtils.addPushButton(bottomButtons, "1 column", null, new SelectionAdapter(){

				public void widgetSelected(SelectionEvent e) {
					spnSizeX.setSelection(1);				
				}
			});
		}

		public IMatrixSize getSize() {
			return size;
		}

	}

}
