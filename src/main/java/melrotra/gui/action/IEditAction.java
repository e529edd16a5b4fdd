/*
 * Opens editing of a given remote item under a parent shell.
 */
package melrotra.gui.action;

import melrotra.remote.ri.IRItem;

import org.eclipse.swt.widgets.Shell;

public interface IEditAction extends IAction
{
	void edit (IRItem item, Shell shell);
}
