package melrotra.item.events.project;

import java.io.Serializable;

import melrotra.item.NameAndPackage;
import melrotra.item.type.ItemType;

/**
 * A change of one item of a project: what happened, the kind of item, its name and, for a rename, its old name.
 */
public class ProjectEvent implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * What happened to the item.
	 */
	public enum Kind {
		ADDED, UPDATED, DELETED, RENAMED
	}

	private final Kind kind;

	private final ItemType itemType;

	private final NameAndPackage name;

	private final NameAndPackage oldName;

	public ProjectEvent(Kind kind, ItemType itemType, NameAndPackage name, NameAndPackage oldName) {
		this.kind = kind;
		this.itemType = itemType;
		this.name = name;
		this.oldName = oldName;
	}

	public Kind getKind() {
		return kind;
	}

	public ItemType getItemType() {
		return itemType;
	}

	/**
	 * @return the name of the item; for a rename its new name
	 */
	public NameAndPackage getName() {
		return name;
	}

	/**
	 * @return the name before a rename, null for the other kinds
	 */
	public NameAndPackage getOldName() {
		return oldName;
	}

	@Override
	public String toString() {
		return kind + " " + itemType + " " + (oldName == null ? "" : oldName + " -> ") + name;
	}
}
