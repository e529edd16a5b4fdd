/*
 * Stand-in for the SWTBot library (org.eclipse.swtbot), which no package registry serves here.
 * It holds only the members the melrotra dialog tests call.
 */
package org.eclipse.swtbot.swt.finder.widgets;

import org.eclipse.swt.widgets.Button;

/**
 * Wraps a push button.
 */
public class SWTBotButton extends AbstractSWTBot<Button> {
	public SWTBotButton(Button button) {
		super(button);
	}

	/** Clicks the button: sends it a selection event. */
	public SWTBotButton click() {
		final boolean[] enabled = new boolean[1];
		display.syncExec(new Runnable() {
			public void run() {
				enabled[0] = widget.isEnabled();
			}
		});
		if (!enabled[0]) {
			throw new IllegalStateException("The button is not enabled");
		}
		selectAndNotify(new Runnable() {
			public void run() {
			}
		}, null);
		return this;
	}
}
