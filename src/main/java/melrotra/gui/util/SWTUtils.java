package melrotra.gui.util;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;

/**
 * Static helpers that build the common SWT widgets in one call.
 */
public class SWTUtils {

	/**
	 * Adds a push button. A null text or image is not set; the listener may be null.
	 */
	public static Button addPushButton(Composite parent, String text, Image image, SelectionListener listener) {
		Button button = new Button(parent, SWT.PUSH);
		if (text != null) {
			button.setText(text);
		}
		if (image != null) {
			button.setImage(image);
		}
		if (listener != null) {
			button.addSelectionListener(listener);
		}
		return button;
	}

	/** Appends a push item to the menu. */
	public static MenuItem addPushMenu(Menu menu, String text, Image image, boolean enabled,
			SelectionListener listener) {
		MenuItem item = new MenuItem(menu, SWT.PUSH);
		item.setText(text);
		if (image != null) {
			item.setImage(image);
		}
		item.setEnabled(enabled);
		if (listener != null) {
			item.addSelectionListener(listener);
		}
		return item;
	}

	/** Appends a cascade item and returns its new drop-down sub-menu. */
	public static Menu addCascadeMenu(Menu menu, String text, Image image) {
		MenuItem item = new MenuItem(menu, SWT.CASCADE);
		item.setText(text);
		if (image != null) {
			item.setImage(image);
		}
		Menu subMenu = new Menu(menu.getShell(), SWT.DROP_DOWN);
		item.setMenu(subMenu);
		return subMenu;
	}

	/** Appends a tool item of the given style (PUSH, CHECK, DROP_DOWN). Image and listener may be null. */
	public static ToolItem addToolItem(ToolBar toolBar, int style, String text, Image image,
			SelectionListener listener) {
		ToolItem item = new ToolItem(toolBar, style);
		if (text != null) {
			item.setText(text);
		}
		if (image != null) {
			item.setImage(image);
		}
		if (listener != null) {
			item.addSelectionListener(listener);
		}
		return item;
	}

	/** Creates a spinner with range, increment and initial value. */
	public static Spinner addSpinner(Composite parent, int style, int min, int max, int increment, int selection) {
		Spinner spinner = new Spinner(parent, style);
		spinner.setValues(selection, min, max, 0, increment, increment * 10);
		return spinner;
	}

	/** Sets all margins and spacings of the border to 0 and returns the layout. */
	public static GridLayout zeroMargin(GridLayout layout) {
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.marginLeft = 0;
		layout.marginRight = 0;
		layout.marginTop = 0;
		layout.marginBottom = 0;
		return layout;
	}

	/** Sets the top and bottom margins to 0 and returns the layout. */
	public static GridLayout zeroMarginVertical(GridLayout layout) {
		layout.marginHeight = 0;
		layout.marginTop = 0;
		layout.marginBottom = 0;
		return layout;
	}

	/** Returns the average character width (x) and the line height (y) of the control's font. */
	public static Point getFontSizeInPixel(Control control) {
		GC gc = new GC(control);
		try {
			gc.setFont(control.getFont());
			FontMetrics metrics = gc.getFontMetrics();
			return new Point((int) Math.ceil(metrics.getAverageCharacterWidth()), metrics.getHeight());
		} finally {
			gc.dispose();
		}
	}

	/** A new colour that is disposed together with its owner. */
	public static Color getDisposableColor(Control owner, RGB rgb) {
		final Color color = new Color(owner.getDisplay(), rgb);
		owner.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				color.dispose();
			}
		});
		return color;
	}

	/**
	 * Asks for a file to save, filtered by extension. The extension is appended when the user
	 * leaves it out. Returns null on cancel. It does not ask about overwriting.
	 */
	public static String fileToSaveWithDialog(Shell parent, String defaultName, String caption, String extension) {
		FileDialog dialog = new FileDialog(parent, SWT.SAVE);
		dialog.setText(caption);
		dialog.setFilterExtensions(new String[] { "*." + extension });
		dialog.setFilterNames(new String[] { caption + " (*." + extension + ")" });
		dialog.setFileName(defaultName);
		dialog.setOverwrite(false);
		String path = dialog.open();
		if (path == null) {
			return null;
		}
		if (!new File(path).getName().toLowerCase().endsWith("." + extension.toLowerCase())) {
			path = path + "." + extension;
		}
		return path;
	}

	/** Adds a tab holding control, a child of folder. The first tab added becomes selected. */
	public static CTabItem addTab(CTabFolder folder, Control control, String text) {
		CTabItem item = new CTabItem(folder, SWT.NONE);
		item.setText(text);
		item.setControl(control);
		if (folder.getSelection() == null) {
			folder.setSelection(item);
		}
		return item;
	}

	/** Whether the event refers to an item and, for trees and tables, the selection is not empty. */
	public static boolean somethingIsSelected(SelectionEvent event) {
		if (event.item == null) {
			return false;
		}
		if (event.widget instanceof Tree) {
			return ((Tree) event.widget).getSelectionCount() > 0;
		}
		if (event.widget instanceof Table) {
			return ((Table) event.widget).getSelectionCount() > 0;
		}
		return true;
	}
}
