package melrotra.util;

import java.io.File;

/**
 * Path helpers. Paths chosen by the user are stored relative to the application directory.
 */
public class IOUtil {

	private static String appDir = ".";

	/** Sets the application directory that relativizePath works against (the working directory by default). */
	public static void setAppDir(String dir) {
		appDir = dir;
	}

	/**
	 * The path relative to the application directory, with '/' separators and ".." segments for paths outside it.
	 */
	public static String relativizePath(String path) {
		java.nio.file.Path base = new File(appDir).getAbsoluteFile().toPath().normalize();
		java.nio.file.Path target = new File(path).getAbsoluteFile().toPath().normalize();
		String relative = base.relativize(target).toString().replace(File.separatorChar, '/');
		return relative.length() == 0 ? "." : relative;
	}
}
