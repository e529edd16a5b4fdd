package melrotra.item.template;

/**
 * Builds function objects from script files, for the script languages the machine supports.
 */
public interface IScriptFunctionFactory {

	String[] getScriptTypes();

	/** The file extension (without the dot) of the scripts of that type. */
	String getFileExtensionForType(String scriptType) throws ScriptNotFoundException;

	/**
	 * Runs the script file and gives a function calling its <code>calculate(inputs, parameters, outputTypes)</code>.
	 * An unknown type or an unreadable file gives ScriptNotFoundException, a script error FunctionException.
	 */
	IFunction buildFunction(String scriptType, String scriptPath) throws ScriptNotFoundException, FunctionException;
}
