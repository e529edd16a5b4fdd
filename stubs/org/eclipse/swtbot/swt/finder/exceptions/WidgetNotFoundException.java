/*
 * Stand-in for the SWTBot library (org.eclipse.swtbot), which no package registry serves here.
 * It holds only the members the melrotra dialog tests call.
 */
package org.eclipse.swtbot.swt.finder.exceptions;

/**
 * Thrown when no widget of the wanted kind and text appears within the timeout.
 */
public class WidgetNotFoundException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public WidgetNotFoundException(String message) {
		super(message);
	}
}
