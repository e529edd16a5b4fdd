package melrotra.gui.viewer.matrix;

import java.util.logging.Level;
import java.util.logging.Logger;

import melrotra.gui.GUIException;
import melrotra.gui.MainGUI;
import melrotra.gui.export.menu.IExport;
import melrotra.gui.print.PrintTable;
import melrotra.gui.util.ClipboardMatrixHelper;
import melrotra.gui.util.DialogSettings;
import melrotra.gui.util.IImagePool;
import melrotra.gui.util.MessageBoxAndLog;
import melrotra.gui.util.SWTUtils;
import melrotra.gui.util.TableSelection;
import melrotra.gui.util.TableWithRowHeader;
import melrotra.gui.util.ToolBarWithMenu;
import melrotra.gui.util.ToolItemMenuAdapter;
import melrotra.gui.util.dynamicmenu.DynamicMenuException;
import melrotra.gui.util.dynamicmenu.DynamicMenuHelper;
import melrotra.gui.util.dynamicmenu.IDynamicMenu;
import melrotra.gui.util.dynamicmenu.IDynamicMenuListener;
import melrotra.gui.util.virtualtable.IVirtualTable;
import melrotra.gui.util.virtualtable.VirtualTableColumnsResizer;
import melrotra.gui.util.virtualtable.VirtualTableException;
import melrotra.gui.viewer.BoldCellWhenSelected;
import melrotra.gui.viewer.CacheException;
import melrotra.item.NameAndPackage;
import melrotra.item.errors.ArgumentException;
import melrotra.item.events.message.MessageType;
import melrotra.item.matrix.format.IMatrixFormat;
import melrotra.item.matrix.format.ImmutableMatrixFormat;
import melrotra.item.matrix.string.ObjectStringAdapter;
import melrotra.item.type.MatrixType;
import melrotra.remote.ri.matrix.IRMatrix;
import melrotra.remote.util.RemoteItemHelp;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * The matrix viewer display a matrix as a table.
 */
public class MatrixViewer implements ICacheListener
{
	/**
	 * Messages about column alignment that cannot be read are logged here rather than shown.
	 */
	private static Logger log = Logger.getLogger("matrixViewer");

	/**
	 * Set once in the constructor. The dispose listener cleans it up and detaches it from this
	 * viewer.
	 */
	private MatrixViewerCache cache;
	private Composite panel;

	private TableWithRowHeader table;
	private Label lblInfo;
	private BoldCellWhenSelected boldCell;
	/**
	 * Snapshot of the settings format taken at construction, used for every cell shown and for
	 * fitting columns.
	 */
	private IMatrixFormat format;
	private MatrixType type;

	private MainGUI mainGUI;

	/**
	 * Builds the panel, then the cache, then sizes the table from the matrix. Any CacheException
	 * becomes a GUIException.
	 */
	public MatrixViewer(Composite parent, IRMatrix matr, MainGUI mainGUI)
			throws GUIException
	{
		try
		{
			this.mainGUI = mainGUI;
			// The table is built before the cache exists. This is fine because it has no rows
			// until changedAllAction below, so SetData cannot fire yet.
			buildGUI(parent);
			format = new ImmutableMatrixFormat(mainGUI.getGUISettings()
					.getMatrixFormat());
			// Create the cache
			cache = new MatrixViewerCache(matr, format);
			// The cache already loaded its first data in its constructor while it had no listener.
			// The initial fill therefore comes from the explicit call below, not from an event.
			cache.setCacheListener(this);
			type = cache.getType();

			// Init with the current matrix
			changedAllAction(cache.getColumnCount(), cache.getRowCount());
			// On disposal, detach from the remote matrix and from the cache so later change events
			// do not reach a disposed table.
			table.getTable().addDisposeListener(new DisposeListener()
			{
				public void widgetDisposed(DisposeEvent e)
				{
					cache.cleanup();
					cache.setCacheListener(null);
				}
			});

		}
		catch (CacheException ex)
		{
			// The dispose listener is not added yet, so the cache is released here.
			if (cache != null)
				cache.cleanup();
			throw new GUIException("Building the matrix view for the matrix "
					+ RemoteItemHelp.getNamePackage(matr) + " got", ex);
		}
	}

	/**
	 * Build the popup menu.
	 */
	private void buildPopupMenu()
	{
		Shell shell = panel.getShell();
		Menu popup = new Menu(shell, SWT.POP_UP);
		SWTUtils.addPushMenu(popup, "Copy",
				mainGUI.getImagePool().getImage("copy"), true,
				new SelectionAdapter()
				{
					public void widgetSelected(SelectionEvent evt)
					{
						copyToClipboard();
					}
				});

		table.getTable().setMenu(popup);
	}

