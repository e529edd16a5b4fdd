/*
 * Builds and saves the form for a function made from a remote template. The constructor reads the
 * template's input, output and parameter descriptions and input bounds once; the static factories
 * then set the initial values, initialPackage and editedName before buildGUI. buildContent turns
 * the descriptions into input choices, output name choices and parameter editors, kept in three
 * lists. save reads those lists back in the same order, validates them, asks for a name, and
 * either adds a new function or updates the edited one. The output and parameter lists are
 * index-aligned with outputInfos and parameterInfos, which both building and saving depend on.
 */
package melrotra.gui.editor.function;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import melrotra.gui.GUIException;
import melrotra.gui.editor.ProjectItemEditor;
import melrotra.gui.project.ProjectGUI;
import melrotra.gui.util.LabelAndItemChoice;
import melrotra.gui.util.LabelAndNamePackageChoice;
import melrotra.gui.util.MessageBoxAndLog;
import melrotra.gui.util.MessageBoxExceptionListener;
import melrotra.gui.util.MessageBoxHandler;
import melrotra.item.NameAndPackage;
import melrotra.item.ParameterDefinition;
import melrotra.item.errors.ParameterParseException;
import melrotra.item.filter.ItemFilter;
import melrotra.item.matrix.MatrixDefinition;
import melrotra.item.matrix.OutputMatrixDefinition;
import melrotra.item.matrix.format.ImmutableMatrixFormat;
import melrotra.item.project.FunctionAddData;
import melrotra.item.project.ProjectException;
import melrotra.item.template.InputMatrixInfo;
import melrotra.item.template.OutputMatrixInfo;
import melrotra.item.type.ItemType;
import melrotra.item.type.MatrixType;
import melrotra.remote.ri.IRItem;
import melrotra.remote.ri.function.IRFunctionHandler;
import melrotra.remote.ri.matrix.IRMatrix;
import melrotra.remote.ri.template.IRTemplate;
import melrotra.remote.util.RemoteItemHelp;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Editor of a function: its template's input matrices, the names of its output matrices and one
 * parameter editor per parameter definition. New and duplicate add a function under a new name;
 * edit updates the function, which keeps its name. The function computes as soon as it is saved.
 */
public class FunctionEditor extends ProjectItemEditor {
	/**
	 * Width hint given to every input, output and parameter label so the three groups line up.
	 */
	private static final int LABEL_WIDTH = 120;
	private IRTemplate template;
	private InputMatrixInfo[] inputInfos;
	private OutputMatrixInfo[] outputInfos;
	private ParameterDefinition[] parameterInfos;
	/**
	 * Bounds on the input slot count. buildContent and Add Input never create more than the larger
	 * of maxIn and 1 slots, and save requires the first minIn slots to be filled.
	 */
	private int minIn;
	private int maxIn;
	/** Values shown at start, from the edited or duplicated function. */
	private NameAndPackage[] initialInputs = new NameAndPackage[0];
	/**
	 * Stays null for new and duplicated functions, so each output starts as its template name;
	 * editFunction fills it with the current output names.
	 */
	private NameAndPackage[] initialOutputs;
	/**
	 * Stays null for a new function, in which case the parameter editors are left as built.
	 */
	private Object[] initialParameters;
	private Group grpInputs;
	/**
	 * addInput appends and nothing removes, so index i is always input slot i.
	 */
	private List<LabelAndItemChoice> lstInputs = new ArrayList<LabelAndItemChoice>();
	private List<LabelAndNamePackageChoice> lstOutputs = new ArrayList<LabelAndNamePackageChoice>();
	private List<ParameterEditor> lstParameters = new ArrayList<ParameterEditor>();
	private Button btnAddInput;

	/**
	 * Every template description is fetched here, so buildContent and save work from these local
	 * arrays without further template calls.
	 */
	private FunctionEditor(Shell shell, ProjectGUI projectGUI, IRTemplate template) throws RemoteException {
		super(shell, projectGUI, ItemType.FUNCTION);
		this.template = template;
		inputInfos = template.getInputMatricesInfo();
		outputInfos = template.getOutputMatricesInfo();
		parameterInfos = template.getParametersInfo();
		minIn = template.getMinIn();
		maxIn = template.getMaxIn();
	}

