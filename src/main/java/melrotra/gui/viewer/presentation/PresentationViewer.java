/*
 * Lays out a toolbar, with Fit Columns and an Export drop-down, above a table, and fills the table
 * from a PresentationViewerCache that it creates and listens to. The cache calls back with its
 * lock held, possibly off the UI thread, so each callback posts its table work through onUI.
 * changedAll rebuilds everything, changedRows grows the table and sets single cells, and
 * changedNumberOfRows only sets the item count. Disposing the table cleans up the cache. If the
 * cache cannot be built, the error goes to the message view and the table and export menu stay
 * empty.
 */
package melrotra.gui.viewer.presentation;

import melrotra.gui.MainGUI;
import melrotra.gui.export.menu.IExport;
import melrotra.gui.project.ProjectGUI;
import melrotra.gui.util.SWTUtils;
import melrotra.gui.util.ToolItemMenuAdapter;
import melrotra.gui.util.dynamicmenu.DynamicMenuException;
import melrotra.gui.util.dynamicmenu.DynamicMenuHelper;
import melrotra.gui.util.dynamicmenu.IDynamicMenu;
import melrotra.gui.util.dynamicmenu.IDynamicMenuListener;
import melrotra.item.matrix.format.ImmutableMatrixFormat;
import melrotra.item.presentation.PresentationException;
import melrotra.remote.ri.presentation.IRPresentation;
import melrotra.remote.util.RemoteItemHelp;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Shows a presentation as a live table of cells, with the column alignment of its blocks, Fit
 * Columns and the export menu. Errors go to the message view.
 */
public class PresentationViewer implements IPresentationCacheListener {
	private IRPresentation presentation;
	private MainGUI mainGUI;
	/**
	 * Stays null when the cache cannot be built; the export menu and the dispose cleanup are then
	 * never set up.
	 */
	private PresentationViewerCache cache = null;
	private Composite panel;
	private Table table;

