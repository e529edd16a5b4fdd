package melrotra.item.project;

import java.io.File;

/**
 * Rebuilds a project location from its URL text (IProjectLocation.asURL).
 */
public class ProjectLocationFactory {

	private static final String FILE_SCHEME = "file://";

	private ProjectLocationFactory() {
	}

	/**
	 * @param url
	 *            "file://" followed by the project directory, absolute or relative
	 */
	public static IProjectLocation buildLocation(String url) throws ProjectLocationException {
		if (url == null || !url.startsWith(FILE_SCHEME) || url.length() == FILE_SCHEME.length()) {
			throw new ProjectLocationException("The project location " + url + " is not a file:// location");
		}
		return new DirectoryProjectLocation(new File(url.substring(FILE_SCHEME.length())));
	}
}
