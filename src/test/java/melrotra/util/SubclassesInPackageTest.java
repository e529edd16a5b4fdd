/*
 * Finds where the compiled class of melrotra.file.FileLoader was loaded from and asks
 * SubclassesInPackage.find for the names of the classes under melrotra.file that extend Exception.
 * The subpackage config is included, and FileLoader itself, which is no exception, must be left
 * out.
 */
package melrotra.util;

import java.io.File;
import java.net.URI;
import java.util.Arrays;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

/**
 * Scans the compiled classes of melrotra.file for exceptions.
 */
public class SubclassesInPackageTest {

	@Test
	public void testFindInDirectory() throws Exception {
		// The code source location is the classpath root holding the compiled classes, not the
		// package folder, and find walks down from it.
		File classDir = new File(melrotra.file.FileLoader.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		List<String> found = Arrays.asList(SubclassesInPackage.find("melrotra.file", Exception.class,
				new URI[] { classDir.toURI() }));
		Assert.assertTrue(found.contains(melrotra.file.FileReadException.class.getName()));
		Assert.assertTrue(found.contains(melrotra.file.config.ConfigPathException.class.getName()));
		Assert.assertFalse(found.contains("melrotra.file.FileLoader"));
	}
}
