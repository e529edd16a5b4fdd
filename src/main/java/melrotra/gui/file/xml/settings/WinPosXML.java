/*
 * Stores window geometry as XML: a positions root with one position element per WindowPosition,
 * holding id, x, y, width, height and a lastSaved timestamp as attributes. fromXML reverses toXML,
 * keeping list order and reading every position element under the root.
 */
package melrotra.gui.file.xml.settings;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import melrotra.gui.windows.WindowPosition;
import melrotra.util.TimestampUtil;
import melrotra.util.XMLException;
import melrotra.util.XMLParser;
import melrotra.util.XMLWriter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class WinPosXML {
	public static String toXML(List<WindowPosition> positions) throws XMLException {
		Document doc = XMLWriter.buildDocument();
		Element elWinPos = doc.createElement("positions");
		doc.appendChild(elWinPos);

		for (WindowPosition position : positions) {
			Element elPos = doc.createElement("position");
			elWinPos.appendChild(elPos);
			elPos.setAttribute("id", position.getId());
			elPos.setAttribute("x", String.valueOf(position.getX()));
			elPos.setAttribute("y", String.valueOf(position.getY()));
			elPos.setAttribute("width", String.valueOf(position.getWidth()));
			elPos.setAttribute("height", String.valueOf(position.getHeight()));
			// lastSaved is always written, so output from this method always takes the
			// six-argument branch when read back.
			elPos.setAttribute("lastSaved", TimestampUtil.asStringTimestamp(position.getLastSaved()));
		}

		return XMLWriter.documentToString(doc);
	}

	public static List<WindowPosition> fromXML(String text) throws XMLException {
		try {
			Element elRoot = XMLParser.buildDocumentFromXML(text).getDocumentElement();
			if (!elRoot.getTagName().equals("positions"))
				throw new XMLException("The root of the document is not called 'positions'");

			List<WindowPosition> positions = new ArrayList<WindowPosition>();
			NodeList nlPositions = elRoot.getElementsByTagName("position");
			for (int i = 0; i < nlPositions.getLength(); i++) {
				Element elPosition = (Element) nlPositions.item(i);
				String id = elPosition.getAttribute("id");
				// Integer.valueOf throws the unchecked NumberFormatException on a missing or
				// non-numeric value; only XMLException and TimestampParseException are wrapped
				// below, so that one leaves the method as it is.
				int x = Integer.valueOf(elPosition.getAttribute("x"));
				int y = Integer.valueOf(elPosition.getAttribute("y"));
				int width = Integer.valueOf(elPosition.getAttribute("width"));
				int height = Integer.valueOf(elPosition.getAttribute("height"));
				WindowPosition position;
				// An element without lastSaved uses the five-argument constructor, as the input in
				// WinPosXMLTest does.
				if (elPosition.hasAttribute("lastSaved")) {
					Timestamp lastSaved = TimestampUtil.fromPartialString(elPosition.getAttribute("lastSaved"));
					position = new WindowPosition(id, x, y, width, height, lastSaved);
				} else {
					position = new WindowPosition(id, x, y, width, height);
				}
				positions.add(position);
			}
			
			return positions;

		} catch (XMLException e) {
			throw new XMLException("Reading the xml file describing the windows positions got ", e);
		} catch (TimestampUtil.TimestampParseException e) {
			throw new XMLException("Reading the xml file describing the windows positions got ", e);
		}
	}
}
