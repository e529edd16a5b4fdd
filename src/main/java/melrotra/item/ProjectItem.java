package melrotra.item;

import java.io.Serializable;

import melrotra.remote.ri.IRProjectItem;

/**
 * Base of the engine items of a project (matrix, function, presentation, chart, timer): holds the item's name, the
 * user's comment and the change hook the project sets to save the item and fire an update after a comment change.
 * It is Serializable so that the items saved as objects (charts) keep their name and comment; the hook is not
 * saved, the project sets it again when it adds the item. The other items are saved through their data only.
 */
public abstract class ProjectItem implements IRProjectItem, Serializable {

	private static final long serialVersionUID = 1L;

	private volatile NameAndPackage namePackage;

	private volatile String comment = "";

	private transient volatile Runnable changeHook;

	protected ProjectItem(NameAndPackage namePackage) {
		this.namePackage = namePackage;
	}

	public NameAndPackage getNamePackage() {
		return namePackage;
	}

	/** Stores the new name; subclasses call it from their setNamePackage, which may do more. */
	protected void rename(NameAndPackage namePackage) {
		this.namePackage = namePackage;
	}

	public String getComment() {
		return comment;
	}

	/** Stores the comment and runs the change hook (the project saves the item and fires an update). */
	public void setComment(String comment) {
		this.comment = comment;
		Runnable hook = changeHook;
		if (hook != null) {
			hook.run();
		}
	}

	/** What runs after the comment changes; set by the project, null for nothing. */
	public void setChangeHook(Runnable changeHook) {
		this.changeHook = changeHook;
	}

	@Override
	public String toString() {
		return String.valueOf(namePackage);
	}
}
