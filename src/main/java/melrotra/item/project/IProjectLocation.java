package melrotra.item.project;

import java.io.Serializable;

/**
 * Where a project is stored. The project is a directory named after it.
 */
public interface IProjectLocation extends Serializable {

	/**
	 * @return the location as URL text, that ProjectLocationFactory.buildLocation reads back
	 */
	String asURL();

	/**
	 * @return a readable text for messages (the directory path)
	 */
	String asDescription();

	/**
	 * @return the name of the project, the name of the directory
	 */
	String getProjectName();
}
