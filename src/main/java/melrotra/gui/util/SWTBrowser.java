/*
 * Builds the UI of a help or web window inside a shell the caller supplies. The toolbar is created
 * before the browser, so the single-column grid puts it on top. If the browser cannot be created,
 * the toolbar is removed and an error label fills the shell.
 */
package melrotra.gui.util;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;

/**
 * Fills a shell with a web browser showing a page, under a toolbar with back, forward and print.
 * Where no browser can be created, the shell says so instead.
 */
public class SWTBrowser {
	private static Logger log = Logger.getLogger("SWTBrowser");

	/** Fills the unopened shell; the caller opens it. */
	public static void show(Shell shell, String url, IImagePool imagePool) {
		shell.setLayout(new GridLayout());
		// Declared final so the toolbar listeners can capture it.
		final Browser browser;
		ToolBar toolBar = new ToolBar(shell, SWT.FLAT);
		try {
			browser = new Browser(shell, SWT.NONE);
		} catch (SWTError e) {
			log.log(Level.SEVERE, "Creating the browser to show " + url + " got", e);
			toolBar.dispose();
			Label lblError = new Label(shell, SWT.WRAP);
			lblError.setText("No web browser is available to show " + url + "\n" + e.getMessage());
			lblError.setLayoutData(new GridData(GridData.FILL_BOTH));
			return;
		}
		browser.setLayoutData(new GridData(GridData.FILL_BOTH));
		SWTUtils.addToolItem(toolBar, SWT.PUSH, "Back", imagePool.getImage("back"), new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				browser.back();
			}
		});
		SWTUtils.addToolItem(toolBar, SWT.PUSH, "Forward", imagePool.getImage("next"), new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				browser.forward();
			}
		});
		SWTUtils.addToolItem(toolBar, SWT.PUSH, "Print", imagePool.getImage("print"), new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Runs the page's own print action through JavaScript inside the browser.
				browser.execute("window.print();");
			}
		});
		// The URL is loaded only after the toolbar is complete.
		browser.setUrl(url);
	}
}
