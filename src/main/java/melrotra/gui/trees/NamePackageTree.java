package melrotra.gui.trees;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import melrotra.gui.GUIException;
import melrotra.gui.MelrotraIconModel;
import melrotra.gui.menu.ITreePopupMenu;
import melrotra.gui.menu.ITreeTopMenu;
import melrotra.gui.util.IImagePool;
import melrotra.gui.util.MessageBoxAndLog;
import melrotra.gui.util.MessageBoxHandler;
import melrotra.gui.util.SWTUtils;
import melrotra.gui.util.ToolItemMenuAdapter;
import melrotra.item.NameAndPackage;
import melrotra.remote.ri.IRItem;
import melrotra.remote.util.RemoteItemHelp;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.events.TreeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * A titled tree of the items of a model, placed under one node per package part ("dir2.dir3"
 * gives dir2 > dir3), with a partial-name search box, an optional popup menu and an optional top
 * menu dropping down from the title. It follows the model's events, which must arrive on the UI
 * thread.
 */
public class NamePackageTree extends Composite implements INamePackageTreeModelListener {
	private static Logger log = Logger.getLogger("tree");

	private INamePackageTreeModel model;
	private ITreePopupMenu popupMenu;
	private INamePackageTreeIconsModel iconModel;
	private IImagePool pool;
	private PartialNameSelector selector;
	private Tree tree;

	/** Leaves by item name. */
	private Map<NameAndPackage, TreeItem> mapLeaf = new HashMap<NameAndPackage, TreeItem>();
	/** Package nodes by full package ("dir2.dir3"). Their data is the package text. */
	private Map<String, TreeItem> mapPackage = new HashMap<String, TreeItem>();

