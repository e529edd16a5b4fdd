/*
 * Shows a modal calendar, a time picker or both, depending on Type, and returns the edited
 * timestamp. show builds the dialog around a DialogContent. Its date field holds the starting
 * value and, after OK, the result; cancel sets it to null.
 */
package melrotra.gui.util;

import java.sql.Timestamp;
import java.util.Calendar;

import melrotra.util.TimestampUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Shell;

/**
 * Lets the user pick a date with a calendar, a time with a TimePicker, or both.
 */
public class DateTimePickerDialog {
	/** Which parts of the timestamp the dialog edits. */
	public enum Type {
		DATE, TIME, DATE_AND_TIME
	}

	private class DialogContent implements IOKCancelDialogContent {
		private Timestamp date;

		private DateTime calendar;

		private TimePicker timePicker;

		DialogContent(Timestamp initial) {
			this.date = initial;
		}

		@Override
		public boolean okClicked() {
			// Starts from the initial timestamp, so any part the dialog does not show keeps its
			// old value. set(year, month, day) leaves the time fields alone, and the month from
			// SWT's DateTime is zero-based like Calendar's.
			Calendar cal = TimestampUtil.toCalendar(date);
			if (calendar != null) {
				cal.set(calendar.getYear(), calendar.getMonth(), calendar.getDay());
			}
			Timestamp picked = TimestampUtil.fromCalendar(cal);
			// The time picker is given the timestamp that already carries the chosen day.
			if (timePicker != null) {
				picked = timePicker.getTime(picked);
			}
			date = picked;
			return true;
		}

		@Override
		public boolean cancelClicked() {
			date = null;
			return true;
		}

		@Override
		public void init(Shell shell, Composite parent, DialogSettings settings) {
			settings.getHelpHelper().addHelpToSWTWindow(shell, this, settings);
			parent.setLayout(new GridLayout());
			Calendar cal = TimestampUtil.toCalendar(date);
			// TIME builds only the time picker and DATE only the calendar. The widget that is not
			// built stays null, which okClicked checks before reading it.
			if (type != Type.TIME) {
				calendar = new DateTime(parent, SWT.CALENDAR | SWT.BORDER);
				calendar.setDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
				calendar.setLayoutData(new GridData(GridData.FILL_BOTH));
			}
			if (type != Type.DATE) {
				timePicker = new TimePicker(parent, SWT.NONE);
				timePicker.setTime(date);
				timePicker.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			}
		}
	}

	private Type type;

	private DialogContent content;

	private OKCancelDialog dialog;

	private DateTimePickerDialog(Shell parent, Timestamp initial, Type type, DialogSettings settings) {
		this.type = type;
		// A null initial is replaced by today, so toCalendar in init and okClicked always gets a
		// timestamp.
		content = new DialogContent(initial != null ? initial : TimestampUtil.today());
		dialog = new OKCancelDialog(parent, "Choose date", "Ok", content, settings);
	}

	/** Returns the picked timestamp, or null on cancel. A null initial means today. */
	public static Timestamp show(Shell parent, Timestamp initial, Type type, DialogSettings settings) {
		DateTimePickerDialog picker = new DateTimePickerDialog(parent, initial, type, settings);
		picker.dialog.open();
		return picker.content.date;
	}
}
