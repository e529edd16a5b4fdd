package melrotra.item.events.machine;

import java.io.Serializable;

import melrotra.item.NameAndPackage;
import melrotra.item.type.OperationType;

/**
 * A change of a template of the machine: which template and what happened to it.
 */
public class MachineEvent implements Serializable {

	private static final long serialVersionUID = 1L;

	private final OperationType operationType;

	private final NameAndPackage what;

	public MachineEvent(OperationType operationType, NameAndPackage what) {
		this.operationType = operationType;
		this.what = what;
	}

	public OperationType getOperationType() {
		return operationType;
	}

	public NameAndPackage getWhat() {
		return what;
	}
}
