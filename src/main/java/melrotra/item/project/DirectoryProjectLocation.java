/*
 * Identifies a project by a local directory and derives the URL text, the description and the
 * project name from its path. Equality and hash both use the absolute path, so a relative and an
 * absolute path to the same place count as one location.
 */
package melrotra.item.project;

import java.io.File;

/**
 * A project stored in a local directory named after the project.
 */
public class DirectoryProjectLocation implements IProjectLocation {

	private static final long serialVersionUID = 1L;

	private final File directory;

	public DirectoryProjectLocation(File directory) {
		this.directory = directory;
	}

	public File getDirectory() {
		return directory;
	}

	@Override
	public String asURL() {
		return "file://" + directory.getPath();
	}

	@Override
	public String asDescription() {
		return directory.getPath();
	}

	@Override
	public String getProjectName() {
		// The last name of the path, so /data/sales gives sales.
		return directory.getName();
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof DirectoryProjectLocation
				&& ((DirectoryProjectLocation) obj).directory.getAbsoluteFile().equals(directory.getAbsoluteFile());
	}

	@Override
	public int hashCode() {
		return directory.getAbsoluteFile().hashCode();
	}

	@Override
	public String toString() {
		return asDescription();
	}
}
