package melrotra.gui.menu;

import melrotra.gui.LocalMachineGUI;
import melrotra.gui.MachineGUI;
import melrotra.gui.action.TemplateAction;
import melrotra.gui.trees.NamePackageTree;
import melrotra.gui.util.IImagePool;
import melrotra.gui.util.SWTUtils;
import melrotra.gui.util.TreeHelper;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Menu;

/**
 * The menu above a template tree, for the whole tree: expand and collapse all, and, in the
 * template window of the local machine, a new template.
 */
public class TemplatesTopMenu implements ITreeTopMenu {
	private MachineGUI machineGUI;
	/** True to offer a new template (the template window); the chooser has its own New. */
	private boolean withNew;

	public TemplatesTopMenu(MachineGUI machineGUI, boolean withNew) {
		this.machineGUI = machineGUI;
		this.withNew = withNew;
	}

	public void addMenu(Menu menu, final NamePackageTree tree) {
		IImagePool pool = machineGUI.getMainGUI().getImagePool();
		if (withNew && machineGUI instanceof LocalMachineGUI) {
			SWTUtils.addPushMenu(menu, "New Template", pool.getImage("template"), true,
					new SelectionAdapter() {
						public void widgetSelected(SelectionEvent event) {
							new TemplateAction((LocalMachineGUI) machineGUI).add(tree.getShell(),
									tree.getSelectedPackage());
						}
					});
		}
		SWTUtils.addPushMenu(menu, "Expand All", pool.getImage("dirOpen"), true,
				new SelectionAdapter() {
					public void widgetSelected(SelectionEvent event) {
						TreeHelper.expand(tree.getTree(), true);
					}
				});
		SWTUtils.addPushMenu(menu, "Collapse All", pool.getImage("dirClose"), true,
				new SelectionAdapter() {
					public void widgetSelected(SelectionEvent event) {
						TreeHelper.expand(tree.getTree(), false);
					}
				});
	}
}
