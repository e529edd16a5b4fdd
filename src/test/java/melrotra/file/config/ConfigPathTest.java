/*
 * Tests ConfigPath: the constructor makes the user directory, a known key maps to a path under the
 * application directory, a file written at the "positions" path reads back unchanged, and an
 * unknown key raises ConfigPathException.
 */
package melrotra.file.config;

import java.io.File;
import java.io.IOException;

import melrotra.file.FileLoader;
import melrotra.file.FileSaver;

import org.junit.Assert;
import org.junit.Test;

/**
 * Tests the configuration paths and a file written and read at one of them.
 */
public class ConfigPathTest {

	@Test
	public void testPathsAndFiles() throws ConfigPathException, IOException {
		// A fixed directory under the system temp directory, so it stays there between runs.
		File userDir = new File(System.getProperty("java.io.tmpdir"), "melrotra-configpath-test");
		ConfigPath config = new ConfigPath("app", userDir.getPath());
		Assert.assertTrue(userDir.isDirectory());
		// The expected value is built with '/', so it holds on any platform only if ConfigPath
		// joins paths that way.
		Assert.assertEquals("app/locations/scripts.txt", config.getPathOf("scripts"));
		String positions = config.getPathOf("positions");
		FileSaver.saveFile(positions, "<positions/>\n");
		Assert.assertEquals("<positions/>\n", FileLoader.loadFile(positions));
	}

	@Test(expected = ConfigPathException.class)
	public void testUnknownKey() throws ConfigPathException {
		new ConfigPath("app", System.getProperty("java.io.tmpdir")).getPathOf("nothing");
	}
}
