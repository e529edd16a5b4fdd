/*
 * Lets the user edit a typed grid of cell texts in an SWT table and store it as a matrix. The
 * factories fill cells either with the type's default value or from the matrix's current data, and
 * buildContent copies cells into the table; from then on the table, not cells, holds the values. A
 * TableCursor with a ControlEditor gives in-place editing, and toolbar adapters add or remove rows
 * and columns, paste clipboard cells and write titles. Typed and pasted values pass the type's
 * verifier. save parses every table text back into objects, asks for a name, and either adds a new
 * matrix or replaces the edited one's data.
 */
package melrotra.gui.editor.matrix;

import java.rmi.RemoteException;
import java.text.ParseException;
import java.util.logging.Logger;

import melrotra.gui.GUIException;
import melrotra.gui.editor.ProjectItemEditor;
import melrotra.gui.editor.matrix.addremove.AddColumnSelectionAdapter;
import melrotra.gui.editor.matrix.addremove.AddRowsOrColumns;
import melrotra.gui.editor.matrix.addremove.AddRowsSelectionAdapter;
import melrotra.gui.editor.matrix.addremove.RemoveColumnSelectionAdapter;
import melrotra.gui.editor.matrix.addremove.RemoveRowSelectionAdapter;
import melrotra.gui.editor.matrix.header.ColumnHeaderWriter;
import melrotra.gui.editor.matrix.header.IHeaderWriter;
import melrotra.gui.editor.matrix.header.RowHeaderWriter;
import melrotra.gui.editor.matrix.type.AddHowMany;
import melrotra.gui.editor.matrix.type.AddWhere;
import melrotra.gui.editor.matrix.verifier.IMatrixVerifier;
import melrotra.gui.editor.matrix.verifier.MatrixVerifierFactory;
import melrotra.gui.project.ProjectGUI;
import melrotra.gui.util.ClipboardMatrixHelper;
import melrotra.gui.util.MessageBoxAndLog;
import melrotra.gui.util.MessageBoxHandler;
import melrotra.gui.viewer.presentation.AlignmentTranslator;
import melrotra.item.NameAndPackage;
import melrotra.item.errors.ArgumentException;
import melrotra.item.matrix.MatrixData;
import melrotra.item.matrix.MatrixException;
import melrotra.item.matrix.format.IMatrixFormat;
import melrotra.item.matrix.format.ImmutableMatrixFormat;
import melrotra.item.matrix.format.ParseTimestamp;
import melrotra.item.matrix.memory.IMatrixMemory;
import melrotra.item.matrix.memory.MatrixMemoryFlyweight;
import melrotra.item.matrix.safe.SafeException;
import melrotra.item.matrix.string.ObjectStringAdapter;
import melrotra.item.project.ProjectException;
import melrotra.item.type.ItemType;
import melrotra.item.type.MatrixType;
import melrotra.remote.ri.matrix.IRMatrix;
import melrotra.remote.util.RemoteItemHelp;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ControlEditor;
import org.eclipse.swt.custom.TableCursor;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Editor of a base matrix, new or existing. Column 0 of the table shows the row numbers and data
 * columns start at 1, titled by their table index. Cells are typed and checked with the verifier
 * of the matrix type; Save writes the values and the size into the project.
 */
public class MatrixEditor extends ProjectItemEditor {
	private static Logger log = Logger.getLogger("melrotra.gui.editor.matrix");
	/**
	 * paste refuses to grow the table past this many data cells, counted as rows times data
	 * columns.
	 */
	static final int MAX_CELLS = 100000;
	private MatrixType type;
	/**
	 * Null for a new matrix; save uses this to choose between adding a matrix and replacing its
	 * data.
	 */
	private IRMatrix matrix;
	private IMatrixFormat format;
	private IMatrixVerifier verifier;
	/**
	 * Initial texts indexed [row][column]; they are read only while the table is built.
	 */
	private String[][] cells;
	Table table;
	TableCursor cursor;

	/** Set when no verifier exists for the type; the editor then has no content. */
	private ArgumentException verifierError;

	/**
	 * A missing verifier is stored rather than thrown, so each factory can decide how to report
	 * it.
	 */
	private MatrixEditor(Shell shell, ProjectGUI projectGUI, MatrixType type) {
		super(shell, projectGUI, ItemType.MATRIX);
		this.type = type;
		format = new ImmutableMatrixFormat(projectGUI.getMainGUI().getGUISettings().getMatrixFormat());
		try {
			verifier = MatrixVerifierFactory.getMatrixVerifier(type, format);
		} catch (ArgumentException e) {
			verifierError = e;
		}
	}

