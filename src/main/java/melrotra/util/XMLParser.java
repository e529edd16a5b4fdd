package melrotra.util;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads XML text into a DOM document and finds child elements.
 */
public class XMLParser {

	public static Document buildDocumentFromXML(String xmlText) throws XMLException {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(
					new InputSource(new StringReader(xmlText)));
		} catch (ParserConfigurationException e) {
			throw new XMLException("Building the xml parser got", e);
		} catch (SAXException e) {
			throw new XMLException("Parsing the xml text got", e);
		} catch (IOException e) {
			throw new XMLException("Reading the xml text got", e);
		}
	}

	/**
	 * The first direct child element of parent with the tag name, or null when there is none.
	 */
	public static Element getFirstChildWithTag(Element parent, String tagName) {
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE && ((Element) child).getTagName().equals(tagName)) {
				return (Element) child;
			}
		}
		return null;
	}
}
