package melrotra.item.events.message;

import java.io.Serializable;

/**
 * A message raised by the machine: its level, who raised it and its text. Sent in batches to the GUI.
 */
public class Message implements Serializable {

	private static final long serialVersionUID = 1L;

	private final MessageType type;

	private final String source;

	private final String message;

	public Message(MessageType type, String source, String message) {
		this.type = type;
		this.source = source;
		this.message = message;
	}

	public MessageType getType() {
		return type;
	}

	public String getSource() {
		return source;
	}

	public String getMessage() {
		return message;
	}
}