	/**
	 * A grid of sizeY rows by sizeX columns, filled with the type's default value.
	 */
	public static MatrixEditor newMatrix(final Shell shell, ProjectGUI projectGUI, MatrixType type,
			String initialPackage, int sizeX, int sizeY) {
		MatrixEditor editor = new MatrixEditor(shell, projectGUI, type);
		if (editor.verifierError != null) {
			// The window opens empty and closes at once, after the message.
			MessageBoxAndLog.show(shell, "Matrix Editor", "Building the editor for a " + type + " matrix got",
					editor.verifierError);
			// asyncExec runs the close after this method returns, so the caller still receives an
			// editor object.
			shell.getDisplay().asyncExec(new Runnable() {
				public void run() {
					shell.close();
				}
			});
			return editor;
		}
		editor.initialPackage = initialPackage;
		// buildContent takes the column count from cells[0], so this needs a sizeY of at least 1.
		editor.cells = new String[sizeY][sizeX];
		for (String[] row : editor.cells) {
			java.util.Arrays.fill(row, editor.verifier.getDefaultValue());
		}
		editor.buildGUI("Enter the values of the new " + type + " matrix.\nAdd or remove rows and columns, or paste "
				+ "cells, with the toolbar.\nSave asks for the name of the matrix.");
		return editor;
	}

	/**
	 * Shows the current values of a base matrix; Save replaces its values and size.
	 */
	public static MatrixEditor editMatrix(Shell shell, ProjectGUI projectGUI, IRMatrix matrix) throws GUIException {
		try {
			MatrixData data = matrix.buildData();
			MatrixEditor editor = new MatrixEditor(shell, projectGUI, data.getMatrixType());
			if (editor.verifierError != null) {
				throw new GUIException("Building the editor of " + RemoteItemHelp.getNamePackage(matrix) + " got",
						editor.verifierError);
			}
			editor.matrix = matrix;
			editor.editedName = matrix.getNamePackage();
			// The values arrive as one flat array. The type's memory adapter picks the value at
			// (x, y), and each value is formatted with the editor's own format so save can parse
			// it back the same way.
			IMatrixMemory memory = MatrixMemoryFlyweight.getAdapter(editor.type);
			Object[] values = data.getValuesAsObjArr();
			editor.cells = new String[data.getSizeY()][data.getSizeX()];
			for (int y = 0; y < data.getSizeY(); y++) {
				for (int x = 0; x < data.getSizeX(); x++) {
					editor.cells[y][x] = ObjectStringAdapter.format(memory.convertValueToObject(values, x, y),
							editor.type, editor.format);
				}
			}
			editor.buildGUI("Edit the values of the matrix " + editor.editedName
					+ ".\nAdd or remove rows and columns, or paste cells, with the toolbar.");
			return editor;
		} catch (RemoteException e) {
			throw new GUIException("Reading the matrix " + RemoteItemHelp.getNamePackage(matrix) + " got", e);
		} catch (SafeException e) {
			throw new GUIException("Reading the matrix " + RemoteItemHelp.getNamePackage(matrix) + " got", e);
		}
	}

