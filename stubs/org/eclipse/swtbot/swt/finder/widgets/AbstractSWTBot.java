/*
 * Stand-in for the SWTBot library (org.eclipse.swtbot), which no package registry serves here.
 * It holds only the members the melrotra dialog tests call.
 */
package org.eclipse.swtbot.swt.finder.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Widget;

/**
 * Base of the widget wrappers: reaches the widget on the UI thread only.
 */
public abstract class AbstractSWTBot<T extends Widget> {
	public final T widget;

	/** Kept apart, because a click may dispose the widget. */
	protected final Display display;

	protected AbstractSWTBot(T widget) {
		this.widget = widget;
		this.display = widget.getDisplay();
	}

	/**
	 * Runs the change on the UI thread, then sends a selection event as a user would. The event
	 * is posted, so a handler that opens a modal window does not block the bot; a following empty
	 * syncExec waits until the event loop has reached it.
	 */
	protected void selectAndNotify(final Runnable change, final Widget item) {
		display.syncExec(change);
		display.asyncExec(new Runnable() {
			public void run() {
				if (!widget.isDisposed()) {
					Event event = new Event();
					event.item = item;
					widget.notifyListeners(SWT.Selection, event);
				}
			}
		});
		display.syncExec(new Runnable() {
			public void run() {
			}
		});
	}
}
