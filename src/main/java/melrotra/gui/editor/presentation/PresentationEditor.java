/*
 * Lets the user build or change a presentation as a list of blocks, each naming a matrix, a row, a
 * column and an alignment. The two factories make the editor, and editPresentation first reads the
 * name and blocks of the remote presentation. Both then build the GUI, whose content is a
 * BlockTable filled from initialBlocks. Each row is added or changed through a modal dialog in
 * editItem. save needs at least one block and a name from askName, then adds the presentation when
 * editedName is null and updates it otherwise.
 */
package melrotra.gui.editor.presentation;

import java.rmi.RemoteException;

import melrotra.gui.GUIException;
import melrotra.gui.editor.ListTable;
import melrotra.gui.editor.ProjectItemEditor;
import melrotra.gui.project.ProjectGUI;
import melrotra.gui.util.DialogSettings;
import melrotra.gui.util.IOKCancelDialogContent;
import melrotra.gui.util.LabelAndCombo;
import melrotra.gui.util.LabelAndItemChoice;
import melrotra.gui.util.LabelAndSpinner;
import melrotra.gui.util.MessageBoxAndLog;
import melrotra.gui.util.MessageBoxExceptionListener;
import melrotra.gui.util.MessageBoxHandler;
import melrotra.gui.util.OKCancelDialog;
import melrotra.gui.viewer.presentation.AlignmentTranslator;
import melrotra.item.NameAndPackage;
import melrotra.item.presentation.PresentationBlock;
import melrotra.item.presentation.PresentationData;
import melrotra.item.project.ProjectException;
import melrotra.item.type.ItemType;
import melrotra.remote.ri.presentation.IRPresentation;
import melrotra.remote.util.RemoteItemHelp;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Editor of a presentation: the matrices it shows, each placed with its top-left cell at a row and
 * a column of the presentation grid, with an alignment of its cells.
 */
public class PresentationEditor extends ProjectItemEditor {
	/**
	 * Parallel to ALIGNMENT_NAMES: combo index i stands for ALIGNMENTS[i], so both arrays must
	 * keep the same length and order.
	 */
	private static final int[] ALIGNMENTS = { SWT.LEFT, SWT.CENTER, SWT.RIGHT };
	private static final String[] ALIGNMENT_NAMES = { "Left", "Center", "Right" };
	/**
	 * Empty for a new presentation, so its table starts with no rows. editPresentation replaces it
	 * with the stored blocks before the GUI is built, since BlockTable reads it only when it is
	 * constructed.
	 */
	private PresentationBlock[] initialBlocks = new PresentationBlock[0];
	private BlockTable tblBlocks;

	private PresentationEditor(Shell shell, ProjectGUI projectGUI) {
		super(shell, projectGUI, ItemType.PRESENTATION);
	}

	public static PresentationEditor newPresentation(Shell shell, ProjectGUI projectGUI, String initialPackage)
			throws GUIException {
		PresentationEditor editor = new PresentationEditor(shell, projectGUI);
		// No editedName is set here, which later makes save add a new presentation rather than
		// update one.
		editor.initialPackage = initialPackage;
		editor.buildGUI("Create a presentation.\n\nAdd the matrices it shows and where their first cell goes.");
		return editor;
	}

	public static PresentationEditor editPresentation(Shell shell, ProjectGUI projectGUI,
			IRPresentation presentation) throws GUIException {
		PresentationEditor editor = new PresentationEditor(shell, projectGUI);
		// A remote failure while reading ends as a GUIException before any widget is built, so no
		// half-filled editor is returned.
		try {
			editor.editedName = presentation.getNamePackage();
			editor.initialBlocks = presentation.getData().getBlocks();
		} catch (RemoteException e) {
			throw new GUIException("Reading the presentation " + RemoteItemHelp.getNamePackage(presentation) + " got",
					e);
		}
		editor.buildGUI("Edit the presentation " + editor.editedName
				+ ".\n\nAdd the matrices it shows and where their first cell goes.");
		return editor;
	}

	@Override
	protected Control buildContent() {
		tblBlocks = new BlockTable(this);
		return tblBlocks;
	}

	@Override
	protected void save() {
		// Checked before the name is asked, so a presentation with no blocks never reaches the
		// project.
		if (tblBlocks.getBlocks().length == 0) {
			MessageBoxHandler.show(getShell(), SWT.ICON_ERROR | SWT.OK, "Presentation Editor",
					"Please add at least one matrix");
			return;
		}
		try {
			NameAndPackage np = askName();
			// A null name means the naming was abandoned; nothing is saved and saved is not
			// called.
			if (np == null) {
				return;
			}
			// Both branches send the same blocks; editedName alone decides between adding a new
			// item and updating the edited one.
			PresentationData data = new PresentationData(tblBlocks.getBlocks());
			IRPresentation presentation = editedName == null ? projectGUI.getProject().addPresentation(np, data)
					: projectGUI.getProject().updatePresentation(np, data);
			saved(presentation, np);
		} catch (ProjectException e) {
			MessageBoxAndLog.show(getShell(), "Presentation Editor", "Saving the presentation got", e);
		} catch (RemoteException e) {
			MessageBoxAndLog.show(getShell(), "Presentation Editor", "Saving the presentation got", e);
		}
	}