	@Override
	protected Control buildContent() {
		Composite content = new Composite(this, SWT.NONE);
		content.setLayout(new GridLayout());
		// One bar for rows, one for columns and one for the cells, wrapped as the width requires.
		Composite tools = new Composite(content, SWT.NONE);
		tools.setLayout(new RowLayout());
		tools.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		ToolBar toolBar = new ToolBar(tools, SWT.FLAT);
		ToolBar columnsBar = new ToolBar(tools, SWT.FLAT);
		ToolBar cellsBar = new ToolBar(tools, SWT.FLAT);
		table = new Table(content, SWT.BORDER | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL);
		table.setLayoutData(new GridData(GridData.FILL_BOTH));
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		// Column 0 holds the row numbers, so data column x is table column x + 1 throughout this
		// class. Row numbers start at 0, while column titles start at 1.
		new TableColumn(table, SWT.NONE).setWidth(50);
		int align = AlignmentTranslator.toSWT(verifier.getDefaultAlignment());
		for (int x = 0; x < cells[0].length; x++) {
			TableColumn column = new TableColumn(table, align);
			column.setText(String.valueOf(x + 1));
			column.setWidth(verifier.getDefaultCellWidth());
		}
		// The row-number column is shaded so it stands apart from the data cells.
		Color shade = getDisplay().getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW);
		for (int y = 0; y < cells.length; y++) {
			TableItem item = new TableItem(table, SWT.NONE);
			item.setText(0, String.valueOf(y));
			item.setBackground(0, shade);
			for (int x = 0; x < cells[y].length; x++) {
				item.setText(x + 1, cells[y][x]);
			}
		}
		// The cursor is built after the rows exist, because it selects row 0, column 1 at once.
		buildCursor();
		String def = verifier.getDefaultValue();
		int width = verifier.getDefaultCellWidth();
		tool(toolBar, "Row Before", "addrow", new AddRowsSelectionAdapter(table, AddWhere.BEFORE, AddHowMany.ONE, def,
				settings));
		tool(toolBar, "Row After", "addrow", new AddRowsSelectionAdapter(table, AddWhere.AFTER, AddHowMany.ONE, def,
				settings));
		tool(toolBar, "Rows...", "addrow", new AddRowsSelectionAdapter(table, AddWhere.AFTER, AddHowMany.MANY, def,
				settings));
		tool(toolBar, "Remove Row", "delrow", new RemoveRowSelectionAdapter(table, true, settings));
		tool(toolBar, "Remove Rows...", "delrow", new RemoveRowSelectionAdapter(table, false, settings));
		tool(columnsBar, "Column Before", "addrow", new AddColumnSelectionAdapter(table, cursor, AddWhere.BEFORE,
				AddHowMany.ONE, def, width, settings));
		tool(columnsBar, "Column After", "addrow", new AddColumnSelectionAdapter(table, cursor, AddWhere.AFTER,
				AddHowMany.ONE, def, width, settings));
		tool(columnsBar, "Columns...", "addrow", new AddColumnSelectionAdapter(table, cursor, AddWhere.AFTER,
				AddHowMany.MANY, def, width, settings));
		// Only the column removals are wrapped by keepingTexts; the add adapters are used as they
		// are.
		tool(columnsBar, "Remove Column", "delrow", keepingTexts(new RemoveColumnSelectionAdapter(table, cursor, 1, true,
				settings)));
		tool(columnsBar, "Remove Columns...", "delrow", keepingTexts(new RemoveColumnSelectionAdapter(table, cursor, 1,
				false, settings)));
		tool(cellsBar, "Paste", "import", new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				paste(ClipboardMatrixHelper.stringMatrixFromClipboard(getDisplay()));
			}
		});
		tool(cellsBar, "Column Titles", "text", new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				writeHeader(new ColumnHeaderWriter(table, verifier, 1), false);
			}
		});
		tool(cellsBar, "Row Titles", "text", new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				writeHeader(new RowHeaderWriter(table, verifier), true);
			}
		});
		return content;
	}

	/**
	 * Runs a column removal, then writes each row's texts back by column: SWT's TableItem keeps the
	 * texts it returns by index and does not shift them when a column in the middle is disposed.
	 */
	private SelectionListener keepingTexts(final SelectionListener remove) {
		return new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Texts are saved per column object, and each column is then looked up in the new
				// column list. For example, removing column 2 of 4 moves old column 3 to index 2,
				// and its texts are written there; a removed column gives -1 and is skipped.
				TableColumn[] before = table.getColumns();
				String[][] texts = new String[table.getItemCount()][before.length];
				for (int y = 0; y < texts.length; y++) {
					for (int x = 0; x < before.length; x++) {
						texts[y][x] = table.getItem(y).getText(x);
					}
				}
				remove.widgetSelected(e);
				java.util.List<TableColumn> after = java.util.Arrays.asList(table.getColumns());
				for (int x = 0; x < before.length; x++) {
					int column = after.indexOf(before[x]);
					for (int y = 0; column >= 0 && y < texts.length; y++) {
						table.getItem(y).setText(column, texts[y][x]);
					}
				}
			}
		};
	}

	private void tool(ToolBar toolBar, String text, String image, SelectionListener listener) {
		ToolItem item = new ToolItem(toolBar, SWT.PUSH);
		item.setText(text);
		item.setImage(settings.getImagePool().getImage(image));
		item.addSelectionListener(listener);
	}

	/**
	 * The cursor moves over the data cells only; the row under it is also the table selection,
	 * which the row adapters read. A typed key starts editing if it can begin a valid value.
	 */
	private void buildCursor() {
		cursor = new TableCursor(table, SWT.NONE);
		final ControlEditor cellEditor = new ControlEditor(cursor);
		cellEditor.grabHorizontal = true;
		cellEditor.grabVertical = true;
		// Starts on the first data cell rather than on the row-number column.
		cursor.setSelection(0, 1);
		table.setSelection(0);
		cursor.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				keepOffHeader();
			}

			public void widgetDefaultSelected(SelectionEvent e) {
				startEdit(cellEditor, null);
			}
		});
		cursor.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.keyCode == SWT.F2) {
					startEdit(cellEditor, null);
				} else if (e.character != 0 && !Character.isISOControl(e.character)
						&& verifier.firstCharacterIsValid(e.character)) {
					startEdit(cellEditor, String.valueOf(e.character));
				}
			}
		});
	}

	private void keepOffHeader() {
		TableItem row = cursor.getRow();
		if (row != null) {
			int index = table.indexOf(row);
			// Landing on column 0 snaps the cursor to column 1 of the same row.
			if (cursor.getColumn() < 1) {
				cursor.setSelection(index, 1);
			}
			table.setSelection(index);
		}
	}

	private void startEdit(ControlEditor cellEditor, String initial) {
		final TableItem row = cursor.getRow();
		final int column = cursor.getColumn();
		// Without a row, or on the row-number column, there is nothing to edit.
		if (row == null || column < 1) {
			return;
		}
		final Text text = new Text(cursor, SWT.NONE);
		// Enter or Escape and a later focus loss can each reach finishEdit. This one-element array
		// is shared by the listeners, so only the first of them acts.
		final boolean[] done = new boolean[1];
		text.setText(initial != null ? initial : row.getText(column));
		// Puts the caret at the end, so typing continues the text.
		text.setSelection(text.getText().length());
		text.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.character == SWT.CR || e.character == SWT.ESC) {
					finishEdit(text, done, row, column, e.character == SWT.CR);
				}
			}
		});
		text.addTraverseListener(new TraverseListener() {
			public void keyTraversed(TraverseEvent e) {
				// Escape cancels the cell edit only, instead of closing the editor window.
				if (e.detail == SWT.TRAVERSE_ESCAPE) {
					e.doit = false;
				}
			}
		});
		text.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				// Leaving the cell commits the text, as Enter does.
				finishEdit(text, done, row, column, true);
			}
		});
		cellEditor.setEditor(text);
		text.setFocus();
	}

	private void finishEdit(Text text, boolean[] done, TableItem row, int column, boolean commit) {
		if (done[0]) {
			return;
		}
		// The flag is set before dispose, so a focus event raised during disposal returns at once.
		done[0] = true;
		String value = text.getText();
		text.dispose();
		// The row may have been removed while the edit was open; the value is then dropped.
		if (commit && !row.isDisposed()) {
			setCell(table.indexOf(row), column, value);
		}
		cursor.setFocus();
		cursor.redraw();
	}

	/**
	 * Writes a typed value into a cell, or refuses it with a message when the verifier does not
	 * accept it. column is the table column (data starts at 1).
	 */
	boolean setCell(int row, int column, String value) {
		// A refused value leaves the cell unchanged and returns false.
		if (!verifier.finalValueIsValid(value)) {
			MessageBoxHandler.show(getShell(), SWT.ICON_ERROR | SWT.OK, "Matrix Editor", "The value \"" + value
					+ "\" is not valid in a " + type + " matrix");
			return false;
		}
		table.getItem(row).setText(column, value);
		return true;
	}

	/**
	 * Pastes cells from the cursor on, growing the table when they do not fit. Values the
	 * verifier refuses are left out and counted.
	 */
	void paste(String[][] data) {
		if (data == null || data.length == 0) {
			MessageBoxHandler.show(getShell(), SWT.ICON_ERROR | SWT.OK, "Matrix Editor", "The clipboard holds no cells");
			return;
		}
		// Pasting starts at the selected row and the cursor column, falling back to row 0 and data
		// column 1.
		int row0 = Math.max(table.getSelectionIndex(), 0);
		int col0 = Math.max(cursor.getColumn(), 1);
		int width = 0;
		for (String[] line : data) {
			width = Math.max(width, line.length);
		}
		// Example: with 10 rows and 3 data columns, a start at row 8, column 2 and a paste 4 rows
		// by 3 columns, rows = max(10, 12) = 12 and cols = max(3, 1 + 3) = 4.
		int rows = Math.max(table.getItemCount(), row0 + data.length);
		int cols = Math.max(table.getColumnCount() - 1, col0 - 1 + width);
		// The limit applies to the grown table size, not to the number of pasted cells.
		if (rows * cols > MAX_CELLS) {
			MessageBoxHandler.show(getShell(), SWT.ICON_ERROR | SWT.OK, "Matrix Editor",
					"You cannot edit matrices with more than " + MAX_CELLS + " elements");
			return;
		}
		if (rows > table.getItemCount()) {
			// Missing rows and columns are added after the current last ones and filled with the
			// default value.
			AddRowsOrColumns.addNRows(table.getItemCount() - 1, rows - table.getItemCount(), AddWhere.AFTER, table,
					verifier.getDefaultValue());
		}
		if (cols > table.getColumnCount() - 1) {
			AddRowsOrColumns.addNColumns(table.getColumnCount() - 1, cols - table.getColumnCount() + 1,
					AddWhere.AFTER, table, verifier.getDefaultCellWidth(), verifier.getDefaultValue());
		}
		int refused = 0;
		for (int y = 0; y < data.length; y++) {
			// Short clipboard rows write only the cells they have, and refused cells keep their
			// previous texts.
			for (int x = 0; x < data[y].length; x++) {
				if (verifier.finalValueIsValid(data[y][x])) {
					table.getItem(row0 + y).setText(col0 + x, data[y][x]);
				} else {
					refused++;
				}
			}
		}
		if (refused > 0) {
			MessageBoxHandler.show(getShell(), SWT.ICON_WARNING | SWT.OK, "Matrix Editor", refused
					+ " pasted values are not valid in a " + type + " matrix and were left out");
		}
	}

	/**
	 * Writes the clipboard's first row (or its only column, for row titles) as titles.
	 */
	private void writeHeader(IHeaderWriter writer, boolean transposeColumn) {
		String[][] data = ClipboardMatrixHelper.stringMatrixFromClipboard(getDisplay());
		if (data == null || data.length == 0) {
			MessageBoxHandler.show(getShell(), SWT.ICON_ERROR | SWT.OK, "Matrix Editor", "The clipboard holds no cells");
			return;
		}
		// A single column of several rows becomes one row, so row titles can come from a copied
		// column; any other shape passes through unchanged.
		if (transposeColumn && data.length > 1 && data[0].length == 1) {
			String[] column = new String[data.length];
			for (int i = 0; i < column.length; i++) {
				column[i] = data[i][0];
			}
			data = new String[][] { column };
		}
		writer.writeHeader(data);
	}

	/**
	 * The verifier check comes first, so the parsers only see accepted text. Each type is parsed
	 * with the same format used to show it, and numbers are trimmed first.
	 */
	private Object parse(String text) throws ParseException {
		if (!verifier.finalValueIsValid(text)) {
			throw new ParseException(text, 0);
		}
		switch (type) {
		case NUMERIC:
			return Double.valueOf(format.getDecimalFormat().parse(text.trim()).doubleValue());
		case DATE:
			return ParseTimestamp.parse(text, format);
		case BOOLEAN:
			return Boolean.valueOf(format.getBooleanFormat().parse(text));
		default:
			return text;
		}
	}

	@Override
	protected void save() {
		// One object per data cell; table column 0 is left out.
		Object[][] values = new Object[table.getItemCount()][table.getColumnCount() - 1];
		for (int y = 0; y < values.length; y++) {
			for (int x = 0; x < values[y].length; x++) {
				String text = table.getItem(y).getText(x + 1);
				try {
					values[y][x] = parse(text);
				} catch (ParseException e) {
					// The first text that cannot be parsed stops the save before any name is
					// asked. The message counts rows from 0 and columns from 1, as the table shows
					// them.
					MessageBoxHandler.show(getShell(), SWT.ICON_ERROR | SWT.OK, "Matrix Editor", "The value \"" + text
							+ "\" in row " + y + ", column " + (x + 1) + " is not valid in a " + type + " matrix");
					return;
				}
			}
		}
		try {
			NameAndPackage np = askName();
			if (np == null) {
				return;
			}
			// The same data either creates a new matrix or replaces the edited one's values and
			// size. When editing, result stays the original matrix object.
			MatrixData data = MatrixData.fromRows(np, type, values);
			IRMatrix result = matrix;
			if (matrix == null) {
				result = projectGUI.getProject().addMatrix(data);
			} else {
				matrix.setData(data);
			}
			log.fine("Saved the matrix " + np);
			saved(result, np);
		} catch (RemoteException e) {
			MessageBoxAndLog.show(getShell(), "Matrix Editor", "Saving the matrix got", e);
		} catch (SafeException e) {
			MessageBoxAndLog.show(getShell(), "Matrix Editor", "Saving the matrix got", e);
		} catch (ProjectException e) {
			MessageBoxAndLog.show(getShell(), "Matrix Editor", "Saving the matrix got", e);
		} catch (MatrixException e) {
			MessageBoxAndLog.show(getShell(), "Matrix Editor", "Saving the matrix got", e);
		}
	}
}
