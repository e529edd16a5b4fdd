package melrotra.item.events.message;

/**
 * The level of a machine message.
 */
public enum MessageType {
	INFO, ERROR
}
