package melrotra.item.events.machine;

/**
 * Told when a template of the machine is added, deleted or updated; called on a non-UI thread.
 */
public interface IMachineListener {

	void machineChanged(MachineEvent event);
}
