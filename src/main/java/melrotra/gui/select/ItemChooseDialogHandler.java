package melrotra.gui.select;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import melrotra.gui.IMessageView;
import melrotra.gui.action.IAddAction;
import melrotra.gui.menu.ITreeTopMenu;
import melrotra.gui.trees.ListTreeModel;
import melrotra.gui.trees.ModelException;
import melrotra.gui.trees.NamePackageTree;
import melrotra.gui.util.DialogSettings;
import melrotra.gui.util.GUIFuture;
import melrotra.gui.util.IOKCancelDialogContent;
import melrotra.gui.util.MessageBoxHandler;
import melrotra.gui.util.OKCancelDialog;
import melrotra.gui.util.SWTUtils;
import melrotra.item.NameAndPackage;
import melrotra.item.filter.ItemFilter;
import melrotra.item.select.IItemSource;
import melrotra.item.select.ItemSourceException;
import melrotra.remote.ri.IRItem;
import melrotra.remote.util.RemoteItemHelp;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * A modal chooser of one item of a source, in a tree with the partial-name search. With an add
 * action it can also make a new item, which is added to the list and selected once saved.
 */
public class ItemChooseDialogHandler {
	/** The tree of items, the New button and the chosen item. */
	private static class Content implements IOKCancelDialogContent {
		private ListTreeModel model;
		private ItemFilter filter;
		private ITreeTopMenu topMenu;
		private IAddAction addAction;
		private IMessageView messageView;
		private String title;
		private OKCancelDialog dialog;
		private NamePackageTree tree;
		private NameAndPackage chosen = null;

		public void init(Shell shell, Composite panel, DialogSettings settings) {
			settings.getHelpHelper().addHelpToSWTWindow(shell, this, settings);
			panel.setLayout(new GridLayout());
			try {
				tree = new NamePackageTree(panel, model, title, null, topMenu,
						settings.getImagePool(), false, true);
			} catch (ModelException e) {
				// The model is built from items already read, so the tree has nothing to read.
				messageView.addMessage("Item chooser", "Building the tree of " + title + " got", e);
				return;
			}
			GridData data = new GridData(GridData.FILL_BOTH);
			data.widthHint = 300;
			data.heightHint = 300;
			tree.setLayoutData(data);
			// A double-click (or Enter) on an item chooses it.
			tree.getTree().addSelectionListener(new SelectionAdapter() {
				public void widgetDefaultSelected(SelectionEvent e) {
					if (tree.getSelectedItem() != null)
						dialog.okOrCancelAction(true);
				}
			});
			if (addAction != null) {
				SWTUtils.addPushButton(panel, "New", settings.getImagePool().getImage("new"),
						new SelectionAdapter() {
							public void widgetSelected(SelectionEvent e) {
								addNew();
							}
						});
			}
		}

		/** Opens the add window; its saved item joins the list and is selected. */
		private void addNew() {
			GUIFuture<IRItem> future = addAction.add(tree.getShell(), tree.getSelectedPackage());
			if (future == null)// Nothing was opened.
				return;
			future.addListener(new GUIFuture.IGUIFutureListener<IRItem>() {
				public void valueSet(IRItem item) {
					if (tree.isDisposed() || (filter != null && !filter.isValid(item)))
						return;
					try {
						model.add(item);
						tree.selectItem(item.getNamePackage());
					} catch (ModelException e) {
						messageView.addMessage("Item chooser", "Adding the new item "
								+ RemoteItemHelp.getNamePackage(item) + " to the list got", e);
					} catch (RemoteException e) {
						messageView.addMessage("Item chooser", "Adding the new item "
								+ RemoteItemHelp.getNamePackage(item) + " to the list got", e);
					}
				}
			});
		}

		public boolean okClicked() {
			IRItem item = tree == null ? null : tree.getSelectedItem();
			if (item == null) {
				MessageBoxHandler.show(dialogShell(), SWT.ICON_INFORMATION | SWT.OK, title,
						"Please select an item");
				return false;
			}
			try {
				chosen = item.getNamePackage();
				return true;
			} catch (RemoteException e) {
				messageView.addMessage("Item chooser", "Reading the name of the chosen item got", e);
				return false;
			}
		}

		private Shell dialogShell() {
			return tree == null ? dialog.getParent() : tree.getShell();
		}

		public boolean cancelClicked() {
			return true;
		}
	}

	/**
	 * @param source the items to choose from.
	 * @param filter which items are offered; null for all.
	 * @param topMenu the menu above the tree; null for none.
	 * @param addAction the action making a new item; null for no New button.
	 * @return the name of the chosen item, or null on cancel.
	 * @throws ItemSourceException if the items cannot be read.
	 */
	public static NameAndPackage show(Shell parent, IItemSource source, ItemFilter filter,
			ITreeTopMenu topMenu, IAddAction addAction, DialogSettings dialogSettings,
			IMessageView messageView) throws ItemSourceException {
		List<IRItem> items = new ArrayList<IRItem>();
		for (IRItem item : source.getItems()) {
			if (filter == null || filter.isValid(item))
				items.add(item);
		}
		Content content = new Content();
		try {
			content.model = new ListTreeModel(items);
		} catch (ModelException e) {
			throw new ItemSourceException("Reading the names of the items to choose got", e);
		}
		content.filter = filter;
		content.topMenu = topMenu;
		content.addAction = addAction;
		content.messageView = messageView;
		String type = source.getItemType().toString().toLowerCase();
		content.title = "Choose " + type;
		content.dialog = new OKCancelDialog(parent, "Choose " + type, "Ok", content, dialogSettings);
		return content.dialog.open() ? content.chosen : null;
	}
}
