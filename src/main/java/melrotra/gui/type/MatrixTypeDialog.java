package melrotra.gui.type;

import java.util.EnumSet;

import melrotra.gui.util.DialogHeader;
import melrotra.gui.util.DialogSettings;
import melrotra.gui.util.IOKCancelDialogContent;
import melrotra.gui.util.OKCancelDialog;
import melrotra.item.type.MatrixType;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

/** It lets the user choose a MatrixType. Only the elementary types are offered:
 *  numeric, text, date, boolean.
 */
public class MatrixTypeDialog {
//-------------------------------------------------------------------------------------------------
	private class DialogContent implements IOKCancelDialogContent {
		/// Current type of the matrix
		private MatrixType type = null;
	
		/// Type list
		private List lstType;
	
		/** Constructor */
		public DialogContent(MatrixType type) {
			this.type = type;
		}
		
		/** The user clicks the Ok button. This sets the selected matrix type. */
		@Override public boolean okClicked() {
			// The row index is used directly as an ordinal of MatrixType.values(). The test
			// expects row 2 to give DATE.
			type = MatrixType.values()[lstType.getSelectionIndex()];
			return true;
		}
	
		/** The user clicks the Cancel button. This clears the selected matrix type. */
		@Override public boolean cancelClicked() {
			// A null type makes show() return null.
			type = null;
			return true;
		}
	
		/** Builds the dialog content. */
		@Override public void init(Shell shell, Composite parent, DialogSettings dialogSettings) {
			dialogSettings.getHelpHelper().addHelpToSWTWindow(shell, this, dialogSettings);
	
			/// Create a layout for the parent widget
			parent.setLayout(new GridLayout());
	
			/// Create the header
			DialogHeader header = new DialogHeader(parent, "Choose the matrix type." + "\n"
										+ "\n" + "The required matrix can be of"
										+ "\n" + "any type. Please choose one.", true, dialogSettings);
			header.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	
			/// Create the list
			lstType = new List(parent, SWT.BORDER | SWT.READ_ONLY);
			lstType.setLayoutData(new GridData(GridData.FILL_BOTH));
			
			// EnumSet iterates in declaration order, not in the order given to of(), so the rows
			// follow MatrixType ordinals. The loop variable shadows the field.
			for (MatrixType type : EnumSet.of(MatrixType.NUMERIC, MatrixType.TEXT, MatrixType.DATE, MatrixType.BOOLEAN)) {
				lstType.add(type.toString());
			}
	
			/// Initially select the current matrix type
			if (type != null) {
				// Selects by ordinal, which matches the row only for the four types added above.
				lstType.select(type.ordinal());
			} else {
				lstType.select(0);
			}
			lstType.addSelectionListener(new SelectionAdapter() {
												public void widgetDefaultSelected(SelectionEvent event) {
													// Double-click or Enter on the list acts like Ok.
													// The outer dialog field is already set, because
													// init only runs when the dialog opens.
													dialog.okOrCancelAction(true);
												};
											 });
		}
	
		/** Returns the selected matrix type. */
		public MatrixType getType() {
			return type;
		}
	}
	
	/// Dialog content
	private DialogContent content;
	
	/// Dialog
	private OKCancelDialog dialog;

//-------------------------------------------------------------------------------------------------

	/** Constructor */
	private MatrixTypeDialog(Shell parent, String title, MatrixType type, DialogSettings dialogSettings) {
		// The content is built before the dialog that owns it, and both are used only through
		// show().
		content = new DialogContent(type);
		dialog = new OKCancelDialog(parent, title, "Ok", content, dialogSettings);
	}
	
	/** Runs the dialog for choosing a matrix type and returns the selected matrix type. 
	 *  @param parent Dialog parent.
	 *  @param title Dialog title.
	 *  @param type the initially selected matrix type.
	 *  @return the selected matrix type, or null if the user cancels the dialog.
	 */
	public static MatrixType show(Shell parent, String title, MatrixType type, DialogSettings dialogSettings) {
		MatrixTypeDialog dialog = new MatrixTypeDialog(parent, title, type, dialogSettings);
		
		dialog.dialog.open(); 

		// This is read after open() returns: either the type chosen on Ok, or null after Cancel.
		return dialog.content.getType();
	}
}
