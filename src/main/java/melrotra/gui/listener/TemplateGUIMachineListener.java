/*
 * Keeps the template list model in step with a remote machine. Each machine event is replayed on
 * the user-interface thread: an added or updated template is fetched from the machine by its name
 * and package and put into the model, and a deleted one is removed by name only. Remote and model
 * failures, and unknown operation types, are reported to the message view instead of being thrown.
 */
package melrotra.gui.listener;

import java.rmi.RemoteException;

import melrotra.gui.IMessageView;
import melrotra.gui.trees.ListTreeModel;
import melrotra.gui.trees.ModelException;
import melrotra.item.NameAndPackage;
import melrotra.item.events.machine.IMachineListener;
import melrotra.item.events.machine.MachineEvent;
import melrotra.item.events.message.MessageType;
import melrotra.item.type.OperationType;
import melrotra.remote.ri.machine.IRMachine;

import org.eclipse.swt.widgets.Display;

public class TemplateGUIMachineListener implements IMachineListener {
	private IMessageView messageView;
	private IRMachine machine;
	private ListTreeModel modTemplate;
	private Display display;

	/**
	 * 
	 * @param display
	 *            Used to handle the machine events on the SWT thread, since
	 *            they are thrown on a distinct thread
	 */
	public TemplateGUIMachineListener(IMessageView messageView,
			IRMachine machine, ListTreeModel modTemplate, Display display) {
		this.messageView = messageView;
		this.machine = machine;
		this.modTemplate = modTemplate;
		this.display = display;
	}

	@Override
	public void machineChanged(final MachineEvent event) {
		display.asyncExec(new Runnable() {
			@Override
			public void run() {
				NameAndPackage what = event.getWhat();
				OperationType operationType = event.getOperationType();
				try {
					switch (operationType) {
					case ADD:
						// The event carries only the name and package, so the full template is
						// read back from the machine, and this remote call can throw
						// RemoteException.
						modTemplate.add(machine.getTemplate(what));
						break;

					case DELETE:
						// Deletion uses only the name, so no remote call is made.
						modTemplate.remove(what);
						break;
					
					case UPDATE:
						modTemplate.update(machine.getTemplate(what));
						break;

					default:
						messageView
								.addMessage(MessageType.ERROR, "Machine GUI",
										"Machine event of type "
												+ operationType
												+ " not recognized");
						break;
					}
				} catch (RemoteException e) {
					messageView.addMessage("Machine GUI", "doiung the "
							+ operationType + " operation on the template got",
							e);
				} catch (ModelException e) {
					messageView.addMessage("Machine GUI", "doiung the "
							+ operationType + " operation on the template got",
							e);
				}

			}
		});
	}
}
