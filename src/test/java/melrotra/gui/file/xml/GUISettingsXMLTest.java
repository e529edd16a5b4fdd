/*
 * Tests the XML conversion of GUI settings. testToXML only checks that each expected attribute
 * name appears in the output for default settings, not the values; testFromXML parses a
 * hand-written document and checks a sample of the parsed values.
 */
package melrotra.gui.file.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import melrotra.gui.editor.matrix.MutableMatrixSize;
import melrotra.gui.settings.GUISettings;
import melrotra.util.XMLException;

import org.junit.Test;

public class GUISettingsXMLTest {
	@Test
	public void testToXML() throws XMLException {
		String information = GUISettingsXML.toXML(new GUISettings());
		assertTrue(information.contains("booleanPattern"));
		assertTrue(information.contains("datePattern"));
		assertTrue(information.contains("dateTimePattern"));
		assertTrue(information.contains("timePattern"));
		assertTrue(information.contains("decimalPattern"));
		assertTrue(information.contains("decimalSeparator"));
		assertTrue(information.contains("groupingSeparator"));
		assertTrue(information.contains("strictParsing"));
		assertTrue(information.contains("sizeX"));
		assertTrue(information.contains("sizeY"));
		assertTrue(information.contains("background"));
		assertTrue(information.contains("foreground"));
		assertTrue(information.contains("showTreeButtonText"));
	}

	@Test
	public void testFromXML() throws XMLException {
		// The document has no main element inside graphic, so the maximize side branch of fromXML
		// is skipped, and booleanPattern is present, so the textForTrue fallback is not used.
		String information = "<settings>" +
				"<format decimalSeparator=\".\" groupingSeparator=\",\"" +
				" decimalPattern=\"#0.000000\"" +
				" datePattern=\"yyyy-MM-dd\" dateTimePattern=\"yyyy-MM-dd HH:mm:ss\" timePattern=\"HH:mm:ss\"" +
				" booleanPattern=\"T;F\"" +
				" strictParsing=\"true\"/>" +
				"<matrix sizeX=\"20\" sizeY=\"40\"/>" +
				"<graphic>"+
				"<header background=\"#c4c4c4\" foreground=\"#000000\" />"+
				"<info background=\"#c4c4c4\" foreground=\"#000000\" />"+
				"<project showTreeButtonText=\"true\" />"+
				"</graphic></settings>";
		GUISettings settings = new GUISettings();
		GUISettingsXML.fromXML(information, settings);
		// With booleanPattern "T;F", the part after the semicolon is the text for false, so
		// formatting false gives "F".
		assertEquals(settings.getMatrixFormat().getBooleanFormat().format(false), "F");
		assertTrue(settings.getGraphicalSettings().isShowTreeButtonText());
		MutableMatrixSize size = settings.getMatrixSize();
		// The sizes are compared as long values, 20 and 40 from the matrix element.
		assertEquals(size.getMatrixSizeX(), 20L);
		assertEquals(size.getMatrixSizeY(), 40L);
	}

}
