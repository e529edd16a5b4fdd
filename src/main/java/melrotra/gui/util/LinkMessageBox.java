/*
 * Shows a modal OK dialog whose message is a Link, followed by a system icon. Clicking an anchor
 * in the link parses the anchor's text and asks ProjectGUI to select that item in the project
 * tree, while the dialog stays open. Only show can create the box, and it builds the content and
 * dialog and opens them in one call.
 */
package melrotra.gui.util;

import melrotra.gui.project.ProjectGUI;
import melrotra.item.NameAndPackage;
import melrotra.item.type.ItemType;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;

public class LinkMessageBox {

	static class DialogContent implements IOKDialogContent {

		private Link lnkMessage;

		private String text;

		private int icon;

		ProjectGUI projectGUI;

		public DialogContent(String text, int icon, ProjectGUI projectGUI) {
			this.text = text;
			this.icon = icon;
			this.projectGUI = projectGUI;
		}

		/**
		 * Nothing is read back from this dialog, so OK has no work to do here.
		 */
		@Override
		public void okClicked() {

		}

		@Override
		public void init(Shell shell, Composite panel, DialogSettings settings) {
			panel.setLayout(new GridLayout(2, false));
			lnkMessage = new Link(panel, SWT.NULL);
			lnkMessage.setText(text);
			lnkMessage.setLayoutData(new GridData(GridData.FILL_BOTH));
			lnkMessage.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// link text has the form "<item type>:<name and package>"
					String[] data = e.text.split(":");
					// data[0] must match an ItemType constant name exactly or valueOf throws
					// IllegalArgumentException, and only the part before a second colon reaches
					// fromText: "A:b:c" gives "b".
					ItemType type = ItemType.valueOf(data[0]);
					NameAndPackage nameAndPackage = NameAndPackage.fromText(data[1]);
					projectGUI.selectItemInTree(type, nameAndPackage);
				}
			});
			Label lblIcon = new Label(panel, SWT.NULL);
			// icon is an SWT system image id such as SWT.ICON_INFORMATION.
			lblIcon.setImage(shell.getDisplay().getSystemImage(icon));
		}
	}

	private OKDialog dialog;

	private DialogContent content;

	private LinkMessageBox(Shell parent, String title, String text, int icon, ProjectGUI projectGUI) {
		content = new DialogContent(text, icon, projectGUI);
		dialog = new OKDialog(parent, title, "Ok", content, false, projectGUI.getDialogSettings());
	}

	public static void show(Shell parent, String title, String text, int icon, ProjectGUI projectGUI) {
		new LinkMessageBox(parent, title, text, icon, projectGUI).dialog.open();
	}
}
