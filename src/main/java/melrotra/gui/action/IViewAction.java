/*
 * Opens a view of a given remote item under a parent shell.
 */
package melrotra.gui.action;

import melrotra.remote.ri.IRItem;

import org.eclipse.swt.widgets.Shell;

public interface IViewAction extends IAction
{
	void view (IRItem item, Shell shell);
}
