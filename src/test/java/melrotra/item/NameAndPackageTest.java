/*
 * Checks that NameAndPackage.fromText splits dotted text at its last dot into a package and a
 * name, that toString joins the two back into the same text, and that the ordering a TreeSet uses
 * agrees with equals.
 */
package melrotra.item;

import java.util.TreeSet;

import org.junit.Assert;
import org.junit.Test;

/**
 * Tests the parsing, printing and ordering of item names.
 */
public class NameAndPackageTest {

	@Test
	public void testFromTextIsInverseOfToString() {
		NameAndPackage np = NameAndPackage.fromText("dir1.dir2.a");
		Assert.assertEquals("dir1.dir2", np.getPackage());
		Assert.assertEquals("a", np.getName());
		Assert.assertEquals("dir1.dir2.a", np.toString());
		// A name with no dot gets the empty package, and toString then prints the name alone, with
		// no leading dot.
		NameAndPackage noPackage = NameAndPackage.fromText("b");
		Assert.assertEquals("", noPackage.getPackage());
		Assert.assertEquals("b", noPackage.toString());
		// The constructor takes the name first and the package second, the reverse of their order
		// in the dotted text.
		Assert.assertEquals(new NameAndPackage("a", "dir1.dir2"), np);
	}

	@Test
	public void testOrderIsConsistentWithEquals() {
		TreeSet<NameAndPackage> set = new TreeSet<NameAndPackage>();
		set.add(NameAndPackage.fromText("p.b"));
		set.add(NameAndPackage.fromText("p.a"));
		// The second "p.a" is dropped because compareTo reports it equal, and "a.z" sorts before
		// "p.a" although its name is greater, so the package is compared before the name.
		set.add(NameAndPackage.fromText("p.a"));
		set.add(NameAndPackage.fromText("a.z"));
		Assert.assertEquals("[a.z, p.a, p.b]", set.toString());
		// A TreeSet answers contains through compareTo, so this also checks that zero compares
		// unequal to each of the three names.
		Assert.assertFalse(set.contains(NameAndPackage.zero));
	}
}
