package melrotra.remote.ri;

import java.rmi.RemoteException;

/**
 * An item that lives in a project (matrix, function, presentation, chart or timer), unlike a template.
 */
public interface IRProjectItem extends IRItem {
	/** The user's comment on the item, "" when none (CommentEditor). */
	String getComment() throws RemoteException;

	/** Stores the user's comment on the item; the project saves it with the item and fires an update. */
	void setComment(String comment) throws RemoteException;
}
