package melrotra.gui.menu;

import java.rmi.RemoteException;
import java.util.List;

import melrotra.gui.LocalMachineGUI;
import melrotra.gui.MachineGUI;
import melrotra.gui.action.TemplateAction;
import melrotra.gui.trees.NamePackageTree;
import melrotra.gui.trees.TreeException;
import melrotra.gui.util.IImagePool;
import melrotra.gui.util.MessageBoxAndLog;
import melrotra.gui.util.MessageBoxHandler;
import melrotra.item.MachineException;
import melrotra.remote.ri.IRItem;
import melrotra.remote.ri.template.IRTemplate;
import melrotra.remote.util.RemoteItemHelp;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Menu;

/**
 * Templates menu handling: new, edit and remove templates on the local machine, and the
 * description of a template on any machine. Templates have no viewer and no comment of their own:
 * view opens the editor (local) or the description, comment shows the description.
 */
public class TemplatesPopupMenu extends SelectionTreeMenu {
	private MachineGUI machineGUI;
	/** The template actions; null on a remote machine. */
	private TemplateAction action;

	public TemplatesPopupMenu(MachineGUI machineGUI) {
		this.machineGUI = machineGUI;
		if (machineGUI instanceof LocalMachineGUI)
			action = new TemplateAction((LocalMachineGUI) machineGUI);
	}

	protected IImagePool images() {
		return machineGUI.getMainGUI().getImagePool();
	}

	public void addMenu(Menu menu, NamePackageTree tree) {
		this.tree = tree;
		if (action != null) {
			add(menu, "New Template (Ctrl-T)", "template", false, new SelectionAdapter() {
				public void widgetSelected(SelectionEvent event) {
					add();
				}
			});
			add(menu, "Edit Template (Ctrl-E)", "edit", true, new SelectionAdapter() {
				public void widgetSelected(SelectionEvent event) {
					edit();
				}
			});
			add(menu, "Remove Templates (Del)", "cancel", false, new SelectionAdapter() {
				public void widgetSelected(SelectionEvent event) {
					remove();
				}
			});
		}
		add(menu, "Info Template (Ctrl-I)", "info", true, new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				info();
			}
		});
	}

	/** Opens the editor of a new template in the selected package (local machine only). */
	public void add() {
		if (action != null)
			action.add(machineGUI.getShell(), tree.getSelectedPackage());
	}

	/** Opens the editor of the selected template (local machine only). */
	public void edit() {
		if (action != null)
			action.edit(tree.getSelectedItem(), machineGUI.getShell());
	}

	/** Edits the template on the local machine, shows its description on a remote one. */
	public void view() {
		if (action != null)
			edit();
		else
			info();
	}

	/** Shows the description of the selected template. */
	public void info() {
		IRTemplate template = (IRTemplate) tree.getSelectedItem();
		if (template == null)
			return;
		try {
			MessageBoxHandler.show(tree.getShell(), SWT.ICON_INFORMATION | SWT.OK, "Template "
					+ template.getNamePackage(), template.getInfo() + "\n\nInput matrices: "
					+ template.getMinIn() + " to " + template.getMaxIn() + "\nOutput matrices: "
					+ template.getMinOut() + " to " + template.getMaxOut());
		} catch (RemoteException e) {
			MessageBoxAndLog.show(tree.getShell(), "Template tree", "Getting information about the template "
					+ RemoteItemHelp.getNamePackage(template) + " got", e);
		}
	}

	/** Templates carry no comment: their description is shown instead. */
	public void comment() {
		info();
	}

	/** Removes the selected templates from the local machine, after a confirmation. */
	public void remove() {
		if (action == null)
			return;
		try {
			List<IRItem> templates = tree.getSelectedItems(true);
			if (templates == null)// Already told the user.
				return;
			if (!confirm(templates, "Remove template", "Are you sure to remove the following templates?"))
				return;
			for (IRItem template : templates)
				((LocalMachineGUI) machineGUI).getMachine().removeTemplate(template.getNamePackage());
		} catch (TreeException e) {
			MessageBoxAndLog.show(tree.getShell(), "Template tree", "Removing a template got", e);
		} catch (RemoteException e) {
			MessageBoxAndLog.show(tree.getShell(), "Template tree", "Removing a template got", e);
		} catch (MachineException e) {
			MessageBoxAndLog.show(tree.getShell(), "Template tree", "Removing a template got", e);
		}
	}
}
