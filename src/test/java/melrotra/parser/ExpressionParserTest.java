/*
 * Parses expression text with ExpressionParser into raw trees, where the infix operators become
 * standard.Plus and standard.Times calls and quoted strings become parameter nodes. TreeRefiner
 * then resolves a raw tree against a LocalProject whose machine reads its templates from a
 * temporary directory. The refined root builds the function data that LocalProject.addFunctions
 * adds, and the computed output is checked. Refining refuses unknown matrices and unparsable
 * parameters, and building refuses functions that were not named.
 */
package melrotra.parser;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import melrotra.client.LocalMachine;
import melrotra.client.LocalProject;
import melrotra.file.FileSaver;
import melrotra.file.config.ConfigPath;
import melrotra.item.NameAndPackage;
import melrotra.item.errors.ParameterParseException;
import melrotra.item.machine.Machine;
import melrotra.item.matrix.MatrixData;
import melrotra.item.matrix.format.DefaultMatrixFormat;
import melrotra.item.project.Project;
import melrotra.item.template.ScriptFunctionFactory;
import melrotra.item.template.TemplateDefinitionXML;
import melrotra.item.type.MatrixType;
import melrotra.parser.rawtree.IRawExpressionNode;
import melrotra.parser.refinedtree.IRefinedExpressionNode;
import melrotra.parser.refinedtree.RefinedFunctionNode;
import melrotra.test.MockObjects;

import org.junit.Assert;
import org.junit.Test;

/**
 * Expressions parsed into raw trees, refined against a machine whose templates are read from definition files, and
 * turned into the project functions they create; bad expressions and parameters are refused.
 */
public class ExpressionParserTest {

	@Test
	public void testRawTree() throws Exception {
		// Spaces around the text are ignored, and * binds tighter than +, so c * d becomes the
		// second operand of Plus.
		IRawExpressionNode root = ExpressionParser.treeFromExpression(" f(zacco.a1, g(b, \"p q\")) + c * d ");
		Assert.assertEquals("standard.Plus[f[zacco.a1, g[b, \"p q\"]], standard.Times[c, d]]", root.toString());
		// The path goes from the root to f (child 0), then to g (child 1 of f), and ends at g's
		// two arguments b and "p q".
		List<IRawExpressionNode> g = root.getChildren().get(0).getChildren().get(1).getChildren();
		Assert.assertEquals(NodeType.PARAMETER, g.get(1).getNodeType());
		// The parameter's value keeps its inner space but loses the quotes.
		Assert.assertEquals("p q", g.get(1).getValue());
	}

	@Test
	public void testBadExpressions() {
		// Each text must be refused: a trailing operator, an unclosed call or string, a bare name
		// or string with no function applied, two expressions side by side, an unbalanced
		// parenthesis, an empty argument, a name starting with a digit, and empty input.
		for (String bad : new String[] { "a +", "f(a,", "f(\"x)", "a", "\"p\"", "f(a) g", "(a + b", "f(,a)", "f(1a)",
				"" }) {
			try {
				ExpressionParser.treeFromExpression(bad);
				Assert.fail(bad);
			} catch (ExpressionParserException e) {
				Assert.assertNotNull(e.getMessage());
			}
		}
	}

	@Test
	public void testExpressionCreatesFunctions() throws Exception {
		// The temporary application directory gets a templates folder and
		// locations/templatesDefinitions.txt, whose single line names that folder.
		File app = Files.createTempDirectory("melrotra").toFile();
		File templates = new File(app, "templates");
		templates.mkdirs();
		new File(app, "locations").mkdirs();
		FileSaver.saveFile(new File(app, "locations/templatesDefinitions.txt").getPath(), "templates\n");
		// The Plus definition is copied from the relative path app/templates, so "+" can be
		// refined; the test has to run from the project root.
		TemplateDefinitionXML.write(TemplateDefinitionXML.read(new File("app/templates/standard.Plus.xml")), templates);
		// The scale template writes scale.js, which multiplies each cell of its one numeric input
		// by the parameter k.
		TemplateDefinitionXML.write(MockObjects.getMockScaleTemplate("s.Scale", "Scales a matrix",
				new File(app, "scale.js"), new ScriptFunctionFactory()), templates);
		// The empty string stands for app itself. deleteOnExit deletes in reverse order of
		// registration, so app, registered first, is deleted after everything inside it.
		for (String f : new String[] { "", "templates", "locations", "locations/templatesDefinitions.txt", "scale.js",
				"templates/standard.Plus.xml", "templates/s.Scale.xml" }) {
			new File(app, f).deleteOnExit();
		}
		Machine machine = new Machine(app.getPath(), new ConfigPath(app.getPath(), app.getPath()));
		Project project = new Project(machine, "p");
		LocalProject local = new LocalProject(project, new LocalMachine(machine));
		// z.a and z.b each hold one row with the cells 1 and 2.
		for (String name : new String[] { "z.a", "z.b" }) {
			project.addMatrix(MatrixData.fromRows(NameAndPackage.fromText(name), MatrixType.NUMERIC,
					new Object[][] { { 1d, 2d } }));
		}

		RefinedFunctionNode root = TreeRefiner.refine(ExpressionParser.treeFromExpression(
				"s.Scale(z.a + z.b, \"1.5\")"), local, DefaultMatrixFormat.getInstance());
		// The outer call and the inner Plus both need a function name and an output name before
		// buildFunctionAddData; an unnamed tree is refused, as the last case shows.
		root.setFunctionName(NameAndPackage.fromText("z.f"));
		root.setOutputName(NameAndPackage.fromText("z.result"));
		RefinedFunctionNode inner = (RefinedFunctionNode) root.getInputs().get(0);
		inner.setFunctionName(NameAndPackage.fromText("z.f1"));
		inner.setOutputName(NameAndPackage.fromText("z.m1"));
		local.addFunctions(root.buildFunctionAddData());
		// Worked through: z.a + z.b gives (2, 4) in z.m1, and scaling by 1.5 gives (3, 6) in
		// z.result.
		MatrixData result = local.getMatrix(NameAndPackage.fromText("z.result")).buildData();
		Assert.assertEquals(Double.valueOf(3), result.getCell(0, 0));
		Assert.assertEquals(Double.valueOf(6), result.getCell(1, 0));

		try {
			// "two" is not a number, so the parameter fails while refining, before any function
			// exists.
			TreeRefiner.refine(ExpressionParser.treeFromExpression("s.Scale(z.a, \"two\")"), local,
					DefaultMatrixFormat.getInstance());
			Assert.fail();
		} catch (ParameterParseException e) {
		}
		try {
			// z.nothere is not in the project, so refining fails with ExpressionParserException.
			TreeRefiner.refine(ExpressionParser.treeFromExpression("s.Scale(z.nothere, \"2\")"), local,
					DefaultMatrixFormat.getInstance());
			Assert.fail();
		} catch (ExpressionParserException e) {
		}
		// The root of z.a + z.b is the Plus call, which is why the cast to RefinedFunctionNode
		// holds.
		IRefinedExpressionNode unnamed = TreeRefiner.refine(ExpressionParser.treeFromExpression("z.a + z.b"), local,
				DefaultMatrixFormat.getInstance());
		try {
			((RefinedFunctionNode) unnamed).buildFunctionAddData();
			Assert.fail();
		} catch (ExpressionParserException e) {
		}
	}
}
