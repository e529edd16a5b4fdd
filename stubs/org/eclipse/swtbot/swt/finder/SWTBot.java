/*
 * Stand-in for the SWTBot library (org.eclipse.swtbot), which no package registry serves here.
 * It holds only the members the melrotra dialog tests call.
 */
package org.eclipse.swtbot.swt.finder;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.swtbot.swt.finder.exceptions.WidgetNotFoundException;
import org.eclipse.swtbot.swt.finder.widgets.SWTBotButton;
import org.eclipse.swtbot.swt.finder.widgets.SWTBotList;
import org.eclipse.swtbot.swt.finder.widgets.SWTBotTable;

/**
 * Finds the widgets of a shell by class and text, waiting up to 5 seconds for them. It is used
 * from a thread other than the UI thread, and reaches the widgets through syncExec only.
 */
public class SWTBot {
	private static final long TIMEOUT = 5000;

	private final Display display;

	private final Widget parent;

	/** A bot for the widgets of the active shell. */
	public SWTBot() {
		this.display = Display.getDefault();
		this.parent = null;
	}

	/** A bot for the widgets under parent. */
	public SWTBot(Widget parent) {
		this.display = parent.getDisplay();
		this.parent = parent;
	}

	/** The first list. */
	public SWTBotList list() {
		return new SWTBotList((List) find(List.class, null));
	}

	/** The first button whose text, without mnemonic markers, is text. */
	public SWTBotButton button(String text) {
		return new SWTBotButton((Button) find(Button.class, text));
	}

	/** The first table. */
	public SWTBotTable table() {
		return new SWTBotTable((Table) find(Table.class, null));
	}

	private Widget find(final Class<? extends Widget> type, final String text) {
		long end = System.currentTimeMillis() + TIMEOUT;
		final Widget[] found = new Widget[1];
		while (true) {
			display.syncExec(new Runnable() {
				public void run() {
					Widget root = parent != null ? parent : display.getActiveShell();
					if (root != null && !root.isDisposed()) {
						found[0] = search(root, type, text);
					}
				}
			});
			if (found[0] != null) {
				return found[0];
			}
			if (System.currentTimeMillis() > end) {
				throw new WidgetNotFoundException("No " + type.getSimpleName() + (text != null ? " with text " + text : "")
						+ " found");
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new WidgetNotFoundException("Interrupted while looking for a " + type.getSimpleName());
			}
		}
	}

	/** Depth-first search of the visible controls; shells below the root are not entered. */
	private static Widget search(Widget widget, Class<? extends Widget> type, String text) {
		if (type.isInstance(widget) && (text == null || text.equals(((Button) widget).getText().replace("&", "")))) {
			return widget;
		}
		if (widget instanceof Composite) {
			for (Control child : ((Composite) widget).getChildren()) {
				if (!(child instanceof Shell)) {
					Widget found = search(child, type, text);
					if (found != null) {
						return found;
					}
				}
			}
		}
		return null;
	}
}
