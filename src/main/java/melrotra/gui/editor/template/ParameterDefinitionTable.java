/*
 * Edits the ordered list of parameter definitions of a template. Each has a name, a type, a text
 * type used only for text parameters, an optional flag and an optional list of choices. Rows show
 * the choices joined by commas, while the edit dialog shows one choice per line and splits them
 * again on OK. editItem opens a modal dialog per definition, checks the name and returns the new
 * definition, or null on cancel.
 */
package melrotra.gui.editor.template;

import java.util.ArrayList;
import java.util.List;

import melrotra.gui.editor.ListTable;
import melrotra.gui.util.DialogSettings;
import melrotra.gui.util.IOKCancelDialogContent;
import melrotra.gui.util.LabelAndCombo;
import melrotra.gui.util.LabelAndText;
import melrotra.gui.util.MessageBoxHandler;
import melrotra.gui.util.OKCancelDialog;
import melrotra.item.ParameterDefinition;
import melrotra.item.type.ParameterTextType;
import melrotra.item.type.ParameterType;
import melrotra.util.StringJoin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Table of the parameter definitions of a template, in parameter order: name, type, text type,
 * optional flag and the list of choices (empty for a free value).
 */
public class ParameterDefinitionTable extends ListTable<ParameterDefinition> {

	private ParameterDefinitionTable(Composite parent, DialogSettings settings) {
		// Five column titles with one width weight each; the weights add up to 1.
		super(parent, new String[] { "Name", "Type", "Text Type", "Optional", "Choices" }, new double[] { 0.25,
				0.15, 0.15, 0.1, 0.35 }, settings);
	}

	public static ParameterDefinitionTable newParameterDefinitionTable(Composite parent, DialogSettings settings) {
		return new ParameterDefinitionTable(parent, settings);
	}

	public static ParameterDefinitionTable editParameterDefinitionTable(Composite parent, ParameterDefinition[] defs,
			DialogSettings settings) {
		ParameterDefinitionTable table = new ParameterDefinitionTable(parent, settings);
		table.setItems(defs);
		return table;
	}

	public ParameterDefinition[] getParametersDefinitions() {
		// A new array in table order, so changing it does not change the table's rows.
		return items.toArray(new ParameterDefinition[items.size()]);
	}

	@Override
	protected String nameOf(ParameterDefinition item) {
		return item.getName();
	}

	@Override
	protected String[] toRow(ParameterDefinition item) {
		// A missing text type or a null choice list shows as an empty cell, and choices appear
		// joined as e.g. a,b,c.
		return new String[] { item.getName(), item.getType().toString(),
				item.getTextType() == null ? "" : item.getTextType().toString(), item.isOptional() ? "yes" : "no",
				item.getChoices() == null ? "" : StringJoin.join(item.getChoices(), ',') };
	}

	/**
	 * The constants' texts in declaration order, so combo index i matches ordinal i. The select
	 * calls and the values()[index] lookups both depend on that.
	 */
	private static String[] names(Enum<?>[] values) {
		String[] names = new String[values.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = values[i].toString();
		}
		return names;
	}

	@Override
	protected ParameterDefinition editItem(final ParameterDefinition item) {
		final ParameterDefinition[] result = new ParameterDefinition[1];
		IOKCancelDialogContent content = new IOKCancelDialogContent() {
			private LabelAndText ltxName;
			private LabelAndCombo lcbType;
			private LabelAndCombo lcbTextType;
			private Button chkOptional;
			private Text txtChoices;

			public void init(Shell shell, Composite parent, DialogSettings ds) {
				ds.getHelpHelper().addHelpToSWTWindow(parent, ParameterDefinitionTable.this, ds);
				parent.setLayout(new GridLayout());
				ltxName = new LabelAndText(parent, "Name", 80, SWT.BORDER);
				ltxName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				lcbType = new LabelAndCombo(parent, "Type", names(ParameterType.values()), 80, SWT.READ_ONLY
						| SWT.BORDER);
				lcbTextType = new LabelAndCombo(parent, "Text Type", names(ParameterTextType.values()), 80,
						SWT.READ_ONLY | SWT.BORDER);
				chkOptional = new Button(parent, SWT.CHECK);
				chkOptional.setText("Optional");
				new Label(parent, SWT.NONE).setText("Choices, one per row (none for a free value):");
				txtChoices = new Text(parent, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL);
				GridData data = new GridData(GridData.FILL_BOTH);
				data.heightHint = 100;
				data.widthHint = 300;
				txtChoices.setLayoutData(data);
				if (item != null) {
					ltxName.setText(item.getName());
					lcbType.select(item.getType().ordinal());
					// A definition without a text type leaves that combo unselected.
					if (item.getTextType() != null) {
						lcbTextType.select(item.getTextType().ordinal());
					}
					chkOptional.setSelection(item.isOptional());
					if (item.getChoices() != null) {
						// One choice per line, the same form that okClicked splits again.
						txtChoices.setText(StringJoin.join(item.getChoices(), '\n'));
					}
				}
			}

			public boolean okClicked() {
				String name = ltxName.getText().trim();
				// Trimmed before both the check and the build, so a name of blanks only counts as
				// empty and keeps the dialog open.
				if (name.length() == 0 || nameTaken(name, item)) {
					MessageBoxHandler.show(ltxName.getShell(), SWT.ICON_ERROR, "Parameter Definition",
							"Please enter a name that no other parameter has");
					return false;
				}
				ParameterType type = ParameterType.values()[lcbType.getSelectionIndex()];
				List<String> choices = new ArrayList<String>();
				// Rows are trimmed and blank rows dropped, e.g. the rows a, an empty row and " b "
				// give [a, b]. Trimming also removes a carriage return left by a CRLF line end.
				for (String row : txtChoices.getText().split("\n")) {
					if (row.trim().length() > 0) {
						choices.add(row.trim());
					}
				}
				// The text type is kept only for TEXT parameters and is null for every other type,
				// whatever the combo shows. No choices gives null, the free-value case.
				result[0] = new ParameterDefinition(name, type, type == ParameterType.TEXT ? ParameterTextType
						.values()[lcbTextType.getSelectionIndex()] : null, choices.isEmpty() ? null : choices,
						chkOptional.getSelection());
				return true;
			}

			public boolean cancelClicked() {
				return true;
			}
		};
		new OKCancelDialog(getShell(), "Parameter definition", "Ok", content, settings).open();
		return result[0];
	}
}
