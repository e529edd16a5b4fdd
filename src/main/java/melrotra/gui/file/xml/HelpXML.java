/*
 * Builds a HelpMap from XML: the caller's base directory and the root's indexDir attribute
 * configure the map, and each help element anywhere below the root links a window class, loaded by
 * name, to a help file.
 */
package melrotra.gui.file.xml;

import java.util.logging.Level;
import java.util.logging.Logger;

import melrotra.gui.help.HelpMap;
import melrotra.util.XMLException;
import melrotra.util.XMLParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HelpXML {

	static Logger log = Logger.getLogger("xml"); 

	/** Builds a help map from an xml
	 */
	public static HelpMap fromXML(String baseDir, String xml) throws XMLException {
		Document document = XMLParser.buildDocumentFromXML(xml);
		Element documentElement = document.getDocumentElement();
		String indexDir = documentElement.getAttribute("indexDir");
		HelpMap help = new HelpMap(baseDir, indexDir);
		NodeList nodesHelp = documentElement.getElementsByTagName("help");
		for(int i=0; i < nodesHelp.getLength();i++){
			Element elementHelp = (Element)nodesHelp.item(i);
			String windowClassName = elementHelp.getAttribute("windowClass");
			String helpFile = elementHelp.getAttribute("helpFile");
			// A class that cannot be found, or whose loading fails on a missing dependency, is
			// logged and skipped, so one bad entry does not stop the rest.
			try {
				help.addHelpFor(Class.forName(windowClassName), helpFile);
			} catch (NoClassDefFoundError e) {
				log.log(Level.SEVERE, "No class "+windowClassName+" found", e);
			} catch (ClassNotFoundException e) {
				log.log(Level.SEVERE, "No class "+windowClassName+" found", e);
			}
		}
		return help;
	}

}