	public PresentationViewer(Composite parent, IRPresentation presentation, ProjectGUI projectGUI) {
		this.presentation = presentation;
		this.mainGUI = projectGUI.getMainGUI();
		panel = new Composite(parent, SWT.NONE);
		panel.setLayout(new GridLayout());
		ToolBar toolBar = new ToolBar(panel, SWT.FLAT | SWT.RIGHT);
		SWTUtils.addToolItem(toolBar, SWT.PUSH, "Fit Columns", mainGUI.getImagePool().getImage("resize"),
				new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						for (TableColumn column : table.getColumns())
							column.pack();
					}
				});
		ToolItem toolItem = SWTUtils.addToolItem(toolBar, SWT.DROP_DOWN, "Export",
				mainGUI.getImagePool().getImage("export"), null);
		// The drop-down's pop-up menu; buildExportMenu fills it once the cache exists.
		Menu exportMenu = new Menu(panel.getShell(), SWT.POP_UP);
		toolItem.addSelectionListener(new ToolItemMenuAdapter(toolItem, exportMenu, toolBar));
		table = new Table(panel, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		table.setLayoutData(new GridData(GridData.FILL_BOTH));
		try {
			cache = new PresentationViewerCache(presentation, projectGUI.getProject(),
					new ImmutableMatrixFormat(mainGUI.getGUISettings().getMatrixFormat()));
			// The cache's own first rebuild ran before this with no listener, so the refill right
			// after reads that state directly.
			cache.setListener(this);
			refill();
			buildExportMenu(exportMenu);
			table.addDisposeListener(new DisposeListener() {
				public void widgetDisposed(DisposeEvent e) {
					cache.cleanup();
				}
			});
		} catch (PresentationException e) {
			gotError(e);
		}
	}

	private void buildExportMenu(Menu menu) {
		try {
			// Each item found is one IExport; choosing it starts that export on the cache, which
			// serves as the exported table.
			DynamicMenuHelper.addMenuItems(menu, "melrotra.gui.export.menu", IExport.class,
					new IDynamicMenuListener() {
						public void menuSelected(IDynamicMenu dynamicMenu) {
							((IExport) dynamicMenu).startExport(panel.getShell(), cache,
									RemoteItemHelp.getNamePackage(presentation),
									mainGUI.getGUISettings().getMatrixFormat(), mainGUI.getDialogSettings());
						}
					}, mainGUI.getImagePool());
		} catch (DynamicMenuException e) {
			mainGUI.getMessageView().addMessage("Presentation Viewer", "Adding the export submenus got", e);
		}
	}

	/** Makes the columns and rows of the table follow the cache's sizes. */
	private void resize(int columns, int rows) {
		while (table.getColumnCount() < columns) {
			TableColumn column = new TableColumn(table, SWT.LEFT);
			// The header is the new column's index: the first column added makes the count 1 and
			// gets the header 0.
			column.setText(String.valueOf(table.getColumnCount() - 1));
			column.setWidth(80);
		}
		// Extra columns are disposed from the last one down.
		while (table.getColumnCount() > columns)
			table.getColumn(table.getColumnCount() - 1).dispose();
		table.setItemCount(rows);
	}

	/** Rebuilds the whole table from the cache; each column takes the alignment of its top cell with a value. */
	private void refill() {
		int columns = cache.getColumnCount();
		int rows = cache.getRowCount();
		resize(columns, rows);
		for (int c = 0; c < columns; c++) {
			// Searches down for the first cell with a value, stopping at the last row, so a column
			// with no value takes the alignment of its last row (LEFT where no block is).
			int top = 0;
			while (top < rows - 1 && cache.getValue(c, top) == null)
				top++;
			table.getColumn(c).setAlignment(AlignmentTranslator.toSWT(cache.getAlignment(c, top)));
		}
		for (int r = 0; r < rows; r++) {
			TableItem item = table.getItem(r);
			for (int c = 0; c < columns; c++)
				item.setText(c, cache.getText(c, r));
		}
	}

	/** Runs on the UI thread unless the viewer is gone. */
	private void onUI(final Runnable runnable) {
		// A disposed table cannot give its display, so later calls are dropped here, and the
		// runnable checks again when it runs.
		if (table.isDisposed())
			return;
		table.getDisplay().asyncExec(new Runnable() {
			public void run() {
				if (!table.isDisposed())
					runnable.run();
			}
		});
	}

	public void changedNumberOfRows(final int numberOfRows) {
		onUI(new Runnable() {
			public void run() {
				// Only the row count is set here; the texts of new rows come with the changedRows
				// that the cache sends next.
				table.setItemCount(numberOfRows);
			}
		});
	}

	public void changedRows(final PresentedEvent[] events, final int maxColumnIndex, final int maxRowIndex) {
		onUI(new Runnable() {
			public void run() {
				// Math.max keeps the table from shrinking here. For example, a table of 5 rows
				// that gets maxRowIndex 7 grows to 8 rows; shrinking is left to the other two
				// callbacks.
				resize(Math.max(table.getColumnCount(), maxColumnIndex + 1),
						Math.max(table.getItemCount(), maxRowIndex + 1));
				for (PresentedEvent event : events)
					table.getItem(event.getRow()).setText(event.getColumn(), event.getText());
			}
		});
	}

	public void changedAll(int maxRowIndex) {
		onUI(new Runnable() {
			public void run() {
				// Cleared, then rebuilt from the cache as it is when this runs, which also resets
				// each column's alignment.
				table.removeAll();
				refill();
			}
		});
	}

	public void gotError(PresentationException e) {
		// Called from the constructor and by the cache when a rebuild after a change fails.
		mainGUI.getMessageView().addMessage("Presentation Viewer", "Viewing the presentation "
				+ RemoteItemHelp.getNamePackage(presentation) + " got", e);
	}
}
