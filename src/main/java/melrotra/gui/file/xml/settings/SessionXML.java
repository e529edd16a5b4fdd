/*
 * Saves and restores the list of open project locations as XML: a session root with a projects
 * element holding one project element per location, written from asURL() in list order. Reading
 * turns each project's location string back into a location through ProjectLocationFactory, so one
 * string it cannot parse stops the whole read. Every project element under the root is read at any
 * depth, not only those inside projects.
 */
package melrotra.gui.file.xml.settings;

import java.util.ArrayList;
import java.util.List;

import melrotra.item.project.IProjectLocation;
import melrotra.item.project.ProjectLocationException;
import melrotra.item.project.ProjectLocationFactory;
import melrotra.util.XMLException;
import melrotra.util.XMLParser;
import melrotra.util.XMLWriter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SessionXML {
	public static String toXML(List<IProjectLocation> locations) throws XMLException {
		Document doc = XMLWriter.buildDocument();
		Element elSession = doc.createElement("session");
		doc.appendChild(elSession);

		Element elProjects = doc.createElement("projects");
		elSession.appendChild(elProjects);

		for (IProjectLocation projectLocation : locations) {
			Element elProject = doc.createElement("project");
			elProjects.appendChild(elProject);
			elProject.setAttribute("location", projectLocation.asURL());
		}
		
		return XMLWriter.documentToString(doc);
	}

	public static List<IProjectLocation> fromXML(String text) throws XMLException {
		try {
			Element elRoot = XMLParser.buildDocumentFromXML(text).getDocumentElement();
			if (!elRoot.getTagName().equals("session"))
				throw new XMLException("The root of the document is not called 'session'");

			NodeList nlSessionChildren = elRoot.getElementsByTagName("project");
			List<IProjectLocation> locations = new ArrayList<IProjectLocation>();
			for (int i = 0; i < nlSessionChildren.getLength(); i++) {
				Element elProject = (Element) nlSessionChildren.item(i);
				String url = elProject.getAttribute("location");
				
				// Without a location, build a file URL from the path attribute
				if (url.length() == 0)
					url = "file://" + elProject.getAttribute("path");

				try {
					// A factory failure is rethrown as XMLException, which the outer catch wraps
					// again, so the final message nests the url inside the session error.
					locations.add(ProjectLocationFactory.buildLocation(url));
				} catch (ProjectLocationException e) {
					throw new XMLException("Getting the location from " + url + " got", e);
				}
			}
			return locations;

		} catch (XMLException e) {
			throw new XMLException("Reading the xml file describing the session properties got ", e);
		}
	}
}
