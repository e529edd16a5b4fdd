package melrotra.item;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import melrotra.item.errors.WrongMatricesNumber;
import melrotra.item.errors.WrongParametersNumber;
import melrotra.item.errors.WrongType;
import melrotra.item.events.matrix.MatrixEvent;
import melrotra.item.events.message.ExceptionMessage;
import melrotra.item.matrix.Matrix;
import melrotra.item.matrix.MatrixData;
import melrotra.item.matrix.MatrixException;
import melrotra.item.matrix.safe.SafeException;
import melrotra.item.template.FunctionException;
import melrotra.item.template.IFunction;
import melrotra.item.template.MatrixInfo;
import melrotra.item.type.ItemType;
import melrotra.item.type.MatrixType;
import melrotra.remote.obj.template.RemoteTemplate;
import melrotra.remote.ri.function.IRFunctionHandler;
import melrotra.remote.ri.matrix.IRMatrixListener;

/**
 * A function of a project: one use of a template with its input matrices, output matrices and parameter values. It
 * computes its outputs when created, when an input changes and on recalculate(); the written outputs tell their own
 * listeners, so the change ripples down the chain. Errors go to the machine's messages through the host.
 */
public class FunctionHandler extends ProjectItem implements IRFunctionHandler {

	private static final long serialVersionUID = 1L;

	private static Logger log = Logger.getLogger("melrotra.item.function");

	private final IFunctionHost host;

	private final Object calcMonitor = new Object();

	private final IRMatrixListener inputListener = new IRMatrixListener() {
		public void matrixHasChanged(MatrixEvent event) {
			recalculate();
		}
	};

	private RemoteTemplate template;

	private Matrix[] matricesIn;

	private Matrix[] matricesOut;

	private Object[] parameters;

	private IFunction function;

	public FunctionHandler(NameAndPackage namePackage, RemoteTemplate template, Matrix[] matricesIn,
			Matrix[] matricesOut, Object[] parameters, IFunctionHost host) throws WrongMatricesNumber,
			WrongParametersNumber, WrongType {
		super(namePackage);
		this.host = host;
		redefine(template, matricesIn, matricesOut, parameters);
	}

	/**
	 * Checks matrix types and counts and parameter values against the template: the i-th matrix must have the type of
	 * the i-th slot (the last slot for further matrices), each parameter the class of its type.
	 */
	public static void check(RemoteTemplate template, MatrixType[] typesIn, MatrixType[] typesOut,
			Object[] parameters) throws WrongMatricesNumber, WrongParametersNumber, WrongType {
		checkMatrices(template, "input", typesIn, template.getMinIn(), template.getMaxIn(), template
				.getInputMatricesInfo());
		checkMatrices(template, "output", typesOut, template.getMinOut(), template.getMaxOut(), template
				.getOutputMatricesInfo());
		ParameterDefinition[] defs = template.getParametersInfo();
		if (parameters.length != defs.length) {
			throw new WrongParametersNumber("The template " + template.getNamePackage() + " takes " + defs.length
					+ " parameters, not " + parameters.length);
		}
		for (int i = 0; i < defs.length; i++) {
			Object p = parameters[i];
			if (p == null) {
				if (!defs[i].isOptional()) {
					throw new WrongType("The parameter " + defs[i].getName() + " of the template "
							+ template.getNamePackage() + " is not optional and has no value");
				}
				continue;
			}
			Class<?> wanted;
			switch (defs[i].getType()) {
			case NUMERIC:
				wanted = Double.class;
				break;
			case DATE:
				wanted = Timestamp.class;
				break;
			case BOOLEAN:
				wanted = Boolean.class;
				break;
			default:
				wanted = String.class;
			}
			if (!wanted.isInstance(p)) {
				throw new WrongType("The parameter " + defs[i].getName() + " of the template "
						+ template.getNamePackage() + " must be " + defs[i].getType() + ", not " + p.getClass().getName());
			}
		}
	}

