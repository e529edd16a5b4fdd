package melrotra.item.util;

import java.rmi.RemoteException;
import java.util.List;

import melrotra.remote.ri.IRItem;

/**
 * Builds texts listing the names of items, as plain text or as SWT Link anchors.
 */
public class NamePackageUtils {

	/** Turns an item into the text that represents it. */
	public interface IItemToText {
		String toText(IRItem item) throws RemoteException;
	}

	/** An SWT Link anchor whose event text is "ITEMTYPE:pkg.name". */
	public static class ItemToLink implements IItemToText {
		public String toText(IRItem item) throws RemoteException {
			String name = item.getNamePackage().toString();
			return "<a href=\"" + item.getItemType().name() + ":" + name + "\">" + name + "</a>";
		}
	}

	/** The dotted name of the item. */
	public static class ItemToSimpleText implements IItemToText {
		public String toText(IRItem item) throws RemoteException {
			return item.getNamePackage().toString();
		}
	}

	/** The text of each item, joined by the separator. */
	public static String buildNamePackageSequence(List<? extends IRItem> items, char separator, IItemToText converter)
			throws RemoteException {
		StringBuilder text = new StringBuilder();
		for (IRItem item : items) {
			if (text.length() > 0) {
				text.append(separator);
			}
			text.append(converter.toText(item));
		}
		return text.toString();
	}
}
