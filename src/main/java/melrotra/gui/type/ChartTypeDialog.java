package melrotra.gui.type;

import melrotra.gui.util.DialogHeader;
import melrotra.gui.util.DialogSettings;
import melrotra.gui.util.IOKCancelDialogContent;
import melrotra.gui.util.OKCancelDialog;
import melrotra.item.type.ChartType;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

/** It lets the user choose a ChartType. */
public class ChartTypeDialog {
//-------------------------------------------------------------------------------------------------
	private class DialogContent implements IOKCancelDialogContent {
		/// Current chart type of the chart
		private ChartType type = null;
	
		/// Chart type list
		private List lstType;
	
		/** Constructor */
		public DialogContent(ChartType type) {
			this.type = type;
		}
		
		/** The user clicks the Ok button. This sets the selected chart type. */
		@Override public boolean okClicked() {
			// The list holds every ChartType in values() order, so the row index is also the
			// ordinal.
			type = ChartType.values()[lstType.getSelectionIndex()];
			return true;
		}
	
		/** The user clicks the Cancel button. This clears the selected chart type. */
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
			DialogHeader header = new DialogHeader(parent, "Choose the Chart type." + "\n"
										+ "\n" + "The required Chart can be of" + "\n"
										+ "any type. Please choose one.", true, dialogSettings);
			header.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	
			/// Create the list
			lstType = new List(parent, SWT.BORDER | SWT.READ_ONLY);
			lstType.setLayoutData(new GridData(GridData.FILL_BOTH));
			
			// This loop variable shadows the field, and past the loop type again means the field.
			for (ChartType type : ChartType.values()) {
				lstType.add(type.toString());
			}
	
			/// Initially select the current chart type
			if (type != null) {
				// The row index equals the ordinal because rows were added in values() order.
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
	
		/** Returns the selected chart type. */
		public ChartType getType() {
			return type;
		}
	}
	
	/// Dialog content
	private DialogContent content;
	
	/// Dialog
	private OKCancelDialog dialog;

//-------------------------------------------------------------------------------------------------

	/** Constructor */
	private ChartTypeDialog(Shell parent, String title, ChartType type, DialogSettings dialogSettings) {
		// The content is built before the dialog that owns it, and both are used only through
		// show().
		content = new DialogContent(type);
		dialog = new OKCancelDialog(parent, title, "Ok", content, dialogSettings);
	}
	
	/** Runs the dialog for choosing a chart type and returns the selected chart type. 
	 *  @param parent Dialog parent.
	 *  @param title Dialog title.
	 *  @param type the initially selected chart type.
	 *  @return the selected chart type, or null if the user cancels the dialog.
	 */
	public static ChartType show(Shell parent, String title, ChartType type, DialogSettings dialogSettings) {
		ChartTypeDialog dialog = new ChartTypeDialog(parent, title, type, dialogSettings);
		
		dialog.dialog.open(); 

		// This is read after open() returns: either the type chosen on Ok, or null after Cancel.
		return dialog.content.getType();
	}
}
