/*
 * Holds a template's description as a serializable value. Every field is set once by the
 * constructor. The three array fields are copied on the way in and on every read, so neither the
 * caller's arrays nor the arrays handed out can change the stored ones.
 */
package melrotra.remote.obj.template;

import java.io.Serializable;

import melrotra.item.NameAndPackage;
import melrotra.item.ParameterDefinition;
import melrotra.item.template.IFunctionBuilder;
import melrotra.item.template.InputMatrixInfo;
import melrotra.item.template.OutputMatrixInfo;
import melrotra.item.type.ItemType;
import melrotra.remote.ri.template.IRTemplate;

/**
 * A template of the machine: name, description, function builder, bounds of the input and output counts, matrix
 * slots and parameter definitions. An immutable value, passed by copy through RMI.
 */
public class RemoteTemplate implements IRTemplate, Serializable {

	private static final long serialVersionUID = 1L;

	private final NameAndPackage namePackage;

	private final String info;

	private final IFunctionBuilder builder;

	private final int minIn;

	private final int minOut;

	private final int maxIn;

	private final int maxOut;

	private final InputMatrixInfo[] inputMatricesInfo;

	private final OutputMatrixInfo[] outputMatricesInfo;

	private final ParameterDefinition[] parametersInfo;

	public RemoteTemplate(NameAndPackage namePackage, String info, IFunctionBuilder builder, int minIn, int minOut,
			int maxIn, int maxOut, InputMatrixInfo[] inputMatricesInfo, OutputMatrixInfo[] outputMatricesInfo,
			ParameterDefinition[] parametersInfo) {
		this.namePackage = namePackage;
		// A null description is stored as "", so getInfo never returns null.
		this.info = info == null ? "" : info;
		this.builder = builder;
		this.minIn = minIn;
		this.minOut = minOut;
		this.maxIn = maxIn;
		this.maxOut = maxOut;
		// Each array is cloned here, so a null array argument throws NullPointerException.
		this.inputMatricesInfo = inputMatricesInfo.clone();
		this.outputMatricesInfo = outputMatricesInfo.clone();
		this.parametersInfo = parametersInfo.clone();
	}

	public NameAndPackage getNamePackage() {
		return namePackage;
	}

	public ItemType getItemType() {
		return ItemType.TEMPLATE;
	}

	public String getInfo() {
		return info;
	}

	public IFunctionBuilder getBuilder() {
		return builder;
	}

	public int getMinIn() {
		return minIn;
	}

	public int getMaxIn() {
		return maxIn;
	}

	public int getMinOut() {
		return minOut;
	}

	public int getMaxOut() {
		return maxOut;
	}

	public InputMatrixInfo[] getInputMatricesInfo() {
		// Returns a fresh shallow copy: replacing an element of the result leaves the template
		// unchanged, but the element objects themselves are shared with it.
		return inputMatricesInfo.clone();
	}

	public OutputMatrixInfo[] getOutputMatricesInfo() {
		return outputMatricesInfo.clone();
	}

	public ParameterDefinition[] getParametersInfo() {
		return parametersInfo.clone();
	}

	@Override
	public String toString() {
		// The string form is just the full name, with no counts or slots.
		return namePackage.toString();
	}
}
