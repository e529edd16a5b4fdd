/*
 * Converts a list of address strings to and from XML: an addresses root holding one address
 * element per entry, with the string kept in its location attribute. The two methods are inverses
 * and keep list order, and reading collects address elements at any depth under the root.
 */
package melrotra.gui.file.xml.settings;

import java.util.ArrayList;
import java.util.List;

import melrotra.util.XMLException;
import melrotra.util.XMLParser;
import melrotra.util.XMLWriter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AddressesXML {
	public static String toXML(List<String> addresses) throws XMLException {
		Document doc = XMLWriter.buildDocument();
		Element elAddresses = doc.createElement("addresses");
		doc.appendChild(elAddresses);

		for (String address : addresses) {
			Element elAddress = doc.createElement("address");
			elAddresses.appendChild(elAddress);
			elAddress.setAttribute("location", address);
		}
		
		return XMLWriter.documentToString(doc);
	}

	public static List<String> fromXML(String text) throws XMLException {
		try {
			Element elRoot = XMLParser.buildDocumentFromXML(text).getDocumentElement();
			if (!elRoot.getTagName().equals("addresses"))
				throw new XMLException("The root of the document is not called 'addresses'");

			NodeList nlAddresses = elRoot.getElementsByTagName("address");
			List<String> addresses = new ArrayList<String>();
			for (int i = 0; i < nlAddresses.getLength(); i++) {
				Element elAddress = (Element) nlAddresses.item(i);
				// A missing location attribute yields an empty string here, as DOM getAttribute
				// does, not null.
				addresses.add(elAddress.getAttribute("location"));
			}
			return addresses;

		} catch (XMLException e) {
			// Any failure, including the wrong-root error above, is rewrapped so the caller gets
			// one message naming the servers file.
			throw new XMLException("Reading the xml file describing the servers to which you previously connected got ", e);
		}
	}
}
