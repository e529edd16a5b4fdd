package melrotra.gui.util.test;

import java.io.IOException;

import melrotra.file.FileLoader;
import melrotra.file.config.ConfigPathException;
import melrotra.file.config.IConfigPath;
import melrotra.gui.file.xml.HelpXML;
import melrotra.gui.help.HelpHelper;
import melrotra.gui.settings.GraphicalSettings;
import melrotra.gui.util.DialogSettings;
import melrotra.gui.util.ImagePoolFromFile;
import melrotra.gui.windows.WinPosRepository;
import melrotra.test.MockObjects;
import melrotra.util.XMLException;

import org.eclipse.swt.widgets.Display;

/**
 * Real GUI settings for the dialog tests, built on the current display from the shipped
 * configuration.
 */
public class MockForGUI {

	/**
	 * New settings for each call: the images belong to the current display, which a test may
	 * dispose at its end.
	 */
	public static DialogSettings getMockDialogSettings() throws IOException, ConfigPathException, XMLException {
		IConfigPath config = MockObjects.getMockConfigDirectories();
		ImagePoolFromFile imagePool = new ImagePoolFromFile(Display.getCurrent(), config.getPathOf("images"));
		HelpHelper helpHelper = new HelpHelper(HelpXML.fromXML(".", FileLoader.loadFile(config.getPathOf("help"))));
		return new DialogSettings(imagePool, helpHelper, new WinPosRepository(), new GraphicalSettings());
	}
}
