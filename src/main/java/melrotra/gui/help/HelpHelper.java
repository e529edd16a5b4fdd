/*
 * Wires help requests from SWT controls and F1 presses in Swing components to HelpMap, which picks
 * a help page by the runtime class of the given window object. SWT requests open the page directly
 * on the calling thread, while Swing key presses are handed over to the SWT display thread. Help
 * failures are logged at SEVERE rather than thrown, so a missing mapping only produces a log
 * entry.
 */
package melrotra.gui.help;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import melrotra.gui.util.DialogSettings;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.HelpEvent;
import org.eclipse.swt.events.HelpListener;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class HelpHelper {
	private static Logger log = Logger.getLogger("HelpHelper");
	private HelpMap helpMap;

	public HelpHelper(HelpMap helpMap) {
		this.helpMap = helpMap;
	}

	public void addHelpToSWTWindow(final Control control, final Object toTest, final DialogSettings settings) {
		final HelpListener listener = new HelpListener() {
			@Override
			public void helpRequested(HelpEvent event) {
				openHelpSWT(control, toTest, settings);  
			}
		};
		control.addHelpListener(listener);
		// The help listener is removed when the control's shell is disposed, so its lifetime is
		// tied to the shell rather than to the control.
		control.getShell().addDisposeListener(new DisposeListener() {

			@Override
			public void widgetDisposed(DisposeEvent e) {
				control.removeHelpListener(listener);
			}
		});
	}
	
	public void openHelpSWT(final Control control, final Object window, final DialogSettings settings) {
		final Class<?> clazz = window.getClass();
		try {
			log.fine("Help requested for SWT window " + clazz.toString());
			helpMap.openHelpFor(clazz, control.getShell(), settings);
		} catch (HelpException e) {
			log.log(Level.SEVERE, "Trying to open the help for the SWT window " + clazz.toString() + " got ", e);
		}		
	}

	public void addHelpToSwingWindow(final Component component, final Object toTest, final Shell shell, final DialogSettings settings) {
		component.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_F1)
					openHelpSwing(toTest, shell, settings);
			}
		});
	}

	public void openHelpSwing(final Object window, final Shell shell, final DialogSettings settings) {
		final Class<?> clazz = window.getClass();
		log.fine("Help requested for Swing window " + clazz.toString());
		// The key listener runs on the AWT event thread, while SWT widgets must be used on the
		// display thread, so the lookup and the browser shell are queued with asyncExec and this
		// method returns before help opens.
		shell.getDisplay().asyncExec(new Runnable() {
			@Override
			public void run() {
				try {
					helpMap.openHelpFor(clazz, shell, settings);
				} catch (HelpException e) {
					log.log(Level.SEVERE, "Trying to open the help for the Swing window " + clazz.toString() + " got ", e);
				}
			}
		});
	}
}
