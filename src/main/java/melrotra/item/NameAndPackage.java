package melrotra.item;

import java.io.Serializable;

/**
 * The full name of an item: a dotted package and a simple name, written "pkg.sub.name". Immutable, ordered by
 * package, then name.
 */
public final class NameAndPackage implements Comparable<NameAndPackage>, Serializable {

	private static final long serialVersionUID = 1L;

	/** The "no name" sentinel: empty name and package, which no real item has. */
	public static final NameAndPackage zero = new NameAndPackage("", "");

	private final String name;

	private final String pkg;

	public NameAndPackage(String name, String pkg) {
		this.name = name;
		// No package (a null from a tree without selection) is the empty package.
		this.pkg = pkg == null ? "" : pkg;
	}

	/**
	 * Parses the dotted form, splitting at the last dot; without a dot the package is empty.
	 */
	public static NameAndPackage fromText(String text) {
		int dot = text.lastIndexOf('.');
		if (dot < 0) {
			return new NameAndPackage(text, "");
		}
		return new NameAndPackage(text.substring(dot + 1), text.substring(0, dot));
	}

	public String getName() {
		return name;
	}

	public String getPackage() {
		return pkg;
	}

	@Override
	public String toString() {
		return pkg.length() == 0 ? name : pkg + "." + name;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof NameAndPackage)) {
			return false;
		}
		NameAndPackage other = (NameAndPackage) obj;
		return pkg.equals(other.pkg) && name.equals(other.name);
	}

	@Override
	public int hashCode() {
		return pkg.hashCode() * 31 + name.hashCode();
	}

	public int compareTo(NameAndPackage other) {
		int result = pkg.compareTo(other.pkg);
		return result != 0 ? result : name.compareTo(other.name);
	}
}
