package melrotra.gui.parser;

import java.rmi.RemoteException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import melrotra.gui.project.ProjectGUI;
import melrotra.gui.util.LabelAndNamePackageChoice;
import melrotra.gui.util.MessageBoxAndLog;
import melrotra.gui.util.MessageBoxHandler;
import melrotra.gui.util.SWTUtils;
import melrotra.gui.util.wizard.Step;
import melrotra.gui.util.wizard.WizardException;
import melrotra.item.NameAndPackage;
import melrotra.item.ParameterDefinition;
import melrotra.item.matrix.MatrixDefinition;
import melrotra.item.matrix.OutputMatrixDefinition;
import melrotra.item.matrix.format.IMatrixFormat;
import melrotra.item.matrix.format.ImmutableMatrixFormat;
import melrotra.item.matrix.format.ParseTimestamp;
import melrotra.item.project.FunctionAddData;
import melrotra.item.project.ProjectException;
import melrotra.item.type.ItemType;
import melrotra.parser.NodeType;
import melrotra.parser.rawtree.IRawExpressionNode;
import melrotra.remote.ri.IRItem;
import melrotra.remote.ri.IRProject;
import melrotra.remote.ri.template.IRTemplate;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Wizard turning an expression into functions: the text is parsed, its names are resolved, the
 * names of the functions and matrices to create are confirmed, and Finish adds them to the project
 * in dependency order. Cancel creates nothing.
 */
public class ExpressionParserWizard {
	private Shell shell;
	private ProjectGUI projectGUI;
	private String initialPackage;
	private WizardState wizardState = new WizardState();
	private List<Step> steps = new ArrayList<Step>();
	private int current = 0;
	private Composite stack;
	private Label lblTitle;
	private Label lblDescription;
	private Button btnBack;
	private Button btnNext;
	private Button btnFinish;
	/** The functions to create, in dependency order; the last one gives the result. */
	private List<FunctionAddData> plan;

	public ExpressionParserWizard(Shell shell, ProjectGUI projectGUI, String initialPackage) {
		this.shell = shell;
		this.projectGUI = projectGUI;
		this.initialPackage = initialPackage == null ? "" : initialPackage;
	}

