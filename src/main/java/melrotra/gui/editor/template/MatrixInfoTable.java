/*
 * Edits an ordered list of the input or output matrix slots of a template. The strategy decides
 * which kind: it builds each slot, gives the array type and supplies the word used in dialog
 * texts. The two factories differ only in filling the table with existing slots. editItem opens a
 * modal dialog per slot and checks the name, and getMatricesDefinitions returns the slots in an
 * array of the strategy's kind.
 */
package melrotra.gui.editor.template;

import melrotra.gui.editor.ListTable;
import melrotra.gui.util.DialogSettings;
import melrotra.gui.util.IOKCancelDialogContent;
import melrotra.gui.util.LabelAndCombo;
import melrotra.gui.util.LabelAndText;
import melrotra.gui.util.MessageBoxHandler;
import melrotra.gui.util.OKCancelDialog;
import melrotra.item.template.MatrixInfo;
import melrotra.item.type.MatrixType;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * Table of the input or output matrix slots of a template, in slot order: name, matrix type and
 * description of each. Names are checked while editing: not empty and not repeated.
 */
public class MatrixInfoTable extends ListTable<MatrixInfo> {
	private IMatrixInfoTableStrategy strategy;

	private MatrixInfoTable(Composite parent, IMatrixInfoTableStrategy strategy, DialogSettings settings) {
		super(parent, new String[] { "Name", "Type", "Description" }, new double[] { 0.3, 0.2, 0.5 }, settings);
		this.strategy = strategy;
	}

	public static MatrixInfoTable newMatrixInfoTable(Composite parent, IMatrixInfoTableStrategy strategy,
			DialogSettings settings) {
		return new MatrixInfoTable(parent, strategy, settings);
	}

	public static MatrixInfoTable editMatrixInfoTable(Composite parent, MatrixInfo[] infos,
			IMatrixInfoTableStrategy strategy, DialogSettings settings) {
		MatrixInfoTable table = new MatrixInfoTable(parent, strategy, settings);
		table.setItems(infos);
		return table;
	}

	/**
	 * The slots in table order, in an array of the strategy's type.
	 */
	public MatrixInfo[] getMatricesDefinitions() {
		// toArray fills the strategy's array when it has exactly the list's size, so the result
		// has the runtime type InputMatrixInfo[] or OutputMatrixInfo[] and callers can cast it.
		return items.toArray(strategy.newArray(items.size()));
	}

	@Override
	protected String nameOf(MatrixInfo item) {
		return item.getName();
	}

	@Override
	protected String[] toRow(MatrixInfo item) {
		return new String[] { item.getName(), item.getMatrixType().toString(), item.getInfo() };
	}

	@Override
	protected MatrixInfo editItem(final MatrixInfo item) {
		// Holds the slot built on OK; it stays null on cancel, and that null is what editItem
		// returns then.
		final MatrixInfo[] result = new MatrixInfo[1];
		IOKCancelDialogContent content = new IOKCancelDialogContent() {
			private LabelAndText ltxName;
			private LabelAndCombo lcbType;
			private LabelAndText ltxDescription;

			public void init(Shell shell, Composite parent, DialogSettings ds) {
				ds.getHelpHelper().addHelpToSWTWindow(parent, MatrixInfoTable.this, ds);
				parent.setLayout(new GridLayout());
				ltxName = new LabelAndText(parent, "Name", 80, SWT.BORDER);
				// The type names are listed in declaration order, so combo index i is the type of
				// ordinal i. Both select(ordinal) below and values()[index] on OK depend on that.
				String[] types = new String[MatrixType.values().length];
				for (int i = 0; i < types.length; i++) {
					types[i] = MatrixType.values()[i].toString();
				}
				lcbType = new LabelAndCombo(parent, "Type", types, 80, SWT.READ_ONLY | SWT.BORDER);
				ltxDescription = new LabelAndText(parent, "Description", 80, SWT.BORDER);
				GridData data = new GridData(GridData.FILL_HORIZONTAL);
				data.widthHint = 300;
				ltxDescription.setLayoutData(data);
				ltxName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				if (item != null) {
					ltxName.setText(item.getName());
					lcbType.select(item.getMatrixType().ordinal());
					ltxDescription.setText(item.getInfo());
				}
			}

			public boolean okClicked() {
				String name = ltxName.getText().trim();
				// The name is trimmed first, so a name of blanks only counts as empty. An empty
				// name, or one that nameTaken reports for the edited item, keeps the dialog open.
				if (name.length() == 0 || nameTaken(name, item)) {
					MessageBoxHandler.show(ltxName.getShell(), SWT.ICON_ERROR, "Matrix Definition",
							"Please enter a name that no other " + strategy.getKind() + " matrix has");
					return false;
				}
				// Built by the strategy, so the new slot is of the same kind as the rest of the
				// table.
				result[0] = strategy.build(name, MatrixType.values()[lcbType.getSelectionIndex()],
						ltxDescription.getText());
				return true;
			}

			public boolean cancelClicked() {
				return true;
			}
		};
		new OKCancelDialog(getShell(), "Definition of an " + strategy.getKind() + " matrix", "Ok", content, settings)
				.open();
		return result[0];
	}
}
