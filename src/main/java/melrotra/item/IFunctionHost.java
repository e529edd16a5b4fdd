package melrotra.item;

import melrotra.item.events.message.Message;
import melrotra.item.template.IScriptFunctionFactory;

/**
 * What a function handler needs from its project and machine: the script factory and a way to report its errors to
 * the machine's message listeners.
 */
public interface IFunctionHost {

	IScriptFunctionFactory getScriptFunctionFactory();

	void raiseMessage(Message message);
}
