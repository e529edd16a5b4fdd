package melrotra.item.events.machine;

import melrotra.item.events.message.Message;

/**
 * Receives the messages of a machine, in batches, on any thread.
 */
public interface IMachineMessagesListener {

	void messageRaised(Message[] messages);
}
