/*
 * Turns any item into a short multi-line text: a header line with its type and name, one more line
 * that depends on the type, and, for project items, a blank line followed by the item's comment.
 * Every remote read runs inside one try block. A RemoteException or SafeException at any step
 * therefore yields the error text from errorText, which also logs the failure. All members are
 * static and the constructor is private.
 */
package melrotra.item.description;

import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import melrotra.item.matrix.safe.SafeException;
import melrotra.item.timer.TimerData;
import melrotra.remote.ri.IRItem;
import melrotra.remote.ri.IRProjectItem;
import melrotra.remote.ri.chart.IRChart;
import melrotra.remote.ri.function.IRFunctionHandler;
import melrotra.remote.ri.matrix.IRMatrix;
import melrotra.remote.ri.presentation.IRPresentation;
import melrotra.remote.ri.template.IRTemplate;
import melrotra.remote.ri.timer.IRTimer;
import melrotra.remote.util.RemoteItemHelp;

/**
 * Builds the plain-text description of an item shown at the top of the info views.
 */
public class ItemDescriptionPool {

	static Logger log = Logger.getLogger("melrotra.item.description.ItemDescriptionPool");

	private ItemDescriptionPool() {
	}

	/**
	 * @return the description; a failure to read the item gives an error text, never an exception
	 */
	public static String getDescription(IRItem item) {
		try {
			StringBuilder sb = new StringBuilder();
			// Header line: the item type, a space, then the name and package. getItemType is read
			// a second time by the switch below.
			sb.append(item.getItemType()).append(' ').append(item.getNamePackage());
			// Each case casts item to the remote interface for its type. The reported type must
			// match the object's class, otherwise a ClassCastException escapes, since only the two
			// checked exceptions are caught.
			switch (item.getItemType()) {
			case MATRIX:
				IRMatrix m = (IRMatrix) item;
				// Example: a base matrix 3 columns wide and 5 rows high adds "Base matrix of type
				// T, 3 columns x 5 rows", where T is its matrix type.
				sb.append("\n").append(m.isBase() ? "Base" : "Output").append(" matrix of type ").append(
						m.getMatrixType()).append(", ").append(m.getSizeX()).append(" columns x ").append(
						m.getSizeY()).append(" rows");
				break;
			case FUNCTION:
				IRFunctionHandler f = (IRFunctionHandler) item;
				sb.append("\nTemplate ").append(f.getTemplate().getNamePackage()).append(", parameters ").append(
						Arrays.toString(f.getParameters()));
				break;
			case PRESENTATION:
				sb.append("\nShows ").append(((IRPresentation) item).getMatrices().length).append(" matrices");
				break;
			case CHART:
				sb.append("\nChart of type ").append(((IRChart) item).getChartType());
				break;
			case TIMER:
				TimerData data = ((IRTimer) item).getTimerData();
				// A period above zero reads as repeating, so 60 gives ", every 60 seconds"; zero
				// or a negative period gives ", once".
				sb.append("\nStarts at ").append(data.getStart()).append(data.getPeriodSeconds() > 0 ? ", every "
						+ data.getPeriodSeconds() + " seconds" : ", once");
				break;
			case TEMPLATE:
				IRTemplate t = (IRTemplate) item;
				sb.append("\nInputs ").append(t.getMinIn()).append("..").append(t.getMaxIn()).append(", outputs ")
						.append(t.getMinOut()).append("..").append(t.getMaxOut()).append("\n").append(t.getInfo());
				break;
			// Other item types get only the header line, plus any comment.
			default:
				break;
			}
			if (item instanceof IRProjectItem) {
				String comment = ((IRProjectItem) item).getComment();
				// A null or empty comment adds nothing, so the text never ends in a blank line.
				if (comment != null && comment.length() > 0) {
					sb.append("\n\n").append(comment);
				}
			}
			return sb.toString();
		} catch (RemoteException e) {
			return errorText(item, e);
		} catch (SafeException e) {
			return errorText(item, e);
		}
	}

	private static String errorText(IRItem item, Exception e) {
		// The item is named through RemoteItemHelp.getNamePackage. The full exception goes to the
		// log, while only its message ends the returned text.
		log.log(Level.WARNING, "Reading the description of " + RemoteItemHelp.getNamePackage(item) + " got", e);
		return "Reading the description of " + RemoteItemHelp.getNamePackage(item) + " got " + e.getMessage();
	}
}
