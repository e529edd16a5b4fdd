/*
 * Converts Alignment values to SWT alignment constants and back; any value other than LEFT, RIGHT
 * or CENTER maps to left.
 */
package melrotra.gui.viewer.presentation;

import melrotra.item.type.Alignment;

import org.eclipse.swt.SWT;

public class AlignmentTranslator {

	static public int toSWT(Alignment a){
		// A null argument throws NullPointerException at this switch.
		switch(a) {
		case LEFT   : return SWT.LEFT;
		case RIGHT  : return SWT.RIGHT;
		case CENTER : return SWT.CENTER;
		default     : return SWT.LEFT;
		}
	}
	
	static public Alignment fromSWT(int a){
		switch(a) {
		case SWT.LEFT   : return Alignment.LEFT;
		case SWT.RIGHT  : return Alignment.RIGHT;
		case SWT.CENTER : return Alignment.CENTER;
		default         : return Alignment.LEFT;
		}
	}

}
