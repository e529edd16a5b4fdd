/*
 * Resolves a raw expression tree, whose names are already full name-packages, against a project.
 * `refine` rejects a non-function root, then `refineFunction` recurses through the tree. For each
 * call it looks up the template through the project's machine, requires a single output, separates
 * the children into inputs (matrices via `refineMatrix`, inner calls recursively) and parameter
 * texts, and parses those texts with the shared format. Lookups that fail and wrong parameter
 * counts raise `ExpressionParserException`; texts that do not parse raise
 * `ParameterParseException`.
 */
package melrotra.parser;

import java.rmi.RemoteException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import melrotra.item.NameAndPackage;
import melrotra.item.ParameterDefinition;
import melrotra.item.errors.ParameterParseException;
import melrotra.item.matrix.format.IMatrixFormat;
import melrotra.item.matrix.string.ObjectStringAdapter;
import melrotra.item.project.ProjectException;
import melrotra.item.template.OutputMatrixInfo;
import melrotra.item.type.MatrixType;
import melrotra.parser.rawtree.IRawExpressionNode;
import melrotra.parser.refinedtree.IRefinedExpressionNode;
import melrotra.parser.refinedtree.RefinedFunctionNode;
import melrotra.parser.refinedtree.RefinedMatrixNode;
import melrotra.remote.ri.IRProject;
import melrotra.remote.ri.matrix.IRMatrix;
import melrotra.remote.ri.template.IRTemplate;

/**
 * Turns a raw tree whose names are all name-packages into the refined tree: templates and matrices looked up in the
 * project and its machine, parameter texts parsed by the types of the template's parameter definitions.
 */
public class TreeRefiner {

	/**
	 * Resolves matrices directly and templates through its machine.
	 */
	private final IRProject project;

	/**
	 * Passed to `ObjectStringAdapter` to read parameter texts such as numbers and dates.
	 */
	private final IMatrixFormat format;

	private TreeRefiner(IRProject project, IMatrixFormat format) {
		this.project = project;
		this.format = format;
	}

	/**
	 * The function arguments are the matrices and inner functions in order (the inputs) and the parameters in order.
	 */
	public static RefinedFunctionNode refine(IRawExpressionNode treeWithPackage, IRProject project,
			IMatrixFormat format) throws ExpressionParserException, ParameterParseException, RemoteException {
		if (treeWithPackage.getNodeType() != NodeType.FUNCTION) {
			throw new ExpressionParserException("The expression is not a function");
		}
		return new TreeRefiner(project, format).refineFunction(treeWithPackage);
	}

	private RefinedFunctionNode refineFunction(IRawExpressionNode node) throws ExpressionParserException,
			ParameterParseException, RemoteException {
		IRTemplate template = project.getMachine().getTemplate(NameAndPackage.fromText(node.getValue()));
		if (template == null) {
			throw new ExpressionParserException("The template " + node.getValue() + " does not exist");
		}
		OutputMatrixInfo[] outputs = template.getOutputMatricesInfo();
		// A function used as an expression node must give exactly one matrix; its first output's
		// type becomes the node's output type.
		if (outputs.length == 0 || template.getMinOut() > 1) {
			throw new ExpressionParserException("The template " + node.getValue()
					+ " does not give a single output matrix");
		}
		List<IRefinedExpressionNode> inputs = new ArrayList<IRefinedExpressionNode>();
		List<String> texts = new ArrayList<String>();
		// Inputs and parameters may be interleaved in the text but keep their own order:
		// `f(a,"1",g(b),"x")` gives inputs [a, g(b)] and texts ["1","x"].
		for (IRawExpressionNode child : node.getChildren()) {
			switch (child.getNodeType()) {
			case PARAMETER:
				texts.add(child.getValue());
				break;
			case MATRIX:
				inputs.add(refineMatrix(child));
				break;
			default:
				inputs.add(refineFunction(child));
			}
		}
		ParameterDefinition[] defs = template.getParametersInfo();
		// The count must match exactly, so an optional parameter that is left out must still be
		// written as "".
		if (texts.size() != defs.length) {
			throw new ExpressionParserException("The template " + node.getValue() + " takes " + defs.length
					+ " parameters, not " + texts.size());
		}
		Object[] parameters = new Object[defs.length];
		for (int i = 0; i < defs.length; i++) {
			String text = texts.get(i);
			// An empty text for an optional parameter leaves that slot null; an empty text for a
			// required parameter is still handed to the parser.
			if (text.length() == 0 && defs[i].isOptional()) {
				continue;
			}
			try {
				// The parameter type is mapped to the matrix type of the same name, and both enums
				// list NUMERIC, TEXT, DATE and BOOLEAN.
				parameters[i] = ObjectStringAdapter.parse(text, MatrixType.valueOf(defs[i].getType().name()), format);
			} catch (ParseException ex) {
				throw new ParameterParseException("Parsing the parameter " + defs[i].getName() + " of "
						+ node.getValue() + " got", ex);
			}
		}
		return new RefinedFunctionNode(template, inputs, parameters, outputs[0].getMatrixType());
	}

	private RefinedMatrixNode refineMatrix(IRawExpressionNode node) throws ExpressionParserException,
			RemoteException {
		NameAndPackage namePackage = NameAndPackage.fromText(node.getValue());
		try {
			IRMatrix matrix = project.getMatrix(namePackage);
			return new RefinedMatrixNode(namePackage, matrix.getMatrixType());
		} catch (ProjectException ex) {
			throw new ExpressionParserException("Finding the matrix " + namePackage + " got", ex);
		}
	}
}
