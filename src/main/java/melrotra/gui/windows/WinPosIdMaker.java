package melrotra.gui.windows;

import melrotra.item.type.ItemType;
import melrotra.item.type.WindowType;
import melrotra.item.NameAndPackage;

/**
 * Builds the ids under which the positions of item windows are stored.
 */
public class WinPosIdMaker {
	/** The id of a kind of window, e.g. "edit.function". */
	public static String makeDefaultIdForItem(WindowType windowType, ItemType itemType) {
		return windowType.name().toLowerCase() + "." + itemType.name().toLowerCase();
	}

	/** The id of one item of a project, projectId being "machineId.projectName". */
	public static String makeSpecificIdForProjectItem(String projectId, NameAndPackage item) {
		return "project." + projectId + "." + item.toString();
	}

	/** The id of one item of a machine (a template). */
	public static String makeSpecificIdForMachineItem(String machineId, NameAndPackage item) {
		return "machine." + machineId + "." + item.toString();
	}
}
