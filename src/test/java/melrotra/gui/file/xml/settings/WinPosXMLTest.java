/*
 * Checks WinPosXML in both directions with JUnit assertions on small fixed inputs.
 */
package melrotra.gui.file.xml.settings;

import java.util.Arrays;
import java.util.List;

import melrotra.gui.windows.WindowPosition;
import melrotra.util.XMLException;

import org.junit.Assert;
import org.junit.Test;

public class WinPosXMLTest {
	@Test
	public void testToXML() throws XMLException {
		WindowPosition position1 = new WindowPosition("win1", 10, 5, 120, 200);
		WindowPosition position2 = new WindowPosition("win2", 140, 300, 160, 150);
		List<WindowPosition> positions = Arrays.asList(position1, position2);
		String xml = WinPosXML.toXML(positions);
		// Each check matches a quoted value anywhere in the text, so it proves the value was
		// written as some attribute but not which one; the quotes keep "5" from matching inside
		// "150".
		Assert.assertTrue(xml.contains("\"win1\""));
		Assert.assertTrue(xml.contains("\"10\""));
		Assert.assertTrue(xml.contains("\"5\""));
		Assert.assertTrue(xml.contains("\"120\""));
		Assert.assertTrue(xml.contains("\"200\""));
		Assert.assertTrue(xml.contains("\"win2\""));
		Assert.assertTrue(xml.contains("\"140\""));
		Assert.assertTrue(xml.contains("\"300\""));
		Assert.assertTrue(xml.contains("\"160\""));
		Assert.assertTrue(xml.contains("\"150\""));
	}
	
	@Test
	public void testFromXML() throws XMLException {
		// The input has no lastSaved attribute, so this covers the five-argument constructor
		// branch of fromXML.
		String xml = "<positions><position id=\"win1\" x=\"30\" y=\"40\" width=\"100\" height=\"200\"/></positions>";
		List<WindowPosition> positions = WinPosXML.fromXML(xml);
		Assert.assertEquals(positions.size(), 1);
		WindowPosition position = positions.get(0);
		Assert.assertEquals(position.getId(), "win1");
		Assert.assertEquals(position.getX(), 30);
		Assert.assertEquals(position.getY(), 40);
		Assert.assertEquals(position.getWidth(), 100);
		Assert.assertEquals(position.getHeight(), 200);
	}
}
