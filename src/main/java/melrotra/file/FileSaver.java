package melrotra.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Writes whole text files (UTF-8), creating or overwriting them.
 */
public class FileSaver {

	public static void saveFile(String path, String content) throws IOException {
		Files.write(new File(path).toPath(), content.getBytes(StandardCharsets.UTF_8));
	}
}
