/*
 * Parses an XML image list into ImageById pairs of id and file, one per image element below the
 * root, in document order.
 */
package melrotra.gui.file.xml;

import java.util.ArrayList;
import java.util.List;

import melrotra.gui.util.ImagePoolFromFile.ImageById;
import melrotra.util.XMLException;
import melrotra.util.XMLParser;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ImageXML {
	/** Reads a xml describing images files
	 */
	public static List<ImageById> fromXML(String xml) throws XMLException{
		try {
			Element root = XMLParser.buildDocumentFromXML(xml).getDocumentElement();

			NodeList images = root.getElementsByTagName("image");
			List<ImageById> resultImages = new ArrayList<ImageById>();
			for(int i = 0; i < images.getLength(); i++){
				Element elementImage = (Element) images.item(i);
				// Missing attributes come back as empty strings, so an entry without id or file is
				// still added.
				String id  = elementImage.getAttribute("id");
				String file  = elementImage.getAttribute("file");
				resultImages.add(new ImageById(id, file));
			}
			return resultImages;
		} catch (DOMException e) {
			throw new XMLException("Reading the xml file describing the image pool got ", e);
		} catch (XMLException e) {
			throw new XMLException("Reading the xml file describing the image pool got ", e);
		}
	}

}
