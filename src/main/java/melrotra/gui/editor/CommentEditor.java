package melrotra.gui.editor;

import java.rmi.RemoteException;

import melrotra.gui.editor.function.parameter.text.MultiRowTextDialog;
import melrotra.gui.util.DialogSettings;
import melrotra.gui.util.MessageBoxAndLog;
import melrotra.remote.ri.IRProjectItem;
import melrotra.remote.util.RemoteItemHelp;

import org.eclipse.swt.widgets.Shell;

/**
 * Modal editor of the comment of a project item (matrix, function, presentation, chart or timer).
 * OK stores the text on the item; Cancel changes nothing.
 */
public class CommentEditor {

	private CommentEditor() {
	}

	public static void show(Shell parent, IRProjectItem item, DialogSettings settings) {
		try {
			String comment = item.getComment();
			String newComment = MultiRowTextDialog.show(parent, "Comment " + item.getNamePackage(),
					comment == null ? "" : comment, settings);
			if (newComment != null) {
				item.setComment(newComment);
			}
		} catch (RemoteException e) {
			MessageBoxAndLog.show(parent, "Comment Editor", "Commenting the item " + RemoteItemHelp.getNamePackage(item)
					+ " got", e);
		}
	}
}