	public static FunctionEditor newFunction(Shell shell, ProjectGUI projectGUI, IRTemplate template,
			String initialPackage) throws RemoteException {
		FunctionEditor editor = new FunctionEditor(shell, projectGUI, template);
		editor.initialPackage = initialPackage;
		editor.buildGUI("Create a function of the template " + template.getNamePackage()
				+ ".\n\nChoose the input matrices, name the output matrices\nand enter the parameters.");
		return editor;
	}

	public static FunctionEditor editFunction(Shell shell, ProjectGUI projectGUI, IRFunctionHandler function)
			throws GUIException {
		try {
			FunctionEditor editor = fromFunction(shell, projectGUI, function);
			// A non-null editedName is what makes save update this function instead of adding a
			// new one.
			editor.editedName = function.getNamePackage();
			editor.initialOutputs = names(function.getMatricesOut());
			editor.buildGUI("Edit the function " + editor.editedName + " of the template "
					+ editor.template.getNamePackage() + ".\n\nSave recalculates it.");
			return editor;
		} catch (RemoteException e) {
			throw new GUIException("Reading the function " + RemoteItemHelp.getNamePackage(function) + " got", e);
		}
	}

	/**
	 * Pre-filled from the function; the copy and its outputs get new names on save.
	 */
	public static FunctionEditor duplicateFunction(Shell shell, ProjectGUI projectGUI, IRFunctionHandler function)
			throws GUIException {
		try {
			FunctionEditor editor = fromFunction(shell, projectGUI, function);
			// The copy defaults to the source's package. editedName stays null, so save adds a new
			// function.
			editor.initialPackage = function.getNamePackage().getPackage();
			editor.buildGUI("Duplicate the function " + function.getNamePackage()
					+ ".\n\nSave asks for the name of the copy;\nits outputs are named after it unless you name them.");
			return editor;
		} catch (RemoteException e) {
			throw new GUIException("Reading the function " + RemoteItemHelp.getNamePackage(function) + " got", e);
		}
	}

	/**
	 * Shared by edit and duplicate: the template comes from the function, and its current inputs
	 * and parameters become the initial values.
	 */
	private static FunctionEditor fromFunction(Shell shell, ProjectGUI projectGUI, IRFunctionHandler function)
			throws RemoteException {
		FunctionEditor editor = new FunctionEditor(shell, projectGUI, function.getTemplate());
		editor.initialInputs = names(function.getMatricesIn());
		editor.initialParameters = function.getParameters();
		return editor;
	}

	/**
	 * Makes one getNamePackage call per item and keeps the names in the items' order.
	 */
	private static NameAndPackage[] names(IRItem[] items) throws RemoteException {
		NameAndPackage[] names = new NameAndPackage[items.length];
		for (int i = 0; i < items.length; i++) {
			names[i] = items[i].getNamePackage();
		}
		return names;
	}

	/**
	 * Presets the first input, e.g. for a new function built on the selected matrix.
	 */
	public void setFirstInput(NameAndPackage matrix) {
		// Does nothing when no input slot exists, for example before buildContent or when the slot
		// count worked out to zero.
		if (!lstInputs.isEmpty()) {
			lstInputs.get(0).setNamePackage(matrix);
		}
	}

