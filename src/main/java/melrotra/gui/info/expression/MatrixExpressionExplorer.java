/*
 * Shows how a matrix is computed, as a nested expression of functions and input matrices rendered
 * into an SWT Link and grown one click at a time. root holds a Node tree starting at the matrix.
 * Expanding a matrix node asks the project's info gatherer for the single function that outputs
 * it, and adds a function node with one child per input matrix. After each change the whole tree
 * is re-rendered to link text whose hrefs are node ids, and a click maps the id back to its node.
 * A copy of the tree is pushed before each expansion so Back can restore it.
 */
package melrotra.gui.info.expression;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import melrotra.gui.project.ProjectGUI;
import melrotra.gui.util.IImagePool;
import melrotra.gui.util.MessageBoxAndLog;
import melrotra.gui.util.SWTUtils;
import melrotra.gui.util.ToolBarWithMenu;
import melrotra.item.InfoGathererException;
import melrotra.item.NameAndPackage;
import melrotra.item.type.ItemType;
import melrotra.item.util.UniqueIdGenerator;
import melrotra.remote.ri.IRInfoGatherer;
import melrotra.remote.ri.IRItem;
import melrotra.remote.ri.IRProject;
import melrotra.remote.ri.function.IRFunctionHandler;
import melrotra.remote.ri.matrix.IRMatrix;
import melrotra.util.StringJoin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Link;

public class MatrixExpressionExplorer extends Composite {
	private Link lnkMatrix;
	private IRMatrix matrix;
	private Node root;
	/**
	 * Earlier copies of root, newest on top; expandLink pushes them and Back pops them.
	 */
	private Stack<Node> treeStack = new Stack<Node>();
	/**
	 * True shows only each item's name, false its full name-and-package text.
	 */
	private boolean showOnlyNames = true;
	/**
	 * True makes links expand matrices in place, false makes them select the item in the project
	 * tree.
	 */
	private boolean linkIsToExpand = true;
	private ProjectGUI projectGUI;
	private UniqueIdGenerator generator = new UniqueIdGenerator();

	public MatrixExpressionExplorer(Composite parent, IRMatrix matrix,
			ProjectGUI projectGUI) {
		super(parent, SWT.NONE);
		this.matrix = matrix;
		this.projectGUI = projectGUI;
		buildGUI();
	}

	private void buildGUI() {
		setLayout(new GridLayout());
		buildToolBar();
		buildLink();
	}

