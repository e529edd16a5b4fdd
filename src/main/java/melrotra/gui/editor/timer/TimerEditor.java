/*
 * Builds the dialog that creates or edits a timer: the functions it recalculates, its start and
 * its period in seconds. The factories newTimer and editTimer fill initialData (defaults, or
 * values read from the remote timer) before calling buildGUI, and buildContent and FunctionTable
 * read it to fill the widgets. save reads the widgets back and turns days plus a time of day into
 * seconds. It then asks for the name and adds or updates the timer through the project, depending
 * on whether editedName is set.
 */
package melrotra.gui.editor.timer;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Calendar;

import melrotra.gui.GUIException;
import melrotra.gui.editor.ListTable;
import melrotra.gui.editor.ProjectItemEditor;
import melrotra.gui.project.ProjectGUI;
import melrotra.gui.util.DateTimePickerDialog;
import melrotra.gui.util.DialogSettings;
import melrotra.gui.util.IOKCancelDialogContent;
import melrotra.gui.util.LabelAndDateText;
import melrotra.gui.util.LabelAndItemChoice;
import melrotra.gui.util.LabelAndSpinner;
import melrotra.gui.util.MessageBoxAndLog;
import melrotra.gui.util.MessageBoxExceptionListener;
import melrotra.gui.util.MessageBoxHandler;
import melrotra.gui.util.OKCancelDialog;
import melrotra.gui.util.TimePicker;
import melrotra.item.NameAndPackage;
import melrotra.item.matrix.format.ImmutableMatrixFormat;
import melrotra.item.project.ProjectException;
import melrotra.item.timer.TimerData;
import melrotra.item.type.ItemType;
import melrotra.remote.ri.timer.IRTimer;
import melrotra.remote.util.RemoteItemHelp;
import melrotra.util.TimestampUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;

/**
 * Editor of a timer: the functions it recalculates, when it first runs them and the period after
 * which it runs them again (0 runs them once).
 */
public class TimerEditor extends ProjectItemEditor {
	/**
	 * Values the widgets start from; buildContent and the FunctionTable constructor read it, so it
	 * must be set before the GUI is built.
	 */
	private TimerData initialData;
	private FunctionTable tblFunctions;
	private LabelAndDateText ldtStart;
	private LabelAndSpinner lspDays;
	private TimePicker tmpPeriod;

	/**
	 * Private so that instances come only from the two factories, which set the fields before
	 * building the GUI.
	 */
	private TimerEditor(Shell shell, ProjectGUI projectGUI) {
		super(shell, projectGUI, ItemType.TIMER);
	}

	public static TimerEditor newTimer(Shell shell, ProjectGUI projectGUI, String initialPackage) throws GUIException {
		TimerEditor editor = new TimerEditor(shell, projectGUI);
		editor.initialPackage = initialPackage;
		// Defaults for a new timer: no functions, starting now, and period 0, so it runs once.
		editor.initialData = new TimerData(new NameAndPackage[0], TimestampUtil.now(), 0);
		editor.buildGUI("Create a timer.\n\nChoose the functions it recalculates, when it starts,\n"
				+ "and the period after which it runs them again (0 = once).");
		return editor;
	}

	public static TimerEditor editTimer(Shell shell, ProjectGUI projectGUI, IRTimer timer) throws GUIException {
		TimerEditor editor = new TimerEditor(shell, projectGUI);
		try {
			// A non-null editedName marks edit mode; save then calls updateTimer instead of
			// addTimer.
			editor.editedName = timer.getNamePackage();
			editor.initialData = timer.getTimerData();
		} catch (RemoteException e) {
			// A remote failure is wrapped in a GUIException and no GUI is built.
			throw new GUIException("Reading the timer " + RemoteItemHelp.getNamePackage(timer) + " got", e);
		}
		editor.buildGUI("Edit the timer " + editor.editedName + ".\n\nChoose the functions it recalculates, when "
				+ "it starts,\nand the period after which it runs them again (0 = once).");
		return editor;
	}

	@Override
	protected Control buildContent() {
		Composite content = new Composite(this, SWT.NONE);
		content.setLayout(new GridLayout());
		tblFunctions = new FunctionTable(content);
		tblFunctions.setLayoutData(new GridData(GridData.FILL_BOTH));
		ldtStart = new LabelAndDateText(content, "Start", 90, SWT.BORDER, new ImmutableMatrixFormat(projectGUI
				.getMainGUI().getGUISettings().getMatrixFormat()), DateTimePickerDialog.Type.DATE_AND_TIME, settings);
		ldtStart.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		ldtStart.setDate(initialData.getStart());
		Group grpPeriod = new Group(content, SWT.NONE);
		grpPeriod.setText("Period");
		grpPeriod.setLayout(new GridLayout(2, false));
		grpPeriod.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// The period in seconds is split into whole days for the spinner and a remainder under a
		// day for the time picker; e.g. 93784 s gives 1 day and 7384 s, which is 2 h 3 min 4 s.
		long period = initialData.getPeriodSeconds();
		lspDays = new LabelAndSpinner(grpPeriod, "Days", 0, 3650, 1, 40, SWT.BORDER);
		lspDays.setSelection((int) (period / 86400));
		tmpPeriod = new TimePicker(grpPeriod, SWT.NONE);
		tmpPeriod.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// The time picker holds a time of day, so the remainder is set on today's date and only
		// the hour, minute and second matter.
		Calendar cal = TimestampUtil.toCalendar(TimestampUtil.today());
		cal.set(Calendar.HOUR_OF_DAY, (int) (period % 86400 / 3600));
		cal.set(Calendar.MINUTE, (int) (period % 3600 / 60));
		cal.set(Calendar.SECOND, (int) (period % 60));
		tmpPeriod.setTime(TimestampUtil.fromCalendar(cal));
		return content;
	}

