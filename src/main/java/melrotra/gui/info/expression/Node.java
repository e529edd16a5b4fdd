/*
 * Tree node for the expression explorer, holding an item, an integer id used as a link target, an
 * expandable flag, and a child list that stays null until set.
 */
package melrotra.gui.info.expression;

import java.util.ArrayList;
import java.util.List;

import melrotra.remote.ri.IRItem;
import melrotra.remote.util.RemoteItemHelp;

public class Node {
	private List<Node> lstChildren;
	private IRItem item;
	private int id;
	private boolean expandable;
	
	public Node(int id, IRItem item, boolean expandable) {
		this.id = id;
		this.item = item;
		this.expandable = expandable;
	}
	
	/**
	 * Deep copy: child lists and child nodes are duplicated recursively while the id, flag and
	 * item reference are copied as they are, so changing either tree's children leaves the other
	 * alone.
	 */
	public Node(Node node) {
		id = node.id;
		item = node.item;
		expandable = node.expandable;
		if (node.lstChildren != null) {
			lstChildren = new ArrayList<Node>();
			for(Node child: node.lstChildren) {
				lstChildren.add(new Node(child));
			}
		} else {
			lstChildren = null;
		}
	}
	
	public boolean isExpandable() {
		return expandable;
	}
	
	public List<Node> getChildren() {
		return lstChildren;
	}
	
	public void setChildren(List<Node> lstChildren) {
		this.lstChildren = lstChildren;
	}
	
	/**
	 * An empty child list counts as not expanded, the same as null.
	 */
	public boolean isExpanded() {
		if (lstChildren != null && lstChildren.size() > 0)
			return true;
		else
			return false;
	}
	
	public IRItem getItem() {
		return item;
	}
	
	@Override
	public String toString() {
		return RemoteItemHelp.getNamePackage(item).toString();
	}
	
	public int getId() {
		return id;
	}
}
