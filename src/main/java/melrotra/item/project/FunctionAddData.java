package melrotra.item.project;

import java.io.Serializable;

import melrotra.item.NameAndPackage;
import melrotra.item.matrix.MatrixDefinition;
import melrotra.item.matrix.OutputMatrixDefinition;
import melrotra.remote.ri.template.IRTemplate;

/**
 * Describes one function to add to a project: its name, its template, its existing input matrices, the output
 * matrices to create and its parameter values. Immutable.
 */
public class FunctionAddData implements Serializable {

	private static final long serialVersionUID = 1L;

	private final NameAndPackage namePackage;

	private final IRTemplate template;

	private final MatrixDefinition[] inputs;

	private final OutputMatrixDefinition[] outputs;

	private final Object[] parameters;

	public FunctionAddData(NameAndPackage namePackage, IRTemplate template, MatrixDefinition[] inputs,
			OutputMatrixDefinition[] outputs, Object[] parameters) {
		this.namePackage = namePackage;
		this.template = template;
		this.inputs = inputs.clone();
		this.outputs = outputs.clone();
		this.parameters = parameters.clone();
	}

	public NameAndPackage getNamePackage() {
		return namePackage;
	}

	public IRTemplate getTemplate() {
		return template;
	}

	public MatrixDefinition[] getInputs() {
		return inputs.clone();
	}

	public OutputMatrixDefinition[] getOutputs() {
		return outputs.clone();
	}

	public Object[] getParameters() {
		return parameters.clone();
	}
}
