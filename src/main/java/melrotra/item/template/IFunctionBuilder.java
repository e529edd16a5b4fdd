package melrotra.item.template;

import java.io.Serializable;

/**
 * How a template gets the object computing its functions: from a Java class or from a script.
 */
public interface IFunctionBuilder extends Serializable {

	/** A new function object; the factory is the machine's, used by script builders. */
	IFunction buildFunction(IScriptFunctionFactory factory) throws FunctionException;
}
