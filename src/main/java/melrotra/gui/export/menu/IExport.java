/*
 * Contract for a menu entry that exports a table: besides the menu text and icon from
 * IDynamicMenu, startExport runs the whole export, dialogs included.
 */
package melrotra.gui.export.menu;

import melrotra.gui.export.ITableForExport;
import melrotra.gui.util.DialogSettings;
import melrotra.gui.util.dynamicmenu.IDynamicMenu;
import melrotra.item.NameAndPackage;
import melrotra.item.matrix.format.MutableMatrixFormat;

import org.eclipse.swt.widgets.Shell;

public interface IExport extends IDynamicMenu {
	void startExport(Shell parent, ITableForExport table, NameAndPackage name, MutableMatrixFormat format, DialogSettings dialogSettings);
}
