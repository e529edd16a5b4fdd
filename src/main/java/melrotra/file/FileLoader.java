/*
 * Reads a whole file into memory in one call and decodes it as UTF-8; the path overload only makes
 * a File and calls the other.
 */
package melrotra.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads whole text files (UTF-8).
 */
public class FileLoader {

	public static String loadFile(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	public static String loadFile(String path) throws IOException {
		return loadFile(new File(path));
	}
}