	@Override
	protected void save() {
		NameAndPackage[] functions = tblFunctions.getFunctions();
		// A timer without functions is refused, and nothing is saved.
		if (functions.length == 0) {
			MessageBoxHandler.show(getShell(), SWT.ICON_ERROR | SWT.OK, "Timer Editor", "Please add a function");
			return;
		}
		Timestamp start;
		try {
			// An unparsable start is reported and nothing is saved.
			start = ldtStart.getDate();
		} catch (ParseException e) {
			MessageBoxHandler.show(getShell(), SWT.ICON_ERROR | SWT.OK, "Timer Editor", "The start is not a date: "
					+ e.getMessage());
			return;
		}
		Calendar cal = TimestampUtil.toCalendar(tmpPeriod.getTime(TimestampUtil.today()));
		// Reverses the split made in buildContent: days*86400 + h*3600 + m*60 + s, e.g. 1 day at
		// 02:03:04 gives 93784; the long 86400L keeps the sum in long.
		long period = lspDays.getSelection() * 86400L + cal.get(Calendar.HOUR_OF_DAY) * 3600
				+ cal.get(Calendar.MINUTE) * 60 + cal.get(Calendar.SECOND);
		try {
			NameAndPackage np = askName();
			// A null name ends the save with nothing stored.
			if (np == null) {
				return;
			}
			TimerData data = new TimerData(functions, start, period);
			// Without editedName the timer is added as new; otherwise the existing one is updated
			// under the chosen name.
			IRTimer timer = editedName == null ? projectGUI.getProject().addTimer(np, data) : projectGUI.getProject()
					.updateTimer(np, data);
			saved(timer, np);
		} catch (ProjectException e) {
			// Both failure kinds are shown in a message box and logged, and saved is not called.
			MessageBoxAndLog.show(getShell(), "Timer Editor", "Saving the timer got", e);
		} catch (RemoteException e) {
			MessageBoxAndLog.show(getShell(), "Timer Editor", "Saving the timer got", e);
		}
	}

	/**
	 * The functions the timer recalculates, in order.
	 */
	private class FunctionTable extends ListTable<NameAndPackage> {
		FunctionTable(Composite parent) {
			super(parent, new String[] { "Function" }, new double[] { 1 }, TimerEditor.this.settings);
			// The list starts with the functions of initialData, in their stored order.
			setItems(initialData.getFunctions());
		}

		NameAndPackage[] getFunctions() {
			// The current rows, as an array in table order.
			return items.toArray(new NameAndPackage[items.size()]);
		}

		@Override
		protected String nameOf(NameAndPackage item) {
			return item.toString();
		}

		@Override
		protected String[] toRow(NameAndPackage item) {
			return new String[] { item.toString() };
		}

		@Override
		protected NameAndPackage editItem(final NameAndPackage item) {
			// The one-element array lets the anonymous dialog content hand back the choice; it
			// stays null unless OK passes the check, so editItem returns null on cancel.
			final NameAndPackage[] result = new NameAndPackage[1];
			IOKCancelDialogContent content = new IOKCancelDialogContent() {
				private LabelAndItemChoice lchFunction;

				public void init(Shell shell, Composite parent, DialogSettings ds) {
					ds.getHelpHelper().addHelpToSWTWindow(parent, TimerEditor.this, ds);
					parent.setLayout(new GridLayout());
					lchFunction = new LabelAndItemChoice(parent, projectGUI, ItemType.FUNCTION, "Function", 80,
							SWT.BORDER, null, new MessageBoxExceptionListener(shell, "Choosing the function got",
									"Timer Editor"));
					GridData data = new GridData(GridData.FILL_HORIZONTAL);
					data.widthHint = 350;
					lchFunction.setLayoutData(data);
					// item is null when a row is added, and preselected when an existing row is
					// edited.
					if (item != null) {
						lchFunction.setNamePackage(item);
					}
				}

				public boolean okClicked() {
					NameAndPackage np = lchFunction.getNamePackage();
					// Refuses an empty choice, or a name that nameTaken reports for the list; the
					// edited item is passed along with the name.
					if (np == null || nameTaken(np.toString(), item)) {
						MessageBoxHandler.show(lchFunction.getShell(), SWT.ICON_ERROR, "Timer Editor",
								"Please choose a function that the timer does not run yet");
						// Returning false leaves result[0] unset.
						return false;
					}
					result[0] = np;
					return true;
				}

				public boolean cancelClicked() {
					return true;
				}
			};
			new OKCancelDialog(getShell(), "Function run by the timer", "Ok", content, settings).open();
			return result[0];
		}
	}
}
