/*
 * Runs FunctionHandler on numeric matrices with a host that supplies one ScriptFunctionFactory and
 * collects raised messages in a list. Each output starts as an empty numeric matrix that the
 * handler fills as soon as it is built. The tests check sums from the Plus template read from
 * app/templates, recomputation when an input's data changes, including through a second function
 * that reads the first one's output, and an ExceptionMessage on mismatched sizes. They also check
 * a script template that takes one parameter, and the static check that rejects wrong counts and
 * types.
 */
package melrotra.item;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import melrotra.item.errors.WrongMatricesNumber;
import melrotra.item.errors.WrongParametersNumber;
import melrotra.item.errors.WrongType;
import melrotra.item.events.message.ExceptionMessage;
import melrotra.item.events.message.Message;
import melrotra.item.matrix.Matrix;
import melrotra.item.matrix.MatrixData;
import melrotra.item.matrix.NumericMatrix;
import melrotra.item.template.IScriptFunctionFactory;
import melrotra.item.template.ScriptFunctionFactory;
import melrotra.item.template.TemplateDefinitionXML;
import melrotra.item.type.MatrixType;
import melrotra.remote.obj.template.RemoteTemplate;
import melrotra.test.MockObjects;

import org.junit.Assert;
import org.junit.Test;

/**
 * Functions computed from the shipped Plus definition and from a script, recomputed on input changes and along a
 * chain; definitions that do not fit the template are refused.
 */
public class FunctionHandlerTest {

	private final List<Message> messages = new ArrayList<Message>();

	private final ScriptFunctionFactory factory = new ScriptFunctionFactory();

	private final IFunctionHost host = new IFunctionHost() {
		public IScriptFunctionFactory getScriptFunctionFactory() {
			return factory;
		}

		public void raiseMessage(Message message) {
			messages.add(message);
		}
	};

	private static RemoteTemplate plus() throws Exception {
		return TemplateDefinitionXML.read(new File("app/templates/standard.Plus.xml"));
	}

	/**
	 * A 0 by 0 numeric matrix; the handler writes the result into it.
	 */
	private static Matrix output(String name) {
		return Matrix.newMatrix(MatrixData.fromRows(NameAndPackage.fromText(name), MatrixType.NUMERIC, 0, 0, null),
				false);
	}

	/**
	 * Reads a cell of the matrix's current data and expects a Double.
	 */
	private static double cell(Matrix m, int x, int y) throws Exception {
		return ((Double) m.buildData().getCell(x, y)).doubleValue();
	}

	@Test
	public void testComputedThenRecomputedAlongChain() throws Exception {
		NumericMatrix a1 = new NumericMatrix(NameAndPackage.fromText("z.a1"), new double[][] { { 12, 3 }, { 3, 1 } });
		NumericMatrix a2 = new NumericMatrix(NameAndPackage.fromText("z.a2"), new double[][] { { 4, 5 }, { 7, 4 } });
		Matrix out = output("z.out");
		Matrix out2 = output("z.out2");
		// The handler computes as soon as it is built: 12 + 4 = 16 at (0, 0) and 1 + 4 = 5 at (1,
		// 1).
		new FunctionHandler(NameAndPackage.fromText("z.f1"), plus(), new Matrix[] { a1, a2 }, new Matrix[] { out },
				new Object[0], host);
		Assert.assertEquals(16, cell(out, 0, 0), 0);
		Assert.assertEquals(5, cell(out, 1, 1), 0);
		// Chains on the first result: out + a1 gives 16 + 12 = 28 at (0, 0).
		new FunctionHandler(NameAndPackage.fromText("z.f2"), plus(), new Matrix[] { out, a1 }, new Matrix[] { out2 },
				new Object[0], host);
		Assert.assertEquals(28, cell(out2, 0, 0), 0);
		// a1 becomes all ones; both outputs are asserted right after setData, with no waiting, and
		// give 1 + 4 = 5 and then 5 + 1 = 6.
		a1.setData(MatrixData.fromRows(null, MatrixType.NUMERIC, new Object[][] { { 1d, 1d }, { 1d, 1d } }));
		Assert.assertEquals(5, cell(out, 0, 0), 0);
		Assert.assertEquals(6, cell(out2, 0, 0), 0);
		Assert.assertTrue(messages.isEmpty());
		// A 1 by 1 a2 against the 2 by 2 a1 does not throw here; the failure reaches the host as a
		// single ExceptionMessage.
		a2.setData(MatrixData.fromRows(null, MatrixType.NUMERIC, new Object[][] { { 1d } }));
		Assert.assertEquals(1, messages.size());
		Assert.assertTrue(messages.get(0) instanceof ExceptionMessage);
	}

	@Test
	public void testScriptTemplate() throws Exception {
		File script = File.createTempFile("times", ".js");
		script.deleteOnExit();
		// The template comes from MockObjects and uses the empty temporary script file.
		RemoteTemplate times = MockObjects.getMockScaleTemplate("s.Times", "", script, factory);
		Assert.assertEquals("js", factory.getFileExtensionForType(factory.getScriptTypes()[0]));
		NumericMatrix a = new NumericMatrix(NameAndPackage.fromText("s.a"), new double[][] { { 1, 2 }, { 3, 4 } });
		Matrix out = output("s.out");
		new FunctionHandler(NameAndPackage.fromText("s.f"), times, new Matrix[] { a }, new Matrix[] { out },
				new Object[] { Double.valueOf(3) }, host);
		Assert.assertTrue(messages.isEmpty());
		Assert.assertEquals(12, cell(out, 1, 1), 0);
	}

	@Test
	public void testDefinitionsNotFittingTemplate() throws Exception {
		RemoteTemplate plus = plus();
		MatrixType n = MatrixType.NUMERIC;
		try {
			// One input matrix where Plus takes two gives WrongMatricesNumber.
			FunctionHandler.check(plus, new MatrixType[] { n }, new MatrixType[] { n }, new Object[0]);
			Assert.fail();
		} catch (WrongMatricesNumber e) {
		}
		try {
			// The right count, but a TEXT input, gives WrongType.
			FunctionHandler.check(plus, new MatrixType[] { n, MatrixType.TEXT }, new MatrixType[] { n }, new Object[0]);
			Assert.fail();
		} catch (WrongType e) {
		}
		try {
			// Valid matrices plus one parameter that Plus does not take gives
			// WrongParametersNumber.
			FunctionHandler.check(plus, new MatrixType[] { n, n }, new MatrixType[] { n }, new Object[] { "p" });
			Assert.fail();
		} catch (WrongParametersNumber e) {
		}
	}
}