	/**
	 * The blocks of the presentation: matrix, row, column and alignment.
	 */
	private class BlockTable extends ListTable<PresentationBlock> {
		BlockTable(Composite parent) {
			// Four column titles with one width weight each; the weights add up to 1.
			super(parent, new String[] { "Matrix", "Row", "Column", "Alignment" }, new double[] { 0.5, 0.15, 0.15,
					0.2 }, PresentationEditor.this.settings);
			setItems(initialBlocks);
		}

		PresentationBlock[] getBlocks() {
			// A new array in table order, so changing the array does not change the table's rows.
			return items.toArray(new PresentationBlock[items.size()]);
		}

		@Override
		protected String nameOf(PresentationBlock item) {
			return item.getMatrix().toString();
		}

		@Override
		protected String[] toRow(PresentationBlock item) {
			return new String[] { item.getMatrix().toString(), String.valueOf(item.getRow()),
					String.valueOf(item.getColumn()), item.getAlignment().toString() };
		}

		@Override
		protected PresentationBlock editItem(final PresentationBlock item) {
			// A one-element array lets the anonymous dialog content hand back the block it builds.
			// It stays null unless OK passes the check, so a cancel makes editItem return null.
			final PresentationBlock[] result = new PresentationBlock[1];
			IOKCancelDialogContent content = new IOKCancelDialogContent() {
				private LabelAndItemChoice lchMatrix;
				private LabelAndSpinner lspRow;
				private LabelAndSpinner lspColumn;
				private LabelAndCombo lcbAlignment;

				public void init(Shell shell, Composite parent, DialogSettings ds) {
					ds.getHelpHelper().addHelpToSWTWindow(parent, PresentationEditor.this, ds);
					parent.setLayout(new GridLayout());
					lchMatrix = new LabelAndItemChoice(parent, projectGUI, ItemType.MATRIX, "Matrix", 80, SWT.BORDER,
							null, new MessageBoxExceptionListener(shell, "Choosing the matrix got",
									"Presentation Editor"));
					GridData data = new GridData(GridData.FILL_HORIZONTAL);
					data.widthHint = 350;
					lchMatrix.setLayoutData(data);
					lspRow = new LabelAndSpinner(parent, "Row", 0, 10000, 10, 80, SWT.BORDER);
					lspColumn = new LabelAndSpinner(parent, "Column", 0, 10000, 10, 80, SWT.BORDER);
					lcbAlignment = new LabelAndCombo(parent, "Alignment", ALIGNMENT_NAMES, 80, SWT.READ_ONLY
							| SWT.BORDER);
					// The fields are filled from a block only when an existing block is edited; a
					// new block starts from the widgets' own defaults.
					if (item != null) {
						lchMatrix.setNamePackage(item.getMatrix());
						lspRow.setSelection(item.getRow());
						lspColumn.setSelection(item.getColumn());
						// The stored alignment is mapped to its SWT constant and then to its combo
						// index, e.g. SWT.CENTER selects index 1, Center. An alignment that maps
						// to none of the three leaves the combo unselected.
						int align = AlignmentTranslator.toSWT(item.getAlignment());
						for (int i = 0; i < ALIGNMENTS.length; i++) {
							if (ALIGNMENTS[i] == align) {
								lcbAlignment.select(i);
							}
						}
					}
				}

				public boolean okClicked() {
					// A block needs a matrix; returning false keeps the dialog open so the user
					// can pick one.
					if (lchMatrix.getNamePackage() == null) {
						MessageBoxHandler.show(lchMatrix.getShell(), SWT.ICON_ERROR, "Presentation Editor",
								"Please choose a matrix");
						return false;
					}
					// The combo index goes back through ALIGNMENTS, e.g. index 2 gives SWT.RIGHT,
					// which fromSWT turns into the block's alignment.
					result[0] = new PresentationBlock(lchMatrix.getNamePackage(), lspRow.getSelection(), lspColumn
							.getSelection(), AlignmentTranslator.fromSWT(ALIGNMENTS[lcbAlignment.getSelectionIndex()]));
					return true;
				}

				public boolean cancelClicked() {
					return true;
				}
			};
			// result[0] is read right after open returns, which relies on the dialog being modal.
			new OKCancelDialog(getShell(), "Matrix of the presentation", "Ok", content, settings).open();
			return result[0];
		}
	}
}
