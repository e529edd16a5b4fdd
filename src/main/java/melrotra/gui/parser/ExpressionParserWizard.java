/*
 * Runs a three-step wizard inside the given shell that turns an expression into functions of the
 * project. start builds a title and description, a StackLayout holding the steps, and Back, Next,
 * Finish and Cancel buttons. All steps share one WizardState: StepNames reads the tree with
 * packages from it, refines it, gives generated names, lists the plan and stores the chosen names.
 * next advances only when the current step's finished accepts its input, refreshing the following
 * step first. finish writes the final names onto the root function and adds every function in one
 * call to the project.
 */
package melrotra.gui.parser;

import java.rmi.RemoteException;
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
import melrotra.item.errors.ParameterParseException;
import melrotra.item.matrix.MatrixDefinition;
import melrotra.item.matrix.format.ImmutableMatrixFormat;
import melrotra.item.project.FunctionAddData;
import melrotra.item.project.ProjectException;
import melrotra.item.type.ItemType;
import melrotra.parser.ExpressionParserException;
import melrotra.parser.TreeRefiner;
import melrotra.parser.refinedtree.IRefinedExpressionNode;
import melrotra.parser.refinedtree.RefinedFunctionNode;
import melrotra.remote.ri.IRItem;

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
	/**
	 * Package of the generated names; never null, as the constructor turns null into an empty
	 * string.
	 */
	private String initialPackage;
	/**
	 * Shared with every step, which read and write it as the wizard moves on.
	 */
	private WizardState wizardState = new WizardState();
	private List<Step> steps = new ArrayList<Step>();
	/**
	 * Index of the shown step; Back and Next move it by one.
	 */
	private int current = 0;
	private Composite stack;
	private Label lblTitle;
	private Label lblDescription;
	private Button btnBack;
	private Button btnNext;
	private Button btnFinish;

	public ExpressionParserWizard(Shell shell, ProjectGUI projectGUI, String initialPackage) {
		this.shell = shell;
		this.projectGUI = projectGUI;
		this.initialPackage = initialPackage == null ? "" : initialPackage;
	}

	/**
	 * Builds every widget and shows the first step; it must be called once before the shell is
	 * opened.
	 */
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
		// The StackLayout shows one step at a time, the one set as topControl in show.
		stack.setLayout(new StackLayout());
		// The order of adding is the order of the wizard; StepNames comes last, so Finish is only
		// enabled on it.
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
						// Back neither validates nor refreshes, so the previous step keeps what
						// the user entered.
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
				// Nothing has been added before finish, so closing here leaves the project
				// unchanged.
				shell.close();
			}
		});
		show(0);
	}

	/**
	 * With three steps, index 0 disables Back and Finish, index 1 enables Back and Next, and index
	 * 2 disables Next and enables Finish.
	 */
	private void show(int index) {
		current = index;
		Step step = steps.get(index);
		((StackLayout) stack.getLayout()).topControl = step;
		lblTitle.setText(step.getTitle());
		lblDescription.setText(step.getDescription());
		btnBack.setEnabled(index > 0);
		btnNext.setEnabled(index < steps.size() - 1);
		btnFinish.setEnabled(index == steps.size() - 1);
		// A relayout is needed for the StackLayout to show the new topControl and for the new
		// label texts to fit.
		shell.layout(true, true);
	}

	/**
	 * Moves on only if the current step accepts its input; the next step then reloads from the
	 * state.
	 */
	void next() {
		// The bound check keeps Next harmless on the last step; finished may show its own message
		// when it refuses.
		if (current < steps.size() - 1 && steps.get(current).finished()) {
			// Refreshing before showing rebuilds the next step from the state the current step
			// just stored, so changing an earlier step replans the names.
			steps.get(current + 1).refresh();
			show(current + 1);
		}
	}

	/**
	 * Adds the refined tree's functions to the project, the root one under the confirmed names.
	 */
	void finish() {
		// On the last step this is StepNames.finished, which stores the final names in the state
		// or refuses.
		if (!steps.get(current).finished()) {
			return;
		}
		// The state only ever gets a RefinedFunctionNode, from StepNames.refresh, so the cast
		// holds after finished accepted.
		RefinedFunctionNode root = (RefinedFunctionNode) wizardState.getTreeRefined();
		// The chosen names replace the generated ones on the root only; inner functions keep their
		// generated names.
		root.setFunctionName(wizardState.getFinalFunctionNamePackage());
		root.setOutputName(wizardState.getFinalMatrixNamePackage());
		try {
			projectGUI.getProject().addFunctions(root.buildFunctionAddData());
			// The shell is closed only on success; on failure the wizard stays open so the names
			// can be changed and Finish tried again.
			shell.close();
		} catch (ExpressionParserException e) {
			MessageBoxAndLog.show(shell, "Expression Parser", "Creating the functions of the expression got", e);
		} catch (ProjectException e) {
			MessageBoxAndLog.show(shell, "Expression Parser", "Creating the functions of the expression got", e);
		} catch (RemoteException e) {
			MessageBoxAndLog.show(shell, "Expression Parser", "Creating the functions of the expression got", e);
		}
	}

	/**
	 * Collects the names of all project items of the type, so the generators can avoid them.
	 */
	private NameAndPackage[] existing(ItemType type) throws RemoteException {
		IRItem[] items = projectGUI.getProject().getItems(type);
		NameAndPackage[] names = new NameAndPackage[items.length];
		for (int i = 0; i < items.length; i++) {
			names[i] = items[i].getNamePackage();
		}
		return names;
	}

	/**
	 * Gives generated names to the functions of a refined sub-tree: its inner functions first, then
	 * the function itself and its result matrix.
	 */
	private void name(RefinedFunctionNode node) {
		// Inputs are named before the node itself, so in a root with inputs g and h, g takes the
		// first names of each generator, h the next and the root the last.
		for (IRefinedExpressionNode input : node.getInputs()) {
			if (input instanceof RefinedFunctionNode) {
				name((RefinedFunctionNode) input);
			}
		}
		// Only function inputs get names; other inputs keep their own.
		node.setOutputName(wizardState.getMatrixGenerator().next());
		node.setFunctionName(wizardState.getFunctionGenerator().next());
	}

	/**
	 * Last step: lists the functions the expression gives and asks the names of the final
	 * function and of the result matrix.
	 */
	private class StepNames extends Step {
		private org.eclipse.swt.widgets.List lstPlan;
		private LabelAndNamePackageChoice lnpFunction;
		private LabelAndNamePackageChoice lnpMatrix;
		/**
		 * Generated names of the root, used to fill the choices; refresh does not clear them, so
		 * after a failed plan they keep the last successful names.
		 */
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
			// The tree is cleared first so a failed plan leaves it null, which finished refuses.
			wizardState.setTreeRefined(null);
			lstPlan.removeAll();
			try {
				// Generators are rebuilt on each refresh from the current project, so repeated
				// visits restart from the same names and skip names already used.
				wizardState.setFunctionGenerator(new NamePackageGenerator(initialPackage, "f", existing(ItemType.FUNCTION)));
				wizardState.setMatrixGenerator(new NamePackageGenerator(initialPackage, "m", existing(ItemType.MATRIX)));
				RefinedFunctionNode root = TreeRefiner.refine(wizardState.getTreeWithPackage(), projectGUI.getProject(),
						new ImmutableMatrixFormat(projectGUI.getMainGUI().getGUISettings().getMatrixFormat()));
				// Naming must come before buildFunctionAddData, whose data carries the names.
				name(root);
				for (FunctionAddData data : root.buildFunctionAddData()) {
					// Each line reads name = template(inputs) -> output, with inputs separated by
					// spaces; the trailing space is trimmed before the closing bracket, and only
					// the first output is listed.
					StringBuilder text = new StringBuilder(data.getNamePackage() + " = "
							+ data.getTemplate().getNamePackage() + "(");
					for (MatrixDefinition input : data.getInputs()) {
						text.append(input.getNamePackage()).append(' ');
					}
					lstPlan.add(text.toString().trim() + ") -> " + data.getOutputs()[0].getNamePackage());
				}
				defaultFunction = root.getFunctionName();
				defaultMatrix = root.getOutputName();
				wizardState.setTreeRefined(root);
			} catch (RemoteException e) {
				MessageBoxAndLog.show(getShell(), "Expression Parser", "Planning the functions got", e);
			} catch (ExpressionParserException e) {
				MessageBoxAndLog.show(getShell(), "Expression Parser", "Planning the functions got", e);
			} catch (ParameterParseException e) {
				MessageBoxAndLog.show(getShell(), "Expression Parser", "Planning the functions got", e);
			}
			// The two choices are rebuilt on each refresh; the old pair is disposed so only one
			// stays. lnpMatrix is set whenever lnpFunction is, as both are made together.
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
			// Null until a plan has succeeded once, in which case the choices are left unset.
			if (defaultFunction != null) {
				lnpFunction.setNamePackage(defaultFunction);
				lnpMatrix.setNamePackage(defaultMatrix);
			}
			// The children were replaced, so the step must lay them out again.
			layout(true);
		}

		public boolean finished() {
			// Refuses when planning failed or no function name is chosen; the matrix name is not
			// checked.
			if (wizardState.getTreeRefined() == null || lnpFunction.getNamePackage() == null) {
				MessageBoxHandler.show(getShell(), SWT.ICON_ERROR, "Expression Parser",
						"The functions of the expression could not be planned");
				return false;
			}
			// Stored for finish, which writes them onto the root function.
			wizardState.setFinalFunctionNamePackage(lnpFunction.getNamePackage());
			wizardState.setFinalMatrixNamePackage(lnpMatrix.getNamePackage());
			return true;
		}
	}
}
