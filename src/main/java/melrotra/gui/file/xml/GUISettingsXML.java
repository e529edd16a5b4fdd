/*
 * Converts GUI settings to and from XML text under a settings root with three children: format,
 * matrix and graphic. toXML writes every value as a string attribute, and fromXML parses the same
 * attributes back into the mutable objects held by the given GUISettings, so reading updates that
 * state in place rather than building new settings. The reader accepts files without a graphic
 * element, or with graphic lacking project or main, leaving those settings as they were, while
 * format and matrix are read unconditionally. Failures to parse the sizes or the maximize side
 * become XMLException.
 */
package melrotra.gui.file.xml;

import java.util.logging.Logger;

import melrotra.gui.editor.matrix.MutableMatrixSize;
import melrotra.gui.settings.GUISettings;
import melrotra.gui.settings.GraphicalSettings;
import melrotra.gui.type.ScreenSide;
import melrotra.gui.util.SWTRGBText;
import melrotra.item.matrix.format.MutableMatrixFormat;
import melrotra.util.XMLException;
import melrotra.util.XMLParser;
import melrotra.util.XMLWriter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class GUISettingsXML {
	static Logger log = Logger.getLogger("xml");
	
	/** Build an xml describing the GUI settings
	 */
	public static String toXML(GUISettings settings) throws XMLException {
		Document document = XMLWriter.buildDocument();
		Element documentElement = document.createElement("settings");
		document.appendChild(documentElement);
		//Format
		Element elementFormats = document.createElement("format");
		documentElement.appendChild(elementFormats);
		MutableMatrixFormat format = settings.getMatrixFormat();
		// Separators are single characters written as one-character strings; fromXML takes
		// charAt(0) to get them back.
		elementFormats.setAttribute("decimalSeparator",
				String.valueOf(format.getDecimalSeparator()));
		elementFormats.setAttribute("groupingSeparator",
				String.valueOf(format.getGroupingSeparator()));
		elementFormats.setAttribute("decimalPattern", format
				.getDecimalPattern());
		elementFormats.setAttribute("datePattern", format
				.getDatePattern());
		elementFormats.setAttribute("dateTimePattern", format
				.getDateTimePattern());
		elementFormats.setAttribute("timePattern", format
				.getTimePattern());
		elementFormats.setAttribute("booleanPattern", format
				.getBooleanPattern());
		elementFormats.setAttribute("strictParsing", String.valueOf(format
				.strictParsing()));
		//Matrix
		Element elementMatrix = document.createElement("matrix");
		documentElement.appendChild(elementMatrix);
		MutableMatrixSize size = settings.getMatrixSize(); 
		// Sizes are written as decimal integers and read back with Integer.parseInt.
		elementMatrix.setAttribute("sizeX", String
				.valueOf(size.getMatrixSizeX()));
		elementMatrix.setAttribute("sizeY", String
				.valueOf(size.getMatrixSizeY()));
		//Graphic
		Element elementGraphic = (Element) documentElement.appendChild(document.createElement("graphic"));
		GraphicalSettings graphic = settings.getGraphicalSettings();
		Element elementHeader = (Element) elementGraphic.appendChild(document.createElement("header"));
		elementHeader.setAttribute("background", SWTRGBText.toString(graphic.getHeaderBackground()));
		elementHeader.setAttribute("foreground", SWTRGBText.toString(graphic.getHeaderForeground()));
		Element elementInfo = (Element) elementGraphic.appendChild(document.createElement("info"));
		elementInfo.setAttribute("background", SWTRGBText.toString(graphic.getInfoBackground()));
		elementInfo.setAttribute("foreground", SWTRGBText.toString(graphic.getInfoForeground()));
		Element elementProject = (Element) elementGraphic.appendChild(document.createElement("project"));
		elementProject.setAttribute("showTreeButtonText", Boolean.toString(graphic.isShowTreeButtonText()));
		Element elementMain = (Element) elementGraphic.appendChild(document.createElement("main"));
		// Stored as the enum constant's name so that fromXML can map it back with
		// ScreenSide.valueOf.
		elementMain.setAttribute("maximizeSide", graphic.getMaximizeSide().name());
		return XMLWriter.documentToString(document);
	}
	
	/** Reads the GUI setting from a XML representation
	 * @param settings Settings are updates with the xml
	 */
	public static void fromXML(String xml, GUISettings settings) throws XMLException {
		Document document = XMLParser.buildDocumentFromXML(xml);
		Element documentElement = document.getDocumentElement();
		//Format
		Element elementFormat = XMLParser.getFirstChildWithTag(
				documentElement, "format");
		MutableMatrixFormat format = settings.getMatrixFormat();
		// An absent attribute reads as an empty string, on which charAt(0) throws
		// StringIndexOutOfBoundsException, so both separators must be present and non-empty.
		format.setDecimalSeparator(elementFormat.getAttribute(
				"decimalSeparator").charAt(0));
		format.setGroupingSeparator(elementFormat.getAttribute(
				"groupingSeparator").charAt(0));
		format.setDecimalPattern(elementFormat.getAttribute(
				"decimalPattern"));
		format.setDatePattern(elementFormat.getAttribute(
				"datePattern"));
		format.setDateTimePattern(elementFormat.getAttribute(
				"dateTimePattern"));
		format.setTimePattern(elementFormat.getAttribute(
				"timePattern"));
		String booleanPattern = elementFormat.getAttribute(
				"booleanPattern");
		// An empty booleanPattern triggers the fallback: textForTrue is turned into a pattern by
		// appending ";.", so textForTrue="Yes" yields "Yes;.", and with neither attribute present
		// the pattern becomes ";.".
		if(booleanPattern.length()>0)
			format.setBooleanPattern(booleanPattern);
		else{
			String textForTrue = elementFormat.getAttribute("textForTrue");
			format.setBooleanPattern(textForTrue+";.");
		}
		// Boolean.parseBoolean is true only for "true" in any letter case; an absent or misspelled
		// value turns strict parsing off without an error.
		format.setStrictParsing(Boolean.parseBoolean(elementFormat.getAttribute(
				"strictParsing")));
		//Matrix
		MutableMatrixSize size = settings.getMatrixSize();
		Element elementMatrix = XMLParser.getFirstChildWithTag(
				documentElement, "matrix");
		// A non-numeric size such as sizeX="20a", or a missing one read as an empty string, raises
		// NumberFormatException, wrapped here as XMLException; sizeX may already be set when sizeY
		// fails.
		try {
			size.setMatrixSizeX(Integer.parseInt(elementMatrix
					.getAttribute("sizeX")));
			size.setMatrixSizeY(Integer.parseInt(elementMatrix
					.getAttribute("sizeY")));
		} catch (NumberFormatException e) {
			throw new XMLException("Reading the matrix sizes of the GUI settings xml file got", e);
		}
		//Graphic
		Element elementGraphic = XMLParser.getFirstChildWithTag(documentElement,
				"graphic");
		// A missing graphic element leaves all graphical settings untouched; inside it, header and
		// info are read without null checks while project and main are optional.
		if(elementGraphic != null){
			GraphicalSettings graphic = settings.getGraphicalSettings();
			Element elementHeader = XMLParser.getFirstChildWithTag(elementGraphic, "header");
			String background = elementHeader.getAttribute("background");
			String foreground = elementHeader.getAttribute("foreground");
			graphic.setHeaderBackground(SWTRGBText.fromString(background));
			graphic.setHeaderForeground(SWTRGBText.fromString(foreground));
			Element elementInfo= XMLParser.getFirstChildWithTag(elementGraphic, "info");
			background = elementInfo.getAttribute("background");
			foreground = elementInfo.getAttribute("foreground");
			graphic.setInfoBackground(SWTRGBText.fromString(background));
			graphic.setInfoForeground(SWTRGBText.fromString(foreground));
			Element elementProject = XMLParser.getFirstChildWithTag(elementGraphic, "project");
			if(elementProject != null)
				graphic.setShowTreeButtonText(Boolean.parseBoolean(elementProject.getAttribute("showTreeButtonText")));
			Element elementMain = XMLParser.getFirstChildWithTag(elementGraphic, "main");
			if(elementMain != null){
				String maximizeSideName = elementMain.getAttribute("maximizeSide");
				ScreenSide maximizeSide;
				try {
					// valueOf needs the exact, case-sensitive constant name, so an empty attribute
					// or a lower-case variant fails and becomes XMLException before the setting
					// changes.
					maximizeSide = ScreenSide.valueOf(maximizeSideName);
				} catch (IllegalArgumentException e) {
					throw new XMLException("The value "+maximizeSideName+" for maximize side is not correct", e);
				}
				graphic.setMaximizeSide(maximizeSide);
			}
		}
	}
}