	public void start() throws WizardException {
		shell.setLayout(new FillLayout());
		Composite main = new Composite(shell, SWT.NONE);
		main.setLayout(new GridLayout());
		projectGUI.getDialogSettings().getHelpHelper().addHelpToSWTWindow(main, this, projectGUI.getDialogSettings());
		lblTitle = new Label(main, SWT.NONE);
		lblTitle.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		lblDescription = new Label(main, SWT.WRAP);
		lblDescription.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		stack = new Composite(main, SWT.NONE);
		stack.setLayoutData(new GridData(GridData.FILL_BOTH));
		stack.setLayout(new StackLayout());
		steps.add(new StepInputExpression(stack, wizardState, projectGUI));
		steps.add(new StepRawTree(stack, wizardState, projectGUI));
		steps.add(new StepNames(stack));
		Composite buttons = new Composite(main, SWT.NONE);
		buttons.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		RowLayout layout = new RowLayout(SWT.HORIZONTAL);
		layout.justify = true;
		buttons.setLayout(layout);
		btnBack = SWTUtils.addPushButton(buttons, "< Back", projectGUI.getMainGUI().getImagePool().getImage("back"),
				new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						show(current - 1);
					}
				});
		btnNext = SWTUtils.addPushButton(buttons, "Next >", projectGUI.getMainGUI().getImagePool().getImage("next"),
				new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						next();
					}
				});
		btnFinish = SWTUtils.addPushButton(buttons, "Finish", null, new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				finish();
			}
		});
		SWTUtils.addPushButton(buttons, "Cancel", null, new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				shell.close();
			}
		});
		show(0);
	}

	private void show(int index) {
		current = index;
		Step step = steps.get(index);
		((StackLayout) stack.getLayout()).topControl = step;
		lblTitle.setText(step.getTitle());
		lblDescription.setText(step.getDescription());
		btnBack.setEnabled(index > 0);
		btnNext.setEnabled(index < steps.size() - 1);
		btnFinish.setEnabled(index == steps.size() - 1);
		shell.layout(true, true);
	}

	/**
	 * Moves on only if the current step accepts its input; the next step then reloads from the
	 * state.
	 */
	void next() {
		if (current < steps.size() - 1 && steps.get(current).finished()) {
			steps.get(current + 1).refresh();
			show(current + 1);
		}
	}

	/**
	 * Adds the planned functions to the project, the last one under the confirmed names.
	 */
	void finish() {
		if (!steps.get(current).finished()) {
			return;
		}
		FunctionAddData root = plan.get(plan.size() - 1);
		plan.set(plan.size() - 1, new FunctionAddData(wizardState.getFinalFunctionNamePackage(), root.getTemplate(), root
				.getInputs(), new OutputMatrixDefinition[] { new OutputMatrixDefinition(wizardState.getFinalMatrixNamePackage(),
				root.getOutputs()[0].getMatrixType()) }, root.getParameters()));
		try {
			projectGUI.getProject().addFunctions(plan.toArray(new FunctionAddData[plan.size()]));
			shell.close();
		} catch (ProjectException e) {
			MessageBoxAndLog.show(shell, "Expression Parser", "Creating the functions of the expression got", e);
		} catch (RemoteException e) {
			MessageBoxAndLog.show(shell, "Expression Parser", "Creating the functions of the expression got", e);
		}
	}

	private NameAndPackage[] existing(ItemType type) throws RemoteException {
		IRItem[] items = projectGUI.getProject().getItems(type);
		NameAndPackage[] names = new NameAndPackage[items.length];
		for (int i = 0; i < items.length; i++) {
			names[i] = items[i].getNamePackage();
		}
		return names;
	}

	/**
	 * Plans the functions of a sub-tree whose names are name-packages: its arguments first, then
	 * the function itself, with generated names. Returns the definition of its result matrix.
	 */
	private MatrixDefinition plan(IRawExpressionNode node, IMatrixFormat format) throws RemoteException,
			ProjectException, ParseException {
		IRProject project = projectGUI.getProject();
		IRTemplate template = project.getMachine().getTemplate(NameAndPackage.fromText(node.getValue()));
		if (template.getOutputMatricesInfo().length != 1) {
			throw new ParseException("The template " + node.getValue() + " does not give exactly one matrix", 0);
		}
		List<MatrixDefinition> inputs = new ArrayList<MatrixDefinition>();
		List<Object> parameters = new ArrayList<Object>();
		ParameterDefinition[] definitions = template.getParametersInfo();
		for (Object child : node.getChildren()) {
			IRawExpressionNode argument = (IRawExpressionNode) child;
			if (argument.getNodeType() == NodeType.FUNCTION) {
				inputs.add(plan(argument, format));
			} else if (argument.getNodeType() == NodeType.MATRIX) {
				NameAndPackage np = NameAndPackage.fromText(argument.getValue());
				inputs.add(new MatrixDefinition(np, project.getMatrix(np).getMatrixType()));
			} else {
				int i = parameters.size();
				parameters.add(i < definitions.length ? convert(argument.getValue(), definitions[i], format)
						: argument.getValue());
			}
		}
		OutputMatrixDefinition output = new OutputMatrixDefinition(wizardState.getMatrixGenerator().next(), template
				.getOutputMatricesInfo()[0].getMatrixType());
		plan.add(new FunctionAddData(wizardState.getFunctionGenerator().next(), template, inputs
				.toArray(new MatrixDefinition[inputs.size()]), new OutputMatrixDefinition[] { output }, parameters
				.toArray()));
		return new MatrixDefinition(output.getNamePackage(), output.getMatrixType());
	}

	private static Object convert(String text, ParameterDefinition definition, IMatrixFormat format)
			throws ParseException {
		switch (definition.getType()) {
		case NUMERIC:
			try {
				return Double.valueOf(text);
			} catch (NumberFormatException e) {
				throw new ParseException("The parameter " + definition.getName() + " = \"" + text
						+ "\" is not a number", 0);
			}
		case DATE:
			return ParseTimestamp.parse(text, format);
		case BOOLEAN:
			return Boolean.valueOf(text);
		default:
			return text;
		}
	}

	/**
	 * Last step: lists the functions the expression gives and asks the names of the final
	 * function and of the result matrix.
	 */
	private class StepNames extends Step {
		private org.eclipse.swt.widgets.List lstPlan;
		private LabelAndNamePackageChoice lnpFunction;
		private LabelAndNamePackageChoice lnpMatrix;
		private NameAndPackage defaultFunction;
		private NameAndPackage defaultMatrix;

		StepNames(Composite parent) {
			super(parent, wizardState);
			setLayout(new GridLayout());
			lstPlan = new org.eclipse.swt.widgets.List(this, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
			lstPlan.setLayoutData(new GridData(GridData.FILL_BOTH));
		}

		public String getTitle() {
			return "Names";
		}

		public String getDescription() {
			return "The expression creates these functions and matrices.\n"
					+ "Confirm or change the names of the final function and of the result matrix.";
		}

		public void refresh() {
			plan = new ArrayList<FunctionAddData>();
			lstPlan.removeAll();
			try {
				wizardState.setFunctionGenerator(new NamePackageGenerator(initialPackage, "f", existing(ItemType.FUNCTION)));
				wizardState.setMatrixGenerator(new NamePackageGenerator(initialPackage, "m", existing(ItemType.MATRIX)));
				plan(wizardState.getTreeWithPackage(), new ImmutableMatrixFormat(projectGUI.getMainGUI().getGUISettings()
						.getMatrixFormat()));
				for (FunctionAddData data : plan) {
					StringBuilder text = new StringBuilder(data.getNamePackage() + " = "
							+ data.getTemplate().getNamePackage() + "(");
					for (MatrixDefinition input : data.getInputs()) {
						text.append(input.getNamePackage()).append(' ');
					}
					lstPlan.add(text.toString().trim() + ") -> " + data.getOutputs()[0].getNamePackage());
				}
				FunctionAddData root = plan.get(plan.size() - 1);
				defaultFunction = root.getNamePackage();
				defaultMatrix = root.getOutputs()[0].getNamePackage();
			} catch (RemoteException e) {
				MessageBoxAndLog.show(getShell(), "Expression Parser", "Planning the functions got", e);
				plan = null;
			} catch (ProjectException e) {
				MessageBoxAndLog.show(getShell(), "Expression Parser", "Planning the functions got", e);
				plan = null;
			} catch (ParseException e) {
				MessageBoxAndLog.show(getShell(), "Expression Parser", "Planning the functions got", e);
				plan = null;
			}
			if (lnpFunction != null) {
				lnpFunction.dispose();
				lnpMatrix.dispose();
			}
			lnpFunction = new LabelAndNamePackageChoice(this, projectGUI.getProject(), ItemType.FUNCTION,
					defaultFunction, "Final function", 100, SWT.BORDER, projectGUI.getDialogSettings());
			lnpFunction.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			lnpMatrix = new LabelAndNamePackageChoice(this, projectGUI.getProject(), ItemType.MATRIX,
					defaultMatrix, "Result matrix", 100, SWT.BORDER, projectGUI.getDialogSettings());
			lnpMatrix.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			if (defaultFunction != null) {
				lnpFunction.setNamePackage(defaultFunction);
				lnpMatrix.setNamePackage(defaultMatrix);
			}
			layout(true);
		}

		public boolean finished() {
			if (plan == null || plan.isEmpty() || lnpFunction.getNamePackage() == null) {
				MessageBoxHandler.show(getShell(), SWT.ICON_ERROR, "Expression Parser",
						"The functions of the expression could not be planned");
				return false;
			}
			wizardState.setFinalFunctionNamePackage(lnpFunction.getNamePackage());
			wizardState.setFinalMatrixNamePackage(lnpMatrix.getNamePackage());
			return true;
		}
	}
}
