/*
 * Fills its shell with a tree of the machine's templates, read once from the machine into a list
 * model. It registers two things: a callback built on that same model with the machine, and a key
 * filter on the whole display for the template menu. One dispose listener undoes both, so the
 * composite's lifetime bounds them. Remote and model failures during construction become a
 * TemplateException naming the machine id.
 */
package melrotra.gui;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;

import melrotra.TemplateException;
import melrotra.gui.key.KeyListenerForTemplateMenu;
import melrotra.gui.listener.TemplateGUIMachineListener;
import melrotra.gui.menu.ITreePopupMenu;
import melrotra.gui.menu.TemplatesPopupMenu;
import melrotra.gui.menu.TemplatesTopMenu;
import melrotra.gui.trees.ListTreeModel;
import melrotra.gui.trees.ModelException;
import melrotra.gui.trees.NamePackageTree;
import melrotra.item.NameAndPackage;
import melrotra.remote.callback.MachineListenerCallback;
import melrotra.remote.ri.IRItem;
import melrotra.remote.ri.machine.IRMachine;
import melrotra.remote.util.RemoteItemHelp;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Composite;

/**
 * The template window of a machine: the tree of its templates with their popup menu, kept up to
 * date by the machine events.
 */
public class TemplateGUI extends Composite {
	private MachineGUI machineGUI;
	private ListTreeModel modTemplates;
	private NamePackageTree tree;
	private TemplatesPopupMenu popupMenu;

	public TemplateGUI(Shell shell, MachineGUI machineGUI) throws TemplateException {
		super(shell, SWT.NONE);
		this.machineGUI = machineGUI;
		setLayout(new FillLayout());
		final IRMachine machine = machineGUI.getMachine();
		try {
			// The array is copied into an ArrayList so the model gets a resizable list, not the
			// fixed-size view that Arrays.asList returns.
			modTemplates = new ListTreeModel(new ArrayList<IRItem>(Arrays.asList(machine.getTemplates())));
			popupMenu = new TemplatesPopupMenu(machineGUI);
			tree = new NamePackageTree(this, modTemplates, "Templates", popupMenu, new TemplatesTopMenu(
					machineGUI, true), machineGUI.getMainGUI().getImagePool(), true, true);
			final MachineListenerCallback listener = new MachineListenerCallback(new TemplateGUIMachineListener(
					machineGUI.getMessageView(), machine, modTemplates, getDisplay()));
			// The callback is exported before addMachineListener hands it to the machine.
			RemoteItemHelp.exportObjectIfReallyRemote(listener, machine);
			machine.addMachineListener(listener);
			final KeyListenerForTemplateMenu keyListener = new KeyListenerForTemplateMenu(this);
			// A display filter gets KeyDown events for every widget of the display, not only this
			// composite, so it has to be removed on dispose.
			getDisplay().addFilter(SWT.KeyDown, keyListener);
			addDisposeListener(new DisposeListener() {
				public void widgetDisposed(DisposeEvent e) {
					getDisplay().removeFilter(SWT.KeyDown, keyListener);
					try {
						// widgetDisposed cannot throw a checked exception, so a failed
						// unregistration is reported to the message view instead.
						machine.removeMachineListener(listener);
					} catch (RemoteException ex) {
						TemplateGUI.this.machineGUI.getMessageView().addMessage("Template GUI",
								"Unregistering the template window from the machine got", ex);
					}
				}
			});
		} catch (RemoteException e) {
			throw new TemplateException("Loading the templates of the machine " + machineGUI.getMachineId() + " got", e);
		} catch (ModelException e) {
			throw new TemplateException("Loading the templates of the machine " + machineGUI.getMachineId() + " got", e);
		}
	}

	/** The popup-menu handler of the template tree. */
	public ITreePopupMenu getTreeMenu() {
		return popupMenu;
	}

	public MachineGUI getMachineGUI() {
		return machineGUI;
	}

	public NamePackageTree getTree() {
		return tree;
	}

	/** Selects and reveals the template in the tree and brings the window up. */
	public void selectTemplateInTree(NameAndPackage template) throws TemplateException {
		// An unknown template gives a TemplateException naming it before the tree is touched.
		if (modTemplates.getItem(template) == null)
			throw new TemplateException("The template " + template + " is not in the template tree");
		tree.selectItem(template);
		// Brings the template window's shell to the front after the selection.
		getShell().setActive();
	}
}
