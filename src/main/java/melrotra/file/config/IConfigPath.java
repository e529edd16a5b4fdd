package melrotra.file.config;

/**
 * Gives the path of the configuration file or directory registered under a key.
 */
public interface IConfigPath {

	String getPathOf(String key) throws ConfigPathException;
}
