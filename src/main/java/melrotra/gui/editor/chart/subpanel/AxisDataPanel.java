/*
 * Builds a three-column grid holding a read-only type combo and two check boxes, and converts
 * between those widgets and an AxisData value. The combo entries are the allowed types' toString
 * texts in array order, so a combo index is also an index into allowedTypes, which both
 * getAxisData and setAxisData rely on.
 */
package melrotra.gui.editor.chart.subpanel;

import java.util.Arrays;

import melrotra.gui.util.LabelAndCombo;
import melrotra.item.chart.ChartException;
import melrotra.item.chart.data.extract.AxisData;
import melrotra.item.type.AxisChartItemType;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Panel choosing how a series is drawn: the renderer kind among the allowed ones, and whether the
 * series gets its own X axis and its own Y axis.
 */
public class AxisDataPanel extends Composite {
	private AxisChartItemType[] allowedTypes;
	private LabelAndCombo lcbType;
	private Button chkOwnX;
	private Button chkOwnY;

	public AxisDataPanel(Composite parent, AxisChartItemType[] allowedTypes) {
		super(parent, SWT.NONE);
		this.allowedTypes = allowedTypes;
		setLayout(new GridLayout(3, false));
		String[] names = new String[allowedTypes.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = allowedTypes[i].toString();
		}
		lcbType = new LabelAndCombo(this, "Type", names, 90, SWT.READ_ONLY | SWT.BORDER);
		lcbType.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		chkOwnX = new Button(this, SWT.CHECK);
		chkOwnX.setText("Own X axis");
		chkOwnY = new Button(this, SWT.CHECK);
		chkOwnY.setText("Own Y axis");
	}

	public AxisData getAxisData() throws ChartException {
		// A negative index means no entry is chosen; this throws rather than falling back to a
		// default type.
		int sel = lcbType.getSelectionIndex();
		if (sel < 0) {
			throw new ChartException("No chart item type chosen");
		}
		return new AxisData(allowedTypes[sel], chkOwnX.getSelection(), chkOwnY.getSelection());
	}

	public void setAxisData(AxisData data) {
		// indexOf returns -1 when the data's type is not among the allowed types, and that -1 is
		// passed on to select unchanged.
		lcbType.select(Arrays.asList(allowedTypes).indexOf(data.getType()));
		chkOwnX.setSelection(data.hasOwnXAxis());
		chkOwnY.setSelection(data.hasOwnYAxis());
	}
}