	/**
	 * @param parent the parent, of which this tree is a single child.
	 * @param model the items to show.
	 * @param title the title above the tree.
	 * @param popupMenu the menu of the tree, also told about the selection; null for none.
	 * @param topMenu the menu dropping down from the title, for the whole tree; null for none.
	 * @param pool the images.
	 * @param multiSelection true if several items can be selected.
	 * @param enterEquivalentToNext true if Enter in the search box searches the next match.
	 * @throws ModelException if an item of the model cannot be read.
	 */
	public NamePackageTree(Composite parent, INamePackageTreeModel model, String title,
			ITreePopupMenu popupMenu, ITreeTopMenu topMenu,
			IImagePool pool, boolean multiSelection, boolean enterEquivalentToNext)
			throws ModelException {
		super(parent, SWT.NONE);
		this.model = model;
		this.popupMenu = popupMenu;
		this.pool = pool;
		this.iconModel = new MelrotraIconModel(pool);

		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 1;
		layout.marginWidth = 1;
		setLayout(layout);
		if (topMenu == null)
			new Label(this, SWT.NONE).setText(title);
		else {
			ToolBar toolBar = new ToolBar(this, SWT.FLAT | SWT.RIGHT);
			ToolItem toolItem = SWTUtils.addToolItem(toolBar, SWT.DROP_DOWN, title, null, null);
			Menu menu = new Menu(getShell(), SWT.POP_UP);
			topMenu.addMenu(menu, this);
			toolItem.addSelectionListener(new ToolItemMenuAdapter(toolItem, menu, toolBar));
		}
		selector = new PartialNameSelector(this, new TreeSelectorListener(this, model),
				enterEquivalentToNext, pool);
		selector.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		tree = new Tree(this, SWT.BORDER | (multiSelection ? SWT.MULTI : SWT.SINGLE));
		tree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));

		tree.addTreeListener(new TreeListener() {
			public void treeExpanded(TreeEvent e) {
				((TreeItem) e.item).setImage(iconModel.getPackageOpenIcon());
			}

			public void treeCollapsed(TreeEvent e) {
				((TreeItem) e.item).setImage(iconModel.getPackageCloseIcon());
			}
		});
		if (popupMenu != null) {
			Menu menu = new Menu(getShell(), SWT.POP_UP);
			popupMenu.addMenu(menu, this);
			tree.setMenu(menu);
			tree.addSelectionListener(popupMenu);
		}

		for (int i = 0; i < model.getItemsNumber(); i++) {
			try {
				addLeaf(model.getItem(i));
			} catch (RemoteException e) {
				throw new ModelException("Reading the name of an item of the tree " + title + " got", e);
			}
		}
		model.addListener(this);
		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				NamePackageTree.this.model.removeListener(NamePackageTree.this);
			}
		});
	}

	/** The icon of an item, "unrecognized" if it cannot be read. */
	private Image getIcon(IRItem item) {
		try {
			return iconModel.getItemIcon(item);
		} catch (GUIException e) {
			log.warning("Getting the icon of " + RemoteItemHelp.getNamePackage(item) + " got " + e);
			return pool.getImage("unrecognized");
		}
	}

	/** Index where to insert a node among siblings: packages first, then by text. */
	private static int insertIndex(TreeItem[] siblings, String text, boolean isPackage) {
		int i = 0;
		for (; i < siblings.length; i++) {
			boolean siblingIsPackage = siblings[i].getData() instanceof String;
			if (isPackage && !siblingIsPackage)
				break;
			if (isPackage == siblingIsPackage && siblings[i].getText().compareTo(text) > 0)
				break;
		}
		return i;
	}

	/** The node of a package, created with its parents when missing; null for the root. */
	private TreeItem getPackageNode(String pack) {
		if (pack == null || pack.length() == 0)
			return null;
		TreeItem node = mapPackage.get(pack);
		if (node != null)
			return node;
		int dot = pack.lastIndexOf('.');
		TreeItem parent = getPackageNode(dot < 0 ? "" : pack.substring(0, dot));
		String text = pack.substring(dot + 1);
		if (parent == null)
			node = new TreeItem(tree, SWT.NONE, insertIndex(tree.getItems(), text, true));
		else
			node = new TreeItem(parent, SWT.NONE, insertIndex(parent.getItems(), text, true));
		node.setText(text);
		node.setData(pack);
		node.setImage(iconModel.getPackageCloseIcon());
		mapPackage.put(pack, node);
		return node;
	}

	private void addLeaf(IRItem item) throws RemoteException {
		NameAndPackage np = item.getNamePackage();
		TreeItem parent = getPackageNode(np.getPackage());
		TreeItem leaf;
		if (parent == null)
			leaf = new TreeItem(tree, SWT.NONE, insertIndex(tree.getItems(), np.getName(), false));
		else
			leaf = new TreeItem(parent, SWT.NONE, insertIndex(parent.getItems(), np.getName(), false));
		leaf.setText(np.getName());
		leaf.setData(item);
		leaf.setImage(getIcon(item));
		mapLeaf.put(np, leaf);
	}

	/** Removes the leaf and the package nodes left empty. */
	private void removeLeaf(NameAndPackage np) {
		TreeItem leaf = mapLeaf.remove(np);
		if (leaf == null)
			return;
		TreeItem parent = leaf.getParentItem();
		leaf.dispose();
		while (parent != null && parent.getItemCount() == 0) {
			mapPackage.remove(parent.getData());
			TreeItem next = parent.getParentItem();
			parent.dispose();
			parent = next;
		}
	}

	private void reportModelError(String doing, IRItem item, RemoteException e) {
		MessageBoxAndLog.show(getShell(), "Tree", doing + " the item "
				+ RemoteItemHelp.getNamePackage(item) + " in the tree got", e);
	}

	public void itemAdded(IRItem item) {
		try {
			addLeaf(item);
		} catch (RemoteException e) {
			reportModelError("Adding", item, e);
		}
	}

	public void itemUpdated(IRItem item) {
		try {
			TreeItem leaf = mapLeaf.get(item.getNamePackage());
			if (leaf != null) {
				leaf.setData(item);
				leaf.setImage(getIcon(item));
			}
		} catch (RemoteException e) {
			reportModelError("Updating", item, e);
		}
	}

	public void itemRemoved(IRItem item) {
		try {
			removeLeaf(item.getNamePackage());
		} catch (RemoteException e) {
			reportModelError("Removing", item, e);
		}
	}

	public void itemRenamed(IRItem item, NameAndPackage oldName) {
		removeLeaf(oldName);
		try {
			addLeaf(item);
		} catch (RemoteException e) {
			reportModelError("Renaming", item, e);
		}
	}

	/** The selected item (the first if several), or null if none or a package is selected. */
	public IRItem getSelectedItem() {
		TreeItem[] selection = tree.getSelection();
		for (TreeItem node : selection) {
			if (node.getData() instanceof IRItem)
				return (IRItem) node.getData();
		}
		return null;
	}

	private static void addItemsUnder(TreeItem node, List<IRItem> items) {
		for (TreeItem child : node.getItems()) {
			if (child.getData() instanceof IRItem) {
				if (!items.contains(child.getData()))
					items.add((IRItem) child.getData());
			} else
				addItemsUnder(child, items);
		}
	}

	/**
	 * All the selected items.
	 *
	 * @param withPackages true to include the items under the selected packages.
	 * @return the items, or null when nothing is selected, after telling the user.
	 * @throws TreeException if a selected node is neither a package nor an item.
	 */
	public List<IRItem> getSelectedItems(boolean withPackages) throws TreeException {
		List<IRItem> items = new ArrayList<IRItem>();
		for (TreeItem node : tree.getSelection()) {
			Object data = node.getData();
			if (data instanceof IRItem) {
				if (!items.contains(data))
					items.add((IRItem) data);
			} else if (data instanceof String) {
				if (withPackages)
					addItemsUnder(node, items);
			} else
				throw new TreeException("The tree node " + node.getText() + " holds no item");
		}
		if (items.isEmpty()) {
			MessageBoxHandler.show(getShell(), SWT.ICON_INFORMATION | SWT.OK, "Tree",
					"No item is selected");
			return null;
		}
		return items;
	}

	/** The selected package, or the package of the selected item; null if nothing is selected. */
	public String getSelectedPackage() {
		TreeItem[] selection = tree.getSelection();
		if (selection.length == 0)
			return null;
		Object data = selection[0].getData();
		if (data instanceof String)
			return (String) data;
		TreeItem parent = selection[0].getParentItem();
		return parent == null ? "" : (String) parent.getData();
	}

	/** Selects and shows the item, and tells the selection listeners. */
	public void selectItem(NameAndPackage np) {
		TreeItem leaf = mapLeaf.get(np);
		if (leaf == null)
			return;
		tree.setSelection(leaf);
		tree.showItem(leaf);
		Event event = new Event();
		event.item = leaf;
		tree.notifyListeners(SWT.Selection, event);
	}

	public ITreePopupMenu getPopupMenuHandler() {
		return popupMenu;
	}

	/** The SWT tree inside. */
	public Tree getTree() {
		return tree;
	}

	/** True while the tree or its search box has the focus. */
	public boolean isFocusControl() {
		return tree.isFocusControl() || selector.inText();
	}
}
