package melrotra.gui;

import java.util.EnumMap;
import java.util.Map;
import java.util.Set;

import melrotra.gui.util.IImagePool;
import melrotra.item.type.ItemType;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * One toggle button per project tree (matrices, functions, presentations, charts, timers) that
 * shows or hides that tree.
 */
public class ShowTreesButtons extends Composite {
	private static final ItemType[] TYPES = new ItemType[] { ItemType.MATRIX, ItemType.FUNCTION,
			ItemType.PRESENTATION, ItemType.CHART, ItemType.TIMER };
	private static final String[] LABELS = new String[] { "Matrices", "Functions", "Presentations", "Charts",
			"Timers" };
	private static final String[] IMAGES = new String[] { "matrix", "function", "presentation", "chart", "timer" };

	private Map<ItemType, Button> mapButtons = new EnumMap<ItemType, Button>(ItemType.class);

	/**
	 * Told when the user presses (show) or releases (hide) a button.
	 */
	public interface ItemTypeShowHideListener {
		boolean show(ItemType t);

		boolean hide(ItemType t);
	}

	/**
	 * @param shownTypes the types whose buttons start pressed; only read
	 */
	public ShowTreesButtons(Composite parent, Set<ItemType> shownTypes, final ItemTypeShowHideListener listener,
			IImagePool pool) {
		super(parent, SWT.NONE);
		RowLayout layout = new RowLayout(SWT.HORIZONTAL);
		layout.marginTop = 0;
		layout.marginBottom = 0;
		setLayout(layout);
		for (int i = 0; i < TYPES.length; i++) {
			final ItemType type = TYPES[i];
			final Button button = new Button(this, SWT.TOGGLE);
			button.setImage(pool.getImage(IMAGES[i]));
			button.setToolTipText("Show or hide the " + LABELS[i].toLowerCase() + " tree");
			button.setSelection(shownTypes.contains(type));
			button.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					if (button.getSelection()) {
						listener.show(type);
					} else if (!listener.hide(type)) {
						button.setSelection(true);
					}
				}
			});
			mapButtons.put(type, button);
		}
	}

	/** Shows or hides the text labels of the buttons. */
	public void setTextDisplay(boolean showText) {
		for (int i = 0; i < TYPES.length; i++)
			mapButtons.get(TYPES[i]).setText(showText ? LABELS[i] : "");
		layout(true);
	}

	public boolean isTreeSelected(ItemType t) {
		return mapButtons.get(t).getSelection();
	}

	/** Sets the button state only, without telling the listener. */
	public void setTreeSelected(ItemType t, boolean selected) {
		mapButtons.get(t).setSelection(selected);
	}
}