	/**
	 * Build the toolbar.
	 */
	private void buildToolbar()
	{
		IImagePool imagePool = mainGUI.getImagePool();

		ToolBarWithMenu toolbarWithMenu = new ToolBarWithMenu(panel,
				SWT.FLAT | SWT.RIGHT);
		ToolBar toolbar = toolbarWithMenu.getToolBar();
		toolbar.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));

		// Resize column button
		SWTUtils.addToolItem(toolbar, SWT.PUSH, "Fit Columns", imagePool
				.getImage("resize"), new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent evt)
			{
				fitColumns();
			}
		});

		ToolItem toolItem = SWTUtils.addToolItem(toolbar, SWT.DROP_DOWN,
				"Export", imagePool.getImage("export"), null);
		Menu dropDownMenu = new Menu(panel.getShell(), SWT.POP_UP);
		toolItem.addSelectionListener(new ToolItemMenuAdapter(toolItem,
				dropDownMenu, toolbar));

		buildExportMenu(dropDownMenu);

		// Print button
		SWTUtils.addToolItem(toolbar, SWT.PUSH, "Print", imagePool
				.getImage("print"), new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent evt)
			{
				print();
			}
		});
	}

	/**
	 * Add the export items to the given menu.
	 */
	public void buildExportMenu(Menu parent)
	{
		try
		{
			// Menu entries come from the IExport implementations found under this package, which
			// is why the selection listener can cast to IExport.
			DynamicMenuHelper.addMenuItems(parent, "melrotra.gui.export.menu",
					IExport.class, new IDynamicMenuListener()
					{
						public void menuSelected(IDynamicMenu menu)
						{
							// Export passes the current settings format, not the snapshot in the
							// format field. Failures go to the message view instead of being
							// thrown.
							try
							{
								((IExport) menu)
										.startExport(panel.getShell(),
												new ViewedMatrixForExport(
														cache),
												cache.getMatrixNamePackage(),
												mainGUI.getGUISettings()
														.getMatrixFormat(),
												mainGUI.getDialogSettings());
							}
							catch (CacheException ex)
							{
								mainGUI.getMessageView().addMessage(
										"MatrixViewer",
										"Exporting the matrix content got", ex);
							}
						}
					}, mainGUI.getImagePool());

		}
		catch (DynamicMenuException ex)
		{
			mainGUI.getMessageView().addMessage("MatrixViewer",
					"Adding the export submenus got", ex);
		}
	}

	/**
	 * Copy the selected rows and columns to an other matrix.
	 * 
	 * @param table
	 *            The table that contains the selection
	 * @return The matrix that contains the selection. It return null if the
	 *         selection is empty.
	 */
	public static String[][] copySelectionToMatrix(TableWithRowHeader table)
	{
		// Rows are copied in selection order. Columns are indexed as TableWithRowHeader numbers
		// them.
		int[] rowIndexes = table.getTable().getSelectionIndices();
		int rowCount = rowIndexes.length;

		if (rowCount > 0)
		{
			int columnCount = table.getColumnCount();
			String[][] arr = new String[rowCount][columnCount];

			for (int i = 0; i < rowCount; i++)
			{
				TableWithRowHeader.TableItemWithHeader item = table
						.getItem(rowIndexes[i]);

				for (int j = 0; j < columnCount; j++)
					arr[i][j] = item.getText(j);
			}

			return arr;
		}
		else
			return null;
	}

	/**
	 * Build the GUI.
	 */
	private void buildGUI(Composite parent)
	{
		// The default GridLayout has one column, so creation order is layout order: toolbar, then
		// table, then info label.
		panel = new Composite(parent, SWT.NONE);
		DialogSettings dialogSettings = mainGUI.getDialogSettings();
		dialogSettings.getHelpHelper().addHelpToSWTWindow(panel, this,
				dialogSettings);
		panel.setLayout(new GridLayout());

		// Toolbar
		buildToolbar();

		// Table
		Table tableTmp = new Table(panel, SWT.VIRTUAL | SWT.FULL_SELECTION
				| SWT.MULTI | SWT.BORDER);
		tableTmp.setLinesVisible(true);
		tableTmp.setHeaderVisible(true);
		GridData gdTable = new GridData(GridData.FILL_BOTH);
		tableTmp.setLayoutData(gdTable);
		table = new TableWithRowHeader(tableTmp);

		// Selected cell
		boldCell = new BoldCellWhenSelected(tableTmp);

		// Info label
		lblInfo = new Label(panel, SWT.BORDER);
		lblInfo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		tableTmp.addMouseListener(new MouseAdapter()
		{
			public void mouseDown(MouseEvent e)
			{
				Point colRow = TableSelection
						.columnAndRowFromPointForFullSelectionTable(
								table.getTable(), e.x, e.y);
				// A click outside any cell gives null and leaves the label unchanged.
				if (colRow != null)
				{
					boldCell.selected(colRow);

					// Raw column 0 holds the row header, so it gets no coordinates. Other columns
					// are shown in matrix numbering.
					if (colRow.x > 0)
					{
						lblInfo.setText("("
								+ TableWithRowHeader.fromTableX(colRow.x) + ","
								+ colRow.y + ") in (" + table.getColumnCount()
								+ "," + table.getTable().getItemCount() + ")");
					}
					else
					{
						lblInfo.setText("");
					}
				}
			}
		});

		// Fill the virtual rows on demand from the cache
		tableTmp.addListener(SWT.SetData, new Listener()
		{
			public void handleEvent(Event e)
			{
				TableItem item = (TableItem) e.item;
				// Virtual table: rows are filled only when SWT first needs them. Fetching a row
				// through the cache marks it as shown, so later per-cell changes for it are
				// delivered.
				int row = table.getTable().indexOf(item);
				
				// SWT also asks for the rows being removed by setItemCount, with no index left.
				if (row < 0)
					return;
				Object[] arrValues = cache.getRow(row);
				TableWithRowHeader.TableItemWithHeader itemTmp = table
						.getItem(row);

				for (int i = 0; i < arrValues.length; i++)
				{
					Object value = arrValues[i];
					// Uses the type read at construction, so a later type change of the matrix is
					// not reflected here.
					itemTmp.setText(i, ObjectStringAdapter.format(value,
							type, format));
				}
			}
		});

		buildPopupMenu();

		tableTmp.setFocus();
	}

	/**
	 * Called when values in the cache have changed. Changes the values in the
	 * viewer. The method is thread safe and do not requires an other
	 * synchronization object.
	 * 
	 * @param arrEvent
	 *            the changed cells with their values already formated
	 */
	public void changedValues(final CacheEvent[] arrEvent)
	{
		// Checked before asyncExec because the panel's display cannot be used once the widgets are
		// disposed. It is checked again inside because disposal can happen before the runnable
		// executes.
		if (table.getTable().isDisposed())
			return;

		// The cache calls this while holding its own lock. asyncExec keeps that thread from
		// waiting on the UI thread, which may itself be blocked on the cache lock in getRow.
		panel.getDisplay().asyncExec(new Runnable()
		{
			public void run()
			{
				if (table.getTable().isDisposed())
					return;

				changedValuesAction(arrEvent);
			}
		});
	}

	/**
	 * Update async the view.
	 */
	private void changedValuesAction(CacheEvent[] arrEvents)
	{
		panel.setCursor(panel.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
		for (int i = 0; i < arrEvents.length; i++)
		{
			CacheEvent event = arrEvents[i];
			String value = event.getValue();
			// A null value is reported and skipped. The remaining events in the array are still
			// applied.
			if (value != null)
			{
				int tableX = event.getX();
				int tableY = event.getY();

				TableWithRowHeader.TableItemWithHeader itemTmp = table
						.getItem(tableY);

				// The event row may no longer exist in the table, for example after a resize. Such
				// cells are ignored.
				if (itemTmp != null)
				{
					itemTmp.setText(tableX, value);
				}
			}
			else
			{
				mainGUI.getMessageView().addMessage(MessageType.ERROR,
						"Matrix Viewer", "The value is null");
			}
		}

		panel.setCursor(null);
	}

	/**
	 * Called when the whole matrix in the cache has changed. Rebuilds the
	 * viewer. The method is thread safe and do not requires an other
	 * synchronization object.
	 * 
	 * @param newSizeX
	 *            The new column count
	 * @param newSizeY
	 *            The new row count
	 */
	public void changedAll(final int newSizeX, final int newSizeY)
	{
		if (table.getTable().isDisposed())
			return;

		panel.getDisplay().asyncExec(new Runnable()
		{
			public void run()
			{
				if (table.getTable().isDisposed())
					return;

				changedAllAction(newSizeX, newSizeY);
			}
		});
	}

	/**
	 * Update async the view.
	 */
	private void changedAllAction(int newSizeX, int newSizeY)
	{
		Table tableTmp = table.getTable();

		panel.setCursor(panel.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
		// Update the column count
		int curColCount = table.getColumnCount();
		if (curColCount < newSizeX)
			addColumns(newSizeX, curColCount);

		// clearAll drops every virtual row's text so SWT requests it again through SetData from
		// the new cached data.
		tableTmp.clearAll();
		tableTmp.redraw();

		if (curColCount > newSizeX)
		{
			// Empty the table before removing the extra columns
			tableTmp.setItemCount(0);
			// Disposed from the last column down so the indexes of the remaining columns do not
			// shift during the loop.
			for (int i = curColCount - 1; i >= newSizeX; i--)
			{
				TableColumn col = table.getColumn(i);
				col.dispose();
			}
		}
		// Update the row count
		tableTmp.setItemCount(newSizeY);
		panel.setCursor(null);
	}

	/**
	 * Add new columns to the table.
	 * 
	 * @param newColCount
	 *            The future column count of the table
	 * @param colCount
	 *            The actual column count of the table
	 */
	private void addColumns(int newColCount, int colCount)
	{
		// LEFT is kept when the alignment cannot be read, after logging.
		int style = SWT.LEFT;
		try
		{
			switch (cache.getAlignment())
			{
			case LEFT:
				style = SWT.LEFT;
				break;
			case RIGHT:
				style = SWT.RIGHT;
				break;
			case CENTER:
				style = SWT.CENTER;
				break;
			default:
				style = SWT.LEFT;
			}
		}
		catch (ArgumentException ex)
		{
			log.log(Level.SEVERE, "Getting the matrix "
					+ cache.getMatrixNamePackageAsText()
					+ " column alignment got", ex);
		}

		for (int i = colCount; i < newColCount; i++)
		{
			TableColumn column = new TableColumn(table.getTable(), style);
			// Headers are zero-based matrix column numbers, continuing from the current count.
			column.setText(String.valueOf(i));
		}

		// Set the column size
		setColumnsWidth();
	}

	/**
	 * Set the columns width according to the format.
	 */
	private void setColumnsWidth()
	{
		// Set a cells size of maximum sampled size for a cell + 2 extra chars
		int size = cache.calcSampleCellSize();

		// Width of a character in pixels
		Point fontSize = SWTUtils.getFontSizeInPixel(table.getTable());
		// Example: a longest sampled cell of 8 chars with a 7 px wide font gives 7 * (8 + 2) = 70
		// px. The sample is random, so repeated calls may give different widths.
		int columnPixSize = fontSize.x * (size + 2);
		for (TableColumn col : table.getColumns())
			col.setWidth(columnPixSize);
	}

	/**
	 * Get the panel that display the matrix.
	 */
	public Composite getPanel()
	{
		return panel;
	}

	/**
	 * Copy the data to the clipboard, so it can be pasted somewhere else.
	 */
	private void copyToClipboard()
	{
		String[][] arrData = copySelectionToMatrix(table);
		if (arrData != null)
			ClipboardMatrixHelper.stringMatrixToClipboard(panel.getDisplay(),
					arrData);
	}

	/**
	 * Print the table with the matrix name-package as title.
	 */
	private void print()
	{
		try
		{
			NameAndPackage namePackage = cache.getMatrixNamePackage();
			PrintTable.print(table.getTable().getShell(), table.getTable(),
					namePackage.toString());
		}
		catch (CacheException ex)
		{
			MessageBoxAndLog.show(panel.getShell(), "Matrix Viewer",
					"Printing the matrix got", ex);
		}
	}

	/**
	 * Fit the columns.
	 */
	private void fitColumns()
	{
		try
		{
			// Passed as the padding for every estimated column width.
			int PADDING = 10;
			int[] widths = VirtualTableColumnsResizer.estimateColumnsWidth(
					PADDING,
					table.getTable(),
					new IVirtualTable()
					{
						public int getColumnCount() throws VirtualTableException
						{
							try
							{
								return cache.getColumnCount();
							}
							catch (CacheException ex)
							{
								throw new VirtualTableException(
										"Getting the column count from the matrix cache got",
										ex);
							}
						}

						public String[] getRow(int rowIndex)
								throws VirtualTableException
						{
							// Reading rows here also marks them as shown in the cache, so they
							// will receive per-cell updates.
							Object[] values = cache.getRow(rowIndex);
							String[] sValues = new String[values.length];
							for (int i = 0; i < values.length; i++)
								sValues[i] = ObjectStringAdapter.format(
										values[i], type, format);

							return sValues;
						}

						public int getRowCount() throws VirtualTableException
						{
							try
							{
								return cache.getRowCount();
							}
							catch (CacheException ex)
							{
								throw new VirtualTableException(
										"Getting the column count from the matrix cache got",
										ex);
							}
						}
					});

			// Width i belongs to matrix column i, which is raw table column i + 1 because raw
			// column 0 is the row header.
			for (int i = 0; i < widths.length; i++)
				table.getTable().getColumn(i + 1).setWidth(widths[i]);
		}
		catch (VirtualTableException ex)
		{
			MessageBoxAndLog.show(panel.getShell(), "Matrix Viewer",
					"Fitting the column of the matrix got", ex);
		}
	}
}