	private void buildLink() {
		lnkMatrix = new Link(this, SWT.NONE);
		lnkMatrix
				.setLayoutData(new GridData(GridData.FILL_BOTH));
		// The root matrix is marked expandable without asking the info gatherer; if no function
		// outputs it, expandLink leaves it unexpanded.
		root = new Node(generator.nextId(), matrix,true);
		expandAndShow(root);
		lnkMatrix.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				// Every href is a node id written by getWholeLink, so the event text parses back
				// to an id.
				int id = Integer.parseInt(event.text);
				Node node = findNodeWithId(id, root);
				try {
					// In expand mode only expandable, unexpanded matrices are links; in go-to mode
					// functions and unexpanded matrices are.
					if (linkIsToExpand) {
						expandAndShow(node);
					} else {
						IRItem item = node.getItem();
						projectGUI.selectItemInTree(item.getItemType(),item.getNamePackage());
					}
				} catch (NumberFormatException e) {
					MessageBoxAndLog.show(getShell(), "Expression Explorer",
							"Expanding the link " + node + " got", e);
				} catch (RemoteException e) {
					MessageBoxAndLog.show(getShell(), "Expression Explorer",
							"Expanding the link " + node + " got", e);
				}
			}

		});
	}

	private void buildToolBar() {
		ToolBarWithMenu toolBar = new ToolBarWithMenu(this, SWT.FLAT
				| SWT.HORIZONTAL | SWT.RIGHT);
		toolBar.getToolBar().setLayoutData(
				new GridData(GridData.FILL_HORIZONTAL));
		IImagePool imagePool = projectGUI.getMainGUI().getImagePool();
		SWTUtils.addToolItem(toolBar.getToolBar(), SWT.PUSH, "Back", imagePool
				.getImage("back"), new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// With nothing saved Back does nothing; otherwise the popped copy replaces root,
				// so expansions made after it was saved are dropped.
				if(!treeStack.empty()) {
					root = treeStack.pop();
					showTree();
				}
			}
		});
		SWTUtils.addToolItem(toolBar.getToolBar(), SWT.CHECK, "Package",
				imagePool.getImage("text"), new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						showOnlyNames = !showOnlyNames;
						showTree();
					}
				});
		SWTUtils.addToolItem(toolBar.getToolBar(), SWT.CHECK, "Link Type",
				imagePool.getImage("link"), new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						// Only the rendering changes; the tree is kept, so switching back shows
						// the same expansions.
						linkIsToExpand = !linkIsToExpand;
						showTree();
					}
				});
	}

	private void expandAndShow(Node node) {
		try {
			// A failed expansion leaves the node's children as they were, and the tree is still
			// redrawn.
			expandLink(node);
		} catch (ExplorerException e) {
			MessageBoxAndLog.show(getShell(), "Expression Explorer",
					"Error expanding the link " + node, e);
		}
		showTree();
	}

	/**
	 * Depth-first search that descends only into expanded nodes (those with a non-empty child
	 * list); returns null when no reached node has the id.
	 */
	private Node findNodeWithId(int id, Node node) {
		if (node.getId() == id)
			return node;
		if (node.isExpanded()) {
			for (Node child : node.getChildren()) {
				Node node2 = findNodeWithId(id, child);
				if (node2 != null)
					return node2;
			}
		}
		return null;
	}

	private void showTree() {
		try {
			String linkText = buildLinkTextFromTree(root);
			lnkMatrix.setText("");
			lnkMatrix.setText(linkText);
		} catch (ExplorerException e) {
			MessageBoxAndLog.show(getShell(), "Expression Explorer",
					"Error showing the tree", e);
		}
	}

	private String getLinkText(Node node) throws ExplorerException {
		try {
			NameAndPackage namePackage = node.getItem().getNamePackage();
			return showOnlyNames ? namePackage.getName() : namePackage.toString();
		} catch (RemoteException e) {
			throw new ExplorerException("getting the link text of the node "
					+ node + "got ", e);
		}
	}

	/**
	 * Wraps the label in an anchor whose href is the node id, e.g. node 7 labelled A gives <a
	 * href="7" >A</a>.
	 */
	private String getWholeLink(Node node) throws ExplorerException {
		return "<a href=\"" + node.getId() + "\" >" + getLinkText(node)
				+ "</a>";
	}

	/**
	 * Go-to rendering: each function and each unexpanded matrix becomes a link, and an expanded
	 * matrix is replaced by the rendering of its only child, the function producing it.
	 */
	private String buildLinkTextToGoTo(Node node) throws ExplorerException {
		try {
			IRItem item = node.getItem();
			String linkText;
			switch (item.getItemType()) {
			case MATRIX:
				if (node.isExpanded()) {
					linkText = buildLinkTextToGoTo(node.getChildren().get(0));
				} else {
					linkText = getWholeLink(node);
				}
				break;
			case FUNCTION:
				StringJoin join = new StringJoin(',');
				for (Node child : node.getChildren()) {
					join.add(buildLinkTextToGoTo(child));
				}
				linkText = getWholeLink(node) + "(" + join.toString() + ")";
				break;
			default:
				throw new ExplorerException("The node item type for " + node
						+ " is not recognized");
			}
			return linkText;
		} catch (RemoteException e) {
			throw new ExplorerException("Building the link text in the matrix"
					+ " expresssion explorer got", e);
		}
	}

	/**
	 * Expand rendering: function names are plain text and only expandable, not yet expanded
	 * matrices become links. Example: C is produced by f(A,B) and A by g(D); after expanding C the
	 * text is f(A,B) with A a link, and after expanding A it becomes f(g(D),B).
	 */
	private String buildLinkTextToExpand(Node node) throws ExplorerException {
		IRItem item = node.getItem();
		ItemType itemType;
		try {
			itemType = item.getItemType();
		} catch (RemoteException e) {
			throw new ExplorerException("Expanding the " + " link " + node
					+ " got", e);
		}
		switch (itemType) {
		case MATRIX:
			if (node.isExpanded()) {
				return buildLinkTextToExpand(node.getChildren().get(0));
			} else if (node.isExpandable()) {
				return getWholeLink(node);
			} else {
				return getLinkText(node);
			}
		case FUNCTION:
			String nameOfFunction = getLinkText(node);
			StringJoin join = new StringJoin(',');
			for (Node child : node.getChildren()) {
				join.add(buildLinkTextToExpand(child));
			}
			return nameOfFunction + "(" + join.toString() + ")";
		default:
			throw new ExplorerException("The node item type for " + node
					+ " is not recognized");
		}
	}

	private String buildLinkTextFromTree(Node node) throws ExplorerException {
		if (linkIsToExpand) {
			return buildLinkTextToExpand(node);
		} else {
			return buildLinkTextToGoTo(node);
		}
	}

	/**
	 * Requires an expandable matrix node. No producing function leaves the node unchanged, more
	 * than one is an error, and exactly one becomes its only child.
	 */
	private void expandLink(Node node) throws ExplorerException {
		if (!node.isExpandable())
			throw new ExplorerException("The node " + node
					+ " is not expandable");
		IRItem item = node.getItem();
		IRMatrix itemAsMatrix = (IRMatrix) node.getItem();
		IRProject project = projectGUI.getProject();
		try {
			if (!(item.getItemType() == ItemType.MATRIX)) {
				throw new ExplorerException("The node " + node + " is not a "
						+ "matrix");
			}
			NameAndPackage namePackage = itemAsMatrix.getNamePackage();
			IRInfoGatherer infoGatherer = project.getInfoGatherer();
			IRFunctionHandler[] funs = infoGatherer
					.gatherFunctionsUsingMatrixAsOutput(new IRMatrix[] { itemAsMatrix });
			if (funs.length > 1)
				throw new ExplorerException("The matrix " + namePackage + " is "
						+ "output of more than one function");
			if (funs.length == 1) {
				// keep a copy of the current tree so that Back can restore it
				treeStack.push(new Node(root));
				IRFunctionHandler funNew = funs[0];
				IRMatrix[] matricesIn = funs[0].getMatricesIn();
				Node nodeNew = new Node(generator.nextId(), funNew, matricesIn.length > 0);
				List<Node> lstChildren = new ArrayList<Node>();
				for (IRMatrix matrix : matricesIn) {
					// An input is expandable only if some function outputs it, which costs one
					// extra info-gatherer call per input.
					boolean expandable = infoGatherer
							.gatherFunctionsUsingMatrixAsOutput(
									new IRMatrix[] { matrix }).length > 0;
					lstChildren.add(new Node(generator.nextId(), matrix, expandable));
				}
				nodeNew.setChildren(lstChildren);
				List<Node> lstChildrenNew = new ArrayList<Node>(1);
				lstChildrenNew.add(nodeNew);
				// Replaces any earlier children, so the matrix now has exactly one child, the
				// function node the renderers step into.
				node.setChildren(lstChildrenNew);
			}
		} catch (InfoGathererException e) {
			throw new ExplorerException("Expanding the node " + node + " got",
					e);
		} catch (RemoteException e) {
			throw new ExplorerException("Expanding the node " + node + " got",
					e);
		}
	}
}
