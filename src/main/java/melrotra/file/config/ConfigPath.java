package melrotra.file.config;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The configuration paths of the program: shipped files under the application directory, the user's own files
 * under the user directory (~/.melrotra by default, created when missing).
 */
public class ConfigPath implements IConfigPath {

	private final Map<String, String> paths = new HashMap<String, String>();

	public ConfigPath(String appDir) {
		this(appDir, System.getProperty("user.home") + "/.melrotra");
	}

	public ConfigPath(String appDir, String userDir) {
		new File(userDir).mkdirs();
		paths.put("images", appDir + "/images.xml");
		paths.put("help", appDir + "/help.xml");
		paths.put("scripts", appDir + "/locations/scripts.txt");
		paths.put("templatesCode", appDir + "/locations/templatesCode.txt");
		paths.put("templatesDefinitions", appDir + "/locations/templatesDefinitions.txt");
		paths.put("guiSettings", userDir + "/settings.xml");
		paths.put("positions", userDir + "/positions.xml");
		paths.put("session", userDir + "/session.xml");
	}

	public String getPathOf(String key) throws ConfigPathException {
		String path = paths.get(key);
		if (path == null) {
			throw new ConfigPathException("No configuration path is known for the key " + key);
		}
		return path;
	}
}
