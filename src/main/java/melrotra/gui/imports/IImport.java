package melrotra.gui.imports;

import melrotra.gui.project.ProjectGUI;
import melrotra.gui.util.dynamicmenu.IDynamicMenu;

import org.eclipse.swt.widgets.Shell;

/**
 * An entry of the project's Import menu: reads a file into new project items.
 */
public interface IImport extends IDynamicMenu {
	/**
	 * Asks for its inputs, creates the items through the project and reports errors in message
	 * boxes.
	 */
	void startImport(Shell shell, ProjectGUI projectGUI);
}