	@Override
	protected Control buildContent() {
		ScrolledComposite scroll = new ScrolledComposite(this, SWT.V_SCROLL | SWT.H_SCROLL);
		Composite content = new Composite(scroll, SWT.NONE);
		content.setLayout(new GridLayout());
		grpInputs = group(content, "Input Matrices");
		// The slot count is the largest of the declared inputs, minIn and the current inputs,
		// capped by the larger of maxIn and 1. For example, 2 declared, minIn 1, 3 current and
		// maxIn 5 gives 3 slots; the same with maxIn 0 gives 1.
		int count = Math.max(Math.max(inputInfos.length, minIn), initialInputs.length);
		for (int i = 0; i < Math.min(count, Math.max(maxIn, 1)); i++) {
			addInput();
		}
		btnAddInput = new Button(grpInputs, SWT.PUSH);
		btnAddInput.setText("Add Input");
		// The button is disabled once maxIn slots exist, and stays disabled from the start when
		// maxIn is already reached.
		btnAddInput.setEnabled(lstInputs.size() < maxIn);
		btnAddInput.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				addInput();
				// A new child is placed after the button, so the new row is moved above it to keep
				// the button last.
				lstInputs.get(lstInputs.size() - 1).moveAbove(btnAddInput);
				btnAddInput.setEnabled(lstInputs.size() < maxIn);
				// The group's height has changed, so the whole shell is laid out again, including
				// nested composites.
				getShell().layout(true, true);
			}
		});
		Group grpOutputs = group(content, "Output Matrices");
		for (int i = 0; i < outputInfos.length; i++) {
			// Each output defaults to the template's output name in initialPackage, or in the
			// empty package when there is none; its label shows the name and matrix type.
			LabelAndNamePackageChoice choice = new LabelAndNamePackageChoice(grpOutputs, projectGUI.getProject(),
					ItemType.MATRIX, new NameAndPackage(outputInfos[i].getName(), initialPackage == null ? ""
							: initialPackage), outputInfos[i].getName() + " (" + outputInfos[i].getMatrixType() + ")",
					LABEL_WIDTH, SWT.BORDER, settings);
			choice.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			// The bound check covers a function with fewer outputs than the template lists; the
			// extra outputs keep their defaults.
			if (initialOutputs != null && i < initialOutputs.length) {
				choice.setNamePackage(initialOutputs[i]);
			}
			lstOutputs.add(choice);
		}
		Group grpParameters = group(content, "Parameters");
		grpParameters.setLayout(new GridLayout(2, false));
		ImmutableMatrixFormat format = new ImmutableMatrixFormat(projectGUI.getMainGUI().getGUISettings()
				.getMatrixFormat());
		for (int i = 0; i < parameterInfos.length; i++) {
			Label label = new Label(grpParameters, SWT.NONE);
			label.setText(parameterInfos[i].getName());
			GridData data = new GridData();
			data.widthHint = LABEL_WIDTH;
			label.setLayoutData(data);
			ParameterEditor editor = ParameterEditor.build(grpParameters, parameterInfos[i], format, settings);
			editor.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			lstParameters.add(editor);
			// A stored value the editor cannot show is reported and left unset, and building goes
			// on with the other parameters.
			if (initialParameters != null && i < initialParameters.length) {
				try {
					editor.setParameter(initialParameters[i]);
				} catch (ParameterParseException e) {
					MessageBoxAndLog.show(getShell(), "Function Editor", "Showing the parameter "
							+ parameterInfos[i].getName() + " got", e);
				} catch (ClassCastException e) {
					MessageBoxAndLog.show(getShell(), "Function Editor", "Showing the parameter "
							+ parameterInfos[i].getName() + " got", e);
				}
			}
		}
		scroll.setContent(content);
		scroll.setExpandHorizontal(true);
		scroll.setExpandVertical(true);
		// The minimum size makes the scrolled composite show scroll bars once the window is
		// smaller than the content.
		scroll.setMinSize(content.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		return scroll;
	}

	private Group group(Composite parent, String title) {
		Group group = new Group(parent, SWT.NONE);
		group.setText(title);
		group.setLayout(new GridLayout());
		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return group;
	}

	/**
	 * Inputs beyond the declared slots repeat the last slot, numbered.
	 */
	private void addInput() {
		int i = lstInputs.size();
		String label = "Input " + (i + 1);
		MatrixType slotType = null;
		if (inputInfos.length > 0) {
			// Slots past the declared ones reuse the last declared slot's name and type, numbered.
			// With declared slots A and B, slot index 3 is labelled "B 4 (type)". Without declared
			// slots the label is "Input n" and no type filter applies.
			InputMatrixInfo info = inputInfos[Math.min(i, inputInfos.length - 1)];
			label = i < inputInfos.length ? info.getName() : info.getName() + " " + (i + 1);
			slotType = info.getMatrixType();
			label += " (" + slotType + ")";
		}
		// Final copy for the filter below; a null type accepts every matrix.
		final MatrixType type = slotType;
		LabelAndItemChoice choice = new LabelAndItemChoice(grpInputs, projectGUI, ItemType.MATRIX, label,
				LABEL_WIDTH, SWT.BORDER, new ItemFilter() {
					public boolean isValid(IRItem item) {
						try {
							// Every offered item is cast to IRMatrix. A remote failure while
							// reading its type hides the item instead of failing the chooser.
							return type == null || ((IRMatrix) item).getMatrixType() == type;
						} catch (RemoteException e) {
							return false;
						}
					}
				}, new MessageBoxExceptionListener(getShell(), "Choosing the input matrix got", "Function Editor"));
		choice.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		if (i < initialInputs.length) {
			choice.setNamePackage(initialInputs[i]);
		}
		lstInputs.add(choice);
	}

	private void error(String message) {
		MessageBoxHandler.show(getShell(), SWT.ICON_ERROR | SWT.OK, "Function Editor", message);
	}

	@Override
	protected void save() {
		List<MatrixDefinition> inputs = new ArrayList<MatrixDefinition>();
		try {
			// An empty slot below minIn stops the save with a message, while later empty slots are
			// skipped. The list passed on therefore holds only chosen inputs and can be shorter
			// than the slot count.
			for (int i = 0; i < lstInputs.size(); i++) {
				NameAndPackage np = lstInputs.get(i).getNamePackage();
				if (np == null) {
					if (i < minIn) {
						error("Please choose the input matrix " + (i + 1));
						return;
					}
					continue;
				}
				// The matrix type is read from the project at save time rather than taken from the
				// slot's declared type.
				IRMatrix matrix = projectGUI.getProject().getMatrix(np);
				inputs.add(new MatrixDefinition(np, matrix.getMatrixType()));
			}
			Object[] parameters = new Object[lstParameters.size()];
			for (int i = 0; i < parameters.length; i++) {
				try {
					parameters[i] = lstParameters.get(i).getParameter();
				} catch (ParameterParseException e) {
					error("The parameter " + parameterInfos[i].getName() + " is not valid:\n" + e.getMessage());
					return;
				}
				// A null value is refused only for a parameter that is not optional.
				if (parameters[i] == null && !parameterInfos[i].isOptional()) {
					error("Please enter the parameter " + parameterInfos[i].getName());
					return;
				}
			}
			// The name is asked only after every check has passed. A null result, from a cancelled
			// prompt, ends the save with nothing changed.
			NameAndPackage np = askName();
			if (np == null) {
				return;
			}
			OutputMatrixDefinition[] outputs = new OutputMatrixDefinition[lstOutputs.size()];
			for (int i = 0; i < outputs.length; i++) {
				NameAndPackage out = lstOutputs.get(i).getNamePackage();
				// An unnamed output takes the function's name joined to the template output name,
				// in the function's package. For example, function f in package p with output
				// "result" gives p's "f_result".
				if (out == null) {
					out = new NameAndPackage(np.getName() + "_" + outputInfos[i].getName(), np.getPackage());
				}
				outputs[i] = new OutputMatrixDefinition(out, outputInfos[i].getMatrixType());
			}
			FunctionAddData data = new FunctionAddData(np, template, inputs.toArray(new MatrixDefinition[inputs
					.size()]), outputs, parameters);
			IRFunctionHandler function;
			if (editedName == null) {
				// addFunctions takes and returns arrays, so the single added function is at index
				// 0.
				function = projectGUI.getProject().addFunctions(new FunctionAddData[] { data })[0];
			} else {
				function = projectGUI.getProject().updateFunction(editedName, data);
			}
			saved(function, np);
		} catch (ProjectException e) {
			MessageBoxAndLog.show(getShell(), "Function Editor", "Saving the function got", e);
		} catch (RemoteException e) {
			MessageBoxAndLog.show(getShell(), "Function Editor", "Saving the function got", e);
		}
	}
}
