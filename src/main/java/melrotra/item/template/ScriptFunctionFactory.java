/*
 * Turns script files into IFunction objects through javax.script. A script type is matched against
 * the engine names, and the file is read and evaluated in that engine. The engine is then wrapped
 * so that each call invokes the script's calculate. The wrapper turns the returned nested arrays,
 * lists or index-keyed maps into one MatrixData per output type, after checking that the output
 * count matches.
 */
package melrotra.item.template;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineFactory;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import melrotra.file.FileLoader;
import melrotra.item.matrix.MatrixData;
import melrotra.item.type.MatrixType;

/**
 * The script factory over javax.script: the types are the engine names, the extensions those of the engine. A script
 * defines <code>calculate(inputs, parameters, outputTypes)</code>: inputs is an array of MatrixData, parameters an
 * array of Double, String, Timestamp, Boolean; it returns one array of rows (rows[y][x]) per output.
 */
public class ScriptFunctionFactory implements IScriptFunctionFactory {

	/**
	 * Engine factories are listed anew on each call, and both the type list and the lookup by type
	 * go through this one manager.
	 */
	private final ScriptEngineManager manager = new ScriptEngineManager();

	public String[] getScriptTypes() {
		List<ScriptEngineFactory> factories = manager.getEngineFactories();
		String[] types = new String[factories.size()];
		for (int i = 0; i < types.length; i++) {
			types[i] = factories.get(i).getEngineName();
		}
		return types;
	}

	public String getFileExtensionForType(String scriptType) throws ScriptNotFoundException {
		// Only the first extension of the engine is used; an engine with none gives
		// ScriptNotFoundException rather than an empty extension.
		List<String> extensions = factoryFor(scriptType).getExtensions();
		if (extensions.isEmpty()) {
			throw new ScriptNotFoundException("The script type " + scriptType + " has no file extension");
		}
		return extensions.get(0);
	}

	public IFunction buildFunction(String scriptType, String scriptPath) throws ScriptNotFoundException,
			FunctionException {
		// The engine is looked up before the file is read, so an unknown type fails even when the
		// file is also missing.
		ScriptEngine engine = factoryFor(scriptType).getScriptEngine();
		String text;
		try {
			text = FileLoader.loadFile(new File(scriptPath));
		} catch (IOException ex) {
			throw new ScriptNotFoundException("Reading the script " + scriptPath + " got", ex);
		}
		try {
			// Evaluating the text defines calculate in the engine; a script error here is a
			// FunctionException, unlike an unreadable file.
			engine.eval(text);
		} catch (ScriptException ex) {
			throw new FunctionException("Running the script " + scriptPath + " got", ex);
		}
		if (!(engine instanceof Invocable)) {
			throw new FunctionException("The engine of the script type " + scriptType + " cannot call functions");
		}
		return new ScriptFunction((Invocable) engine, scriptPath);
	}

	private ScriptEngineFactory factoryFor(String scriptType) throws ScriptNotFoundException {
		for (ScriptEngineFactory factory : manager.getEngineFactories()) {
			// Matching is exact and case-sensitive on the engine name, and the first engine with
			// that name wins.
			if (factory.getEngineName().equals(scriptType)) {
				return factory;
			}
		}
		throw new ScriptNotFoundException("The script type " + scriptType + " is not supported");
	}

	/**
	 * A function calling the script's calculate; calls are serialised, as script engines are not thread-safe.
	 */
	private static class ScriptFunction implements IFunction {

		private final Invocable engine;

		private final String scriptPath;

		ScriptFunction(Invocable engine, String scriptPath) {
			this.engine = engine;
			this.scriptPath = scriptPath;
		}

		/**
		 * For example, two output types and a script returning [[[1,2]],[[3],[4]]] give two
		 * outputs: the first from the row {1,2}, the second from the rows {3} and {4}.
		 */
		public synchronized MatrixData[] calculate(MatrixData[] inputs, Object[] parameters,
				MatrixType[] outputTypes) throws FunctionException {
			Object result;
			try {
				result = engine.invokeFunction("calculate", inputs, parameters, outputTypes);
			} catch (ScriptException ex) {
				throw new FunctionException("Calling calculate of the script " + scriptPath + " got", ex);
			} catch (NoSuchMethodException ex) {
				throw new FunctionException("Calling calculate of the script " + scriptPath + " got", ex);
			}
			List<Object> outputs = toList(result);
			// A count mismatch is refused before any conversion, so no partial result is returned.
			if (outputs.size() != outputTypes.length) {
				throw new FunctionException("The script " + scriptPath + " gave " + outputs.size()
						+ " outputs instead of " + outputTypes.length);
			}
			MatrixData[] data = new MatrixData[outputs.size()];
			for (int i = 0; i < data.length; i++) {
				List<Object> rows = toList(outputs.get(i));
				Object[][] cells = new Object[rows.size()][];
				for (int y = 0; y < cells.length; y++) {
					cells[y] = toList(rows.get(y)).toArray();
				}
				try {
					// The name is left null because output names are ignored; cells the type
					// rejects come back as IllegalArgumentException and are rewrapped.
					data[i] = MatrixData.fromRows(null, outputTypes[i], cells);
				} catch (IllegalArgumentException ex) {
					throw new FunctionException("Reading the output " + i + " of the script " + scriptPath + " got",
							ex);
				}
			}
			return data;
		}

		/** A script array (a Java array, a List or an array-like Map such as Nashorn's) as a list. */
		private List<Object> toList(Object value) throws FunctionException {
			List<Object> list = new ArrayList<Object>();
			if (value instanceof Object[]) {
				for (Object o : (Object[]) value) {
					list.add(o);
				}
			} else if (value instanceof List) {
				list.addAll((List<?>) value);
			} else if (value instanceof Map) {
				Map<?, ?> map = (Map<?, ?>) value;
				// An array-like map is read from key "0" upwards and stops at the first missing
				// index, so keys "0", "1" and "3" give two items.
				for (int i = 0; map.containsKey(String.valueOf(i)); i++) {
					list.add(map.get(String.valueOf(i)));
				}
			} else {
				// Any other value, null included, is refused, since instanceof is false for null.
				throw new FunctionException("The script " + scriptPath + " gave " + value + " where an array was due");
			}
			return list;
		}
	}
}
