package melrotra.item.template;

/**
 * Builds functions by instantiating a class implementing {@link IFunction}, found by the application or the plugin
 * class loader.
 */
public class FunctionBuilderFromClass implements IFunctionBuilder {

	private static final long serialVersionUID = 1L;

	private static volatile ClassLoader pluginClassLoader = FunctionBuilderFromClass.class.getClassLoader();

	private final String className;

	/** Loads the class now; an unknown class or one that is not an IFunction throws. */
	public FunctionBuilderFromClass(String className) throws ClassNotFoundException {
		loadClass(className);
		this.className = className;
	}

	/** The loader of the built-in and plugin ("templatesCode") classes; set by the machine at start. */
	public static void setPluginClassLoader(ClassLoader loader) {
		pluginClassLoader = loader;
	}

	public String getClassName() {
		return className;
	}

	public IFunction buildFunction(IScriptFunctionFactory factory) throws FunctionException {
		try {
			return (IFunction) loadClass(className).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException ex) {
			throw new FunctionException("Instantiating the function class " + className + " got", ex);
		}
	}

	private static Class<?> loadClass(String className) throws ClassNotFoundException {
		Class<?> c = Class.forName(className, false, pluginClassLoader);
		if (!IFunction.class.isAssignableFrom(c)) {
			throw new ClassNotFoundException("The class " + className + " does not implement "
					+ IFunction.class.getName());
		}
		return c;
	}
}
