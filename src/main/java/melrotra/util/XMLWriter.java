/*
 * Builds empty DOM documents and turns a document into indented XML text, wrapping any parser or
 * transformer failure in an XMLException that keeps the cause.
 */
package melrotra.util;

import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Builds empty DOM documents and writes documents as indented XML text.
 */
public class XMLWriter {

	public static Document buildDocument() throws XMLException {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			throw new XMLException("Building an empty xml document got", e);
		}
	}

	public static String documentToString(Document doc) throws XMLException {
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			// INDENT turns on line breaks, and the Apache-namespaced property sets two spaces per
			// level for transformers that understand it.
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			StringWriter writer = new StringWriter();
			// The whole document is serialised into the in-memory writer, whose text is returned.
			transformer.transform(new DOMSource(doc), new StreamResult(writer));
			return writer.toString();
		} catch (TransformerException e) {
			throw new XMLException("Writing the xml document as text got", e);
		}
	}
}
