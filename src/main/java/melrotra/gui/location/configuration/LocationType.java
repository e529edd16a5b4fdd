/*
 * Kind of a listed location: a jar file or a directory.
 */
package melrotra.gui.location.configuration;

public enum LocationType {
	JAR, DIRECTORY;
}
