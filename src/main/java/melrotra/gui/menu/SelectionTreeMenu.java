package melrotra.gui.menu;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import melrotra.gui.trees.NamePackageTree;
import melrotra.gui.util.IImagePool;
import melrotra.gui.util.MessageBoxHandler;
import melrotra.gui.util.SWTUtils;
import melrotra.item.util.NamePackageUtils;
import melrotra.remote.ri.IRItem;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * What the project and template tree menus share: entries that follow the selection of the tree,
 * double-click to view, and the confirmation listing the selected items.
 */
abstract class SelectionTreeMenu implements ITreePopupMenu {
	protected NamePackageTree tree;
	/** The entries enabled only while something is selected. */
	private List<MenuItem> selectionItems = new ArrayList<MenuItem>();

	protected abstract IImagePool images();

	/** Adds an entry; one acting on a selection starts disabled and follows the selection. */
	protected MenuItem add(Menu menu, String text, String image, boolean onSelection,
			SelectionListener listener) {
		MenuItem item = SWTUtils.addPushMenu(menu, text, images().getImage(image), !onSelection,
				listener);
		if (onSelection)
			selectionItems.add(item);
		return item;
	}

	/** Shows a message box and gives the button that closed it (SWT.YES, SWT.OK, ...). */
	protected int ask(int style, String boxTitle, String message) {
		return MessageBoxHandler.show(tree.getShell(), style, boxTitle, message);
	}

	/** Asks the question followed by the list of the items; true if the user answers yes. */
	protected boolean confirm(List<IRItem> items, String boxTitle, String question) throws RemoteException {
		String seq = NamePackageUtils.buildNamePackageSequence(items, '\n',
				new NamePackageUtils.ItemToSimpleText());
		return ask(SWT.YES | SWT.NO | SWT.ICON_QUESTION, boxTitle, question + "\n" + seq) == SWT.YES;
	}

	public void widgetSelected(SelectionEvent event) {
		boolean something = SWTUtils.somethingIsSelected(event);
		for (MenuItem item : selectionItems)
			item.setEnabled(something);
	}

	public void widgetDefaultSelected(SelectionEvent event) {
		view();
	}
}