	private static void checkMatrices(RemoteTemplate template, String what, MatrixType[] types, int min, int max,
			MatrixInfo[] infos) throws WrongMatricesNumber, WrongType {
		if (types.length < min || types.length > max) {
			throw new WrongMatricesNumber("The template " + template.getNamePackage() + " takes from " + min + " to "
					+ max + " " + what + " matrices, not " + types.length);
		}
		for (int i = 0; i < types.length && infos.length > 0; i++) {
			MatrixInfo info = infos[Math.min(i, infos.length - 1)];
			if (types[i] != info.getMatrixType()) {
				throw new WrongType("The " + what + " matrix " + (i + 1) + " of the template "
						+ template.getNamePackage() + " (" + info.getName() + ") must be " + info.getMatrixType()
						+ ", not " + types[i]);
			}
		}
	}

	/** Gives the function a new definition (checked as in check), then computes it. */
	public void redefine(RemoteTemplate newTemplate, Matrix[] newIn, Matrix[] newOut, Object[] newParameters)
			throws WrongMatricesNumber, WrongParametersNumber, WrongType {
		check(newTemplate, typesOf(newIn), typesOf(newOut), newParameters);
		synchronized (this) {
			stopListening();
			template = newTemplate;
			matricesIn = newIn.clone();
			matricesOut = newOut.clone();
			parameters = newParameters.clone();
			function = null;
			for (Matrix m : distinctInputs()) {
				m.addListener(inputListener);
			}
		}
		recalculate();
	}

	/** Stops following the inputs (the function is deleted). */
	public synchronized void dispose() {
		stopListening();
	}

	private void stopListening() {
		if (matricesIn != null) {
			for (Matrix m : distinctInputs()) {
				m.removeListener(inputListener);
			}
		}
	}

	private List<Matrix> distinctInputs() {
		List<Matrix> distinct = new ArrayList<Matrix>();
		for (Matrix m : matricesIn) {
			if (!distinct.contains(m)) {
				distinct.add(m);
			}
		}
		return distinct;
	}

	private static MatrixType[] typesOf(Matrix[] matrices) {
		MatrixType[] types = new MatrixType[matrices.length];
		for (int i = 0; i < types.length; i++) {
			types[i] = matrices[i].getMatrixType();
		}
		return types;
	}

	/**
	 * Computes the outputs from the current inputs and parameters and writes them; calculations of this function run
	 * one at a time, so the outputs follow the order of the calls. A failure is reported to the machine.
	 */
	public void recalculate() {
		synchronized (calcMonitor) {
			RemoteTemplate t;
			Matrix[] in;
			Matrix[] out;
			Object[] params;
			IFunction f;
			synchronized (this) {
				t = template;
				in = matricesIn;
				out = matricesOut;
				params = parameters.clone();
				f = function;
			}
			try {
				if (f == null) {
					f = t.getBuilder().buildFunction(host.getScriptFunctionFactory());
					synchronized (this) {
						if (template == t) {
							function = f;
						}
					}
				}
				MatrixData[] inputs = new MatrixData[in.length];
				for (int i = 0; i < inputs.length; i++) {
					inputs[i] = in[i].buildData();
				}
				MatrixData[] results = f.calculate(inputs, params, typesOf(out));
				if (results.length != out.length) {
					throw new FunctionException("The function gave " + results.length + " results for " + out.length
							+ " output matrices");
				}
				for (int i = 0; i < out.length; i++) {
					out[i].setOutputData(results[i]);
				}
			} catch (FunctionException ex) {
				report(ex);
			} catch (SafeException ex) {
				report(ex);
			} catch (MatrixException ex) {
				report(ex);
			} catch (RuntimeException ex) {
				report(ex);
			}
		}
	}

	private void report(Exception ex) {
		NameAndPackage namePackage = getNamePackage();
		String text = "Calculating the function " + namePackage + " got";
		log.log(Level.WARNING, text, ex);
		host.raiseMessage(new ExceptionMessage(namePackage.toString(), text, ex));
	}

	/** Renames the function (rename or move in the project). */
	public void setNamePackage(NameAndPackage namePackage) {
		rename(namePackage);
	}

	public ItemType getItemType() {
		return ItemType.FUNCTION;
	}

	public synchronized Matrix[] getMatricesIn() {
		return matricesIn.clone();
	}

	public synchronized Matrix[] getMatricesOut() {
		return matricesOut.clone();
	}

	public synchronized RemoteTemplate getTemplate() {
		return template;
	}

	public synchronized Object[] getParameters() {
		return parameters.clone();
	}
}
