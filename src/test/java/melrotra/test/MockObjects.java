package melrotra.test;

import java.io.File;
import java.io.IOException;

import melrotra.file.FileSaver;
import melrotra.file.config.ConfigPath;
import melrotra.file.config.IConfigPath;
import melrotra.item.NameAndPackage;
import melrotra.item.ParameterDefinition;
import melrotra.item.machine.Machine;
import melrotra.item.matrix.MatrixData;
import melrotra.item.matrix.NumericMatrix;
import melrotra.item.matrix.OutputMatrixDefinition;
import melrotra.item.project.Project;
import melrotra.item.project.ProjectException;
import melrotra.item.template.FunctionBuilderFromClass;
import melrotra.item.template.FunctionBuilderFromScript;
import melrotra.item.template.IScriptFunctionFactory;
import melrotra.item.template.InputMatrixInfo;
import melrotra.item.template.OutputMatrixInfo;
import melrotra.item.type.MatrixType;
import melrotra.item.type.ParameterType;
import melrotra.remote.obj.template.RemoteTemplate;

/**
 * Test fixtures: an empty in-memory project, matrices, output definitions and templates for it, and a configuration
 * that reads the shipped application directory.
 */
public class MockObjects {

	/** An empty project kept in memory, on a machine with no templates. */
	public static Project getMockProject() {
		return new Project(new Machine(), "mock");
	}

	/** A base numeric matrix with the values (values[y][x]), added to the project. */
	public static NumericMatrix getMockNumericMatrix(Project project, String namePackageText, double[][] values)
			throws ProjectException {
		Double[][] rows = new Double[values.length][];
		for (int y = 0; y < values.length; y++) {
			rows[y] = new Double[values[y].length];
			for (int x = 0; x < values[y].length; x++) {
				rows[y][x] = values[y][x];
			}
		}
		return (NumericMatrix) project.addMatrix(MatrixData.fromRows(NameAndPackage.fromText(namePackageText),
				MatrixType.NUMERIC, rows));
	}

	public static OutputMatrixDefinition getMockOutputMatrixDef(String namePackageText, MatrixType type) {
		return new OutputMatrixDefinition(NameAndPackage.fromText(namePackageText), type);
	}

	/**
	 * A template "standard.<class name>" built from the function class: two numeric inputs, one numeric output, no
	 * parameters.
	 */
	public static RemoteTemplate getMockTemplate(Class<?> functionClass) throws ClassNotFoundException {
		return new RemoteTemplate(new NameAndPackage(functionClass.getSimpleName(), "standard"), "",
				new FunctionBuilderFromClass(functionClass.getName()), 2, 1, 2, 1,
				new InputMatrixInfo[] { new InputMatrixInfo("a", MatrixType.NUMERIC, ""),
						new InputMatrixInfo("b", MatrixType.NUMERIC, "") },
				new OutputMatrixInfo[] { new OutputMatrixInfo("result", MatrixType.NUMERIC, "") },
				new ParameterDefinition[0]);
	}

	/**
	 * A template of the factory's first script type that multiplies its one numeric input by its numeric parameter
	 * "k"; the script is written to the given file.
	 */
	public static RemoteTemplate getMockScaleTemplate(String namePackageText, String info, File script,
			IScriptFunctionFactory factory) throws IOException {
		FileSaver.saveFile(script.getPath(), "function calculate(inputs, parameters, outputTypes) {\n"
				+ "  var m = inputs[0], rows = [];\n"
				+ "  for (var y = 0; y < m.getSizeY(); y++) {\n"
				+ "    var row = [];\n"
				+ "    for (var x = 0; x < m.getSizeX(); x++) row.push(m.getCell(x, y) * parameters[0]);\n"
				+ "    rows.push(row);\n"
				+ "  }\n"
				+ "  return [rows];\n"
				+ "}\n");
		return new RemoteTemplate(NameAndPackage.fromText(namePackageText), info, new FunctionBuilderFromScript(
				factory.getScriptTypes()[0], script.getPath(), factory), 1, 1, 1, 1,
				new InputMatrixInfo[] { new InputMatrixInfo("m", MatrixType.NUMERIC, "") },
				new OutputMatrixInfo[] { new OutputMatrixInfo("r", MatrixType.NUMERIC, "") },
				new ParameterDefinition[] { new ParameterDefinition("k", ParameterType.NUMERIC, null, null, false) });
	}

	/** The configuration of the shipped application directory app/, with a temporary user directory. */
	public static IConfigPath getMockConfigDirectories() {
		return new ConfigPath("app", new File(System.getProperty("java.io.tmpdir"), "melrotra-test-user").getPath());
	}
}
