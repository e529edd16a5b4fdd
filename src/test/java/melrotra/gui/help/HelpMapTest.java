package melrotra.gui.help;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import melrotra.file.FileLoader;
import melrotra.file.config.ConfigPathException;
import melrotra.gui.AboutDialog;
import melrotra.gui.export.ExportFormatDialog;
import melrotra.gui.file.xml.HelpXML;
import melrotra.gui.util.ExceptionDialog;
import melrotra.gui.util.OKCancelDialog;
import melrotra.gui.util.OKDialog;
import melrotra.test.MockObjects;
import melrotra.util.SubclassesInPackage;
import melrotra.util.XMLException;

import org.eclipse.swt.widgets.Dialog;
import org.junit.Before;
import org.junit.Test;

public class HelpMapTest {
	private HelpMap helpMap;

	@Before
	public void startup() throws IOException, ConfigPathException, XMLException {
		// Builds the map from the mock configuration's "help" file, with "." as the application
		// directory.
		helpMap = HelpXML.fromXML(".", FileLoader.loadFile(MockObjects.getMockConfigDirectories().getPathOf("help")));
	}

	@Test
	/** Checks if there is a valid file for each class */
	public void testRetrieveFileNameForClass() throws HelpException {
		// retrieveFileNameForClass throws HelpException when no file is found, which fails the
		// test.
		for (Class<?> clazz : helpMap.getClasses())
			helpMap.retrieveFileNameForClass(clazz);
	}
	
	@Test
	/** Checks if there is a valid file for each dialog in the package */
	public void textCheckWindowsForHelp() throws ClassNotFoundException, HelpException {
		// Scans the built jar for every SWT Dialog subclass in "melrotra". The jar path is relative
		// to the working directory.
		String[] windowClassNames = SubclassesInPackage.find("melrotra", Dialog.class, new URI[] { new File("bin/melrotra_gui.jar").toURI() });
		// These general-purpose dialogs are exempt from needing their own help entry.
		Set<Class<?>> generalClasses = new HashSet<Class<?>>(
				Arrays.asList(AboutDialog.class, ExportFormatDialog.class, ExceptionDialog.class, OKCancelDialog.class, OKDialog.class));
		for (String className : windowClassNames) {
			Class<?> clazz = Class.forName(className);
			if (generalClasses.contains(clazz))
				continue;
			helpMap.retrieveFileNameForClass(clazz);
		}
	}
}
