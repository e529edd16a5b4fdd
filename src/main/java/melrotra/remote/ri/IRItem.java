package melrotra.remote.ri;

import java.rmi.Remote;
import java.rmi.RemoteException;

import melrotra.item.NameAndPackage;
import melrotra.item.type.ItemType;

/**
 * An item (matrix, function, presentation, chart, timer or template) seen through RMI: its full name and its kind.
 */
public interface IRItem extends Remote {

	NameAndPackage getNamePackage() throws RemoteException;

	ItemType getItemType() throws RemoteException;
}
