/*
 * A composite with three spinners for hours, minutes and seconds, laid out in three equal-width
 * grouped columns. setTime shows the time of day of a Timestamp. getTime copies the spinner values
 * onto the date of a given Timestamp and returns the result, so that timestamp is the source of
 * every other field.
 */
package melrotra.gui.util;

import java.sql.Timestamp;
import java.util.Calendar;

import melrotra.util.TimestampUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Spinner;

public class TimePicker extends Composite {
    private Spinner spHour;
    private Spinner spMinute;
    private Spinner spSecond;

    public TimePicker(Composite parent, int style) {
        super(parent,style);
        buildGUI();
    }

    private Group buildGroup(String groupName) {
        Group group = new Group(this,SWT.NONE);
        group.setText(groupName);
        group.setLayout(new FillLayout());
        group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        return group;
    }

    private void buildGUI() {
        setLayout(new GridLayout(3,true));

        Group gHours = buildGroup("Hours");
        spHour = new Spinner(gHours,SWT.BORDER);
        // Spinners start at SWT's default minimum of 0, so hours range from 0 to 23 and minutes
        // and seconds from 0 to 59.
        spHour.setMaximum(23);

        Group gMinutes = buildGroup("Minutes");
        spMinute = new Spinner(gMinutes,SWT.BORDER);
        spMinute.setMaximum(59);

        Group gSeconds = buildGroup("Seconds");
        spSecond = new Spinner(gSeconds,SWT.BORDER);
        spSecond.setMaximum(59);
    }

    public void setTime(Timestamp bmTimestamp) {
        Calendar cal = TimestampUtil.toCalendar(bmTimestamp);
        spHour.setSelection(cal.get(Calendar.HOUR_OF_DAY));
        spMinute.setSelection(cal.get(Calendar.MINUTE));
        spSecond.setSelection(cal.get(Calendar.SECOND));
    }

    /**
     * E.g. spinners 14, 5 and 30 applied to a timestamp of any day give that day at 14:05:30;
     * fields below seconds come from the given timestamp as TimestampUtil converts them.
     */
    public Timestamp getTime(Timestamp bmTimestamp) {
        // Last valid date - convert time part into calendar
        Calendar cal = TimestampUtil.toCalendar(bmTimestamp);

        // get from time widget
        cal.set(Calendar.HOUR_OF_DAY,spHour.getSelection()); // 24-hour clock
        cal.set(Calendar.MINUTE,spMinute.getSelection());
        cal.set(Calendar.SECOND,spSecond.getSelection());

        // Convert into Timestamp
        return TimestampUtil.fromCalendar(cal);
    }
}
