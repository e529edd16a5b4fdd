package melrotra.item.template;

/**
 * Builds functions by running a script file through the machine's script factory. Only the type and the path are
 * kept, so the builder can be saved in a template definition.
 */
public class FunctionBuilderFromScript implements IFunctionBuilder {

	private static final long serialVersionUID = 1L;

	private final String scriptType;

	private final String scriptPath;

	/** The factory is the one the type was chosen from; building uses the factory given then. */
	public FunctionBuilderFromScript(String scriptType, String scriptPath, IScriptFunctionFactory factory) {
		this.scriptType = scriptType;
		this.scriptPath = scriptPath;
	}

	public String getScriptType() {
		return scriptType;
	}

	public String getScriptPath() {
		return scriptPath;
	}

	public IFunction buildFunction(IScriptFunctionFactory factory) throws FunctionException {
		try {
			return factory.buildFunction(scriptType, scriptPath);
		} catch (ScriptNotFoundException ex) {
			throw new FunctionException("Building the function from the script " + scriptPath + " got", ex);
		}
	}
}
