package melrotra.gui.parser;

import java.util.HashSet;
import java.util.Set;

import melrotra.item.NameAndPackage;

/**
 * Generates default name-packages for the items the expression wizard creates: the prefix followed
 * by a number, in the given package, skipping names already used in the project or in this run.
 */
public class NamePackageGenerator {
	private String pckg;
	private String prefix;
	private Set<NameAndPackage> used = new HashSet<NameAndPackage>();
	private int counter = 0;

	public NamePackageGenerator(String pckg, String prefix, NameAndPackage[] existing) {
		this.pckg = pckg == null ? "" : pckg;
		this.prefix = prefix;
		for (NameAndPackage np : existing) {
			used.add(np);
		}
	}

	public NameAndPackage next() {
		NameAndPackage np;
		do {
			counter++;
			np = new NameAndPackage(prefix + counter, pckg);
		} while (used.contains(np));
		used.add(np);
		return np;
	}

	/**
	 * Marks a name chosen by the user as taken, so next() never proposes it.
	 */
	public void use(NameAndPackage np) {
		used.add(np);
	}
}
