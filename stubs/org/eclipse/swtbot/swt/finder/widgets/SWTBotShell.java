/*
 * Stand-in for the SWTBot library (org.eclipse.swtbot), which no package registry serves here.
 * It holds only the members the melrotra dialog tests call.
 */
package org.eclipse.swtbot.swt.finder.widgets;

import org.eclipse.swt.widgets.Shell;

/**
 * Wraps the shell of the dialog under test.
 */
public class SWTBotShell extends AbstractSWTBot<Shell> {
	public SWTBotShell(Shell shell) {
		super(shell);
	}
}
