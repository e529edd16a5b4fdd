/*
 * Starts creating an item in an initial package; returns a future result.
 */
package melrotra.gui.action;

import melrotra.gui.util.GUIFuture;
import melrotra.remote.ri.IRItem;

import org.eclipse.swt.widgets.Shell;

public interface IAddAction extends IAction
{
	GUIFuture<IRItem> add (Shell shell, String initialPackage);
}
