package melrotra.remote.ri.presentation;

import java.rmi.Remote;
import java.rmi.RemoteException;

import melrotra.item.NameAndPackage;
import melrotra.item.presentation.PresentationData;

/**
 * What a viewer needs of a presentation: its name and its layout. An unnamed presentation has NameAndPackage.zero.
 */
public interface IRViewerPresentation extends Remote {

	NameAndPackage getNamePackage() throws RemoteException;

	PresentationData getData() throws RemoteException;
}
