package melrotra.item.type;

/**
 * What happened to an item in a machine or project event.
 */
public enum OperationType {
	ADD, DELETE, UPDATE
}
