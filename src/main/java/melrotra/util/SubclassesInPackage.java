/*
 * Finds the named package's classes in each location and keeps those that extend or implement the
 * given type. A directory location is walked from its package subdirectory down, and a jar
 * location has its entries filtered by the package path. Both turn ".class" paths into binary
 * names in one candidate list. All candidates are then loaded through one URLClassLoader over
 * every location and tested with isAssignableFrom, which also accepts the superclass itself when
 * it lies under the package. A location that fails to read is logged and skipped, but a candidate
 * that cannot be loaded ends the search with ClassNotFoundException.
 */
package melrotra.util;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Finds the classes of a package and its sub-packages, in jars or class directories, that extend a class.
 */
public class SubclassesInPackage {

	static Logger log = Logger.getLogger("util");

	/**
	 * The binary names of the classes under packageName in the locations that are subclasses of superclass.
	 * Candidates are loaded without being initialised; a location that cannot be read is logged and skipped.
	 */
	public static String[] find(String packageName, Class<?> superclass, URI[] locations) throws ClassNotFoundException {
		List<String> candidates = new ArrayList<String>();
		URL[] urls = new URL[locations.length];
		// The trailing slash keeps sibling packages out: "melrotra.fun" gives "melrotra/fun/",
		// which matches "melrotra/fun/sys/Plus.class" but not "melrotra/funny/X.class".
		String prefix = packageName.replace('.', '/') + "/";
		for (int i = 0; i < locations.length; i++) {
			File location = new File(locations[i]);
			try {
				urls[i] = locations[i].toURL();
				if (location.isDirectory()) {
					// Walking starts inside the package directory, but the path passed along is
					// relative to the location root, so the names built from it come out fully
					// qualified.
					collectFromDirectory(new File(location, prefix), prefix, candidates);
				} else {
					collectFromJar(location, prefix, candidates);
				}
			} catch (MalformedURLException e) {
				log.log(Level.SEVERE, "Reading the location " + locations[i] + " got", e);
			} catch (IOException e) {
				log.log(Level.SEVERE, "Reading the location " + locations[i] + " got", e);
			}
		}
		// Parent delegation through this class's loader lets a superclass that the parent already
		// has resolve to the same Class object as the argument, which isAssignableFrom needs in
		// order to match.
		ClassLoader loader = new URLClassLoader(urls, SubclassesInPackage.class.getClassLoader());
		List<String> found = new ArrayList<String>();
		for (String name : candidates) {
			// Passing false loads the class without running its static initialisers.
			if (superclass.isAssignableFrom(Class.forName(name, false, loader))) {
				found.add(name);
			}
		}
		return found.toArray(new String[found.size()]);
	}

	/**
	 * Entries in nested packages match as well, because only the prefix is compared.
	 */
	private static void collectFromJar(File jar, String prefix, List<String> candidates) throws IOException {
		JarFile jarFile = new JarFile(jar);
		try {
			Enumeration<JarEntry> entries = jarFile.entries();
			while (entries.hasMoreElements()) {
				String entry = entries.nextElement().getName();
				if (entry.startsWith(prefix) && entry.endsWith(".class")) {
					candidates.add(toClassName(entry));
				}
			}
		} finally {
			// Closing in finally releases the jar even when reading its entries throws.
			jarFile.close();
		}
	}

	/**
	 * path is dir's slash-separated path relative to the location root, always ending in '/'.
	 */
	private static void collectFromDirectory(File dir, String path, List<String> candidates) {
		File[] files = dir.listFiles();
		// listFiles gives null when dir does not exist or is not a directory, so a location
		// without the package adds no candidates.
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				collectFromDirectory(file, path + file.getName() + "/", candidates);
			} else if (file.getName().endsWith(".class")) {
				candidates.add(toClassName(path + file.getName()));
			}
		}
	}

	/**
	 * For example, "a/b/C$D.class" becomes "a.b.C$D", so nested classes are candidates too.
	 */
	private static String toClassName(String entry) {
		return entry.substring(0, entry.length() - ".class".length()).replace('/', '.');
	}
}
