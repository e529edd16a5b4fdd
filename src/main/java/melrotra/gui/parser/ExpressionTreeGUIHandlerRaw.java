package melrotra.gui.parser;

import melrotra.gui.util.IImagePool;
import melrotra.gui.util.TreeHelper;
import melrotra.parser.rawtree.IRawExpressionNode;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Shows a raw expression tree in an SWT tree: one item per node, function nodes with the template
 * icon, matrix nodes with the matrix icon, parameters with the parameter icon.
 */
public class ExpressionTreeGUIHandlerRaw {
	private Tree tree;
	private IImagePool imagePool;

	public ExpressionTreeGUIHandlerRaw(Composite parent, IImagePool imagePool) {
		this.imagePool = imagePool;
		tree = new Tree(parent, SWT.BORDER | SWT.SINGLE);
	}

	/**
	 * Replaces the shown tree; null leaves it empty.
	 */
	public void populateTree(IRawExpressionNode root) {
		tree.removeAll();
		if (root != null) {
			addNode(new TreeItem(tree, SWT.NONE), root);
			TreeHelper.expand(tree, true);
		}
	}

	private void addNode(TreeItem item, IRawExpressionNode node) {
		item.setText(node.getValue());
		switch (node.getNodeType()) {
		case FUNCTION:
			item.setImage(imagePool.getImage("template"));
			break;
		case MATRIX:
			item.setImage(imagePool.getImage("matrix"));
			break;
		default:
			item.setImage(imagePool.getImage("parameter"));
			break;
		}
		for (Object child : node.getChildren()) {
			addNode(new TreeItem(item, SWT.NONE), (IRawExpressionNode) child);
		}
	}
}
