/*
 * Builds a DOM document through XMLWriter, serializes it with documentToString, and parses the
 * text back with XMLParser, checking that the child's attribute survives the round trip and that
 * malformed text is refused.
 */
package melrotra.util;

import org.junit.Assert;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Tests writing a DOM document as text and reading it back.
 */
public class XMLTest {

	@Test
	public void testWriteAndParse() throws XMLException {
		Document doc = XMLWriter.buildDocument();
		Element root = doc.createElement("root");
		doc.appendChild(root);
		Element child = doc.createElement("child");
		child.setAttribute("x", "10");
		root.appendChild(child);
		String text = XMLWriter.documentToString(doc);
		Assert.assertTrue(text.contains("x=\"10\""));
		Element parsed = XMLParser.buildDocumentFromXML(text).getDocumentElement();
		Assert.assertEquals("10", XMLParser.getFirstChildWithTag(parsed, "child").getAttribute("x"));
		// getFirstChildWithTag returns null rather than throwing when no child has the tag.
		Assert.assertNull(XMLParser.getFirstChildWithTag(parsed, "none"));
	}

	@Test(expected = XMLException.class)
	public void testMalformedText() throws XMLException {
		// An element left unclosed makes parsing throw XMLException instead of returning a partial
		// document.
		XMLParser.buildDocumentFromXML("<root><open></root>");
	}
}
