/*
 * Shows information about a given remote item under a parent shell.
 */
package melrotra.gui.action;

import melrotra.remote.ri.IRItem;

import org.eclipse.swt.widgets.Shell;

public interface IInfoAction extends IAction
{
	void info (IRItem item, Shell shell);
}
