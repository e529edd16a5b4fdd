/*
 * A resolved function call. The template, inputs, typed parameters and output type are fixed when
 * the refiner builds the node, while the function and output names are set afterwards.
 * `buildFunctionAddData` walks the subtree depth first and emits one `FunctionAddData` per
 * function node. Each inner function comes before the function that takes its output as an input.
 */
package melrotra.parser.refinedtree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import melrotra.item.NameAndPackage;
import melrotra.item.matrix.MatrixDefinition;
import melrotra.item.matrix.OutputMatrixDefinition;
import melrotra.item.project.FunctionAddData;
import melrotra.item.type.MatrixType;
import melrotra.parser.ExpressionParserException;
import melrotra.parser.NodeType;
import melrotra.remote.ri.template.IRTemplate;

/**
 * A function to create: its template, its inputs (matrices or inner functions, whose single output is the input),
 * its typed parameter values, and the names of the function and of its output matrix, set by the wizard.
 */
public class RefinedFunctionNode implements IRefinedExpressionNode {

	private final IRTemplate template;

	private final List<IRefinedExpressionNode> inputs;

	private final Object[] parameters;

	private final MatrixType outputType;

	/**
	 * Both names stay null until set, and `collect` refuses a node that lacks either one.
	 */
	private NameAndPackage functionName;

	private NameAndPackage outputName;

	public RefinedFunctionNode(IRTemplate template, List<IRefinedExpressionNode> inputs, Object[] parameters,
			MatrixType outputType) {
		this.template = template;
		this.inputs = Collections.unmodifiableList(new ArrayList<IRefinedExpressionNode>(inputs));
		// The array is copied on the way in and out, but its elements are shared; null slots for
		// omitted optional parameters are kept.
		this.parameters = parameters.clone();
		this.outputType = outputType;
	}

	public NodeType getNodeType() {
		return NodeType.FUNCTION;
	}

	public IRTemplate getTemplate() {
		return template;
	}

	public List<IRefinedExpressionNode> getInputs() {
		return inputs;
	}

	public Object[] getParameters() {
		return parameters.clone();
	}

	public MatrixType getOutputType() {
		return outputType;
	}

	public NameAndPackage getFunctionName() {
		return functionName;
	}

	public void setFunctionName(NameAndPackage functionName) {
		this.functionName = functionName;
	}

	public NameAndPackage getOutputName() {
		return outputName;
	}

	public void setOutputName(NameAndPackage outputName) {
		this.outputName = outputName;
	}

	/** The functions of this subtree, inner ones first; every function node must have both names. */
	public FunctionAddData[] buildFunctionAddData() throws ExpressionParserException {
		List<FunctionAddData> list = new ArrayList<FunctionAddData>();
		collect(list);
		return list.toArray(new FunctionAddData[list.size()]);
	}

	private void collect(List<FunctionAddData> list) throws ExpressionParserException {
		// The check runs before the inputs are visited, so an unnamed outer node fails at once;
		// entries already added are discarded because the exception leaves `buildFunctionAddData`.
		if (functionName == null || outputName == null) {
			throw new ExpressionParserException("A function of the expression has no name or no output name");
		}
		MatrixDefinition[] in = new MatrixDefinition[inputs.size()];
		for (int i = 0; i < in.length; i++) {
			IRefinedExpressionNode input = inputs.get(i);
			// Any input that is not a function is taken to be a matrix node.
			if (input instanceof RefinedFunctionNode) {
				RefinedFunctionNode inner = (RefinedFunctionNode) input;
				inner.collect(list);
				// The inner function's output matrix becomes this input: for `a+b*c`, Times is
				// added first, then Plus with inputs a and Times' output name.
				in[i] = new MatrixDefinition(inner.outputName, inner.outputType);
			} else {
				in[i] = ((RefinedMatrixNode) input).getDefinition();
			}
		}
		// Each function gets exactly one output definition, built from its own output name and
		// type.
		list.add(new FunctionAddData(functionName, template, in,
				new OutputMatrixDefinition[] { new OutputMatrixDefinition(outputName, outputType) }, parameters));
	}
}
