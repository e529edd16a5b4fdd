/*
 * Maps window classes to help file names and opens the chosen file in an SWT browser shell.
 * Callers register entries with addHelpFor; openHelpFor then resolves a class to a file with
 * retrieveFileNameForClass and shows it with openFileWithBrowser, turning IO failures into
 * HelpException.
 */
package melrotra.gui.help;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import melrotra.gui.util.DialogSettings;
import melrotra.gui.util.SWTBrowser;
import melrotra.gui.windows.WinPosSWT;
import melrotra.util.RetrieveOs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

public class HelpMap {
	private static Logger log = Logger.getLogger("HelpMap");
	private String helpIndexDir;
	private String appDir;
	/**
	 * Keys are exact classes; nesting and inheritance are handled by the lookup, not by the map.
	 */
	private Map<Class<?>, String> mapHelpFileByWindowClass;

	public HelpMap(String appDir, String helpIndexDir) {
		mapHelpFileByWindowClass = new HashMap<Class<?>,String>();
		this.appDir = appDir;
		this.helpIndexDir = helpIndexDir;
	}

	public void openHelpFor(Class<?> aClass, Shell parentShell, DialogSettings settings) throws HelpException {
		String filename = retrieveFileNameForClass(aClass);
		try {
			openFileWithBrowser(filename, parentShell, settings);
		} catch (IOException e) {
			throw new HelpException("Opening the " + filename + " help file found for window " + aClass + " got", e);
		}
	}

	public String retrieveFileNameForClass(Class<?> aClass) throws HelpException {
		Class<?> currentClass = aClass;

		log.fine("Finding help for window " + aClass);

		// For member classes, use the enclosing class instead, until you
		// find a class that is not a member class.
		while (currentClass.isMemberClass())
			currentClass = currentClass.getEnclosingClass();

		// isMemberClass is false for anonymous and local classes, so those are looked up as they
		// are, without climbing to an enclosing class.
		log.fine("After the member class check, finding help for " + currentClass);

		// If no file was found, repeat the same query on all super classes
		// until one is found.
		String filename;
		// Example: a member class Dlg.Inner first becomes Dlg; if Dlg is unmapped but its
		// superclass is mapped, that superclass's file is returned. The search ends when
		// getSuperclass returns null past Object.
		while ((filename = mapHelpFileByWindowClass.get(currentClass)) == null) {
			currentClass = currentClass.getSuperclass();
			log.fine("After supeclass check, finding help for " + currentClass);

			// If this is the end of the hierarchy and nothing was found,
			// throw a HelpException.
			if (currentClass == null)
				throw new HelpException("No help file found for window " + aClass);
		}

		log.fine("Found filename for window " + currentClass + ": " + filename);
		return filename;
	}

	public void openFileWithBrowser(String filename, Shell parent, DialogSettings settings) throws MalformedURLException, IOException {
		String toOpen = filename;
		File f = new File(appDir + "/" + toOpen);
		// A file found under appDir is passed to the browser as a file URL; otherwise the
		// registered name is passed on unchanged.
		if (f.exists()) {
			toOpen = f.toURI().toURL().toExternalForm();
			log.fine("The file existed. Filename modified to: " + toOpen);
		} else {
			log.warning("The file " + toOpen + " did not exist");
		}

		log.fine("Operating system: " + RetrieveOs.getOsText());
		Shell wnd = WinPosSWT.buildShellFromDefaultId(parent, SWT.SHELL_TRIM, "Help " + toOpen, "help", settings.getWinPosRepository());
		SWTBrowser.show(wnd, toOpen, settings.getImagePool());
		wnd.open();
	}

	public void addHelpFor(Class<?> clazz, String helpFile) {
		mapHelpFileByWindowClass.put(clazz, helpFile);
	}

	public Collection<Class<?>> getClasses() {
		// Read-only view of the live key set, so later addHelpFor calls show through it.
		return Collections.unmodifiableCollection(mapHelpFileByWindowClass.keySet());
	}

	public String getHelpIndexDir() {
		return helpIndexDir;
	}
}
