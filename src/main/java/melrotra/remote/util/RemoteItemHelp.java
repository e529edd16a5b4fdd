package melrotra.remote.util;

import java.lang.reflect.Proxy;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.RemoteObjectInvocationHandler;
import java.rmi.server.RemoteStub;
import java.rmi.server.UnicastRemoteObject;
import java.util.logging.Logger;

import melrotra.item.NameAndPackage;
import melrotra.remote.ri.IRItem;

/**
 * Helpers for the objects that may be local or remote: exporting callbacks only for real RMI stubs, and reading
 * names safely in error paths.
 */
public class RemoteItemHelp {

	static Logger log = Logger.getLogger("melrotra.remote.util.RemoteItemHelp");

	/**
	 * The name given by getNamePackage when the item cannot be asked.
	 */
	public static final NameAndPackage UNKNOWN = new NameAndPackage("<ERROR>", "");

	private RemoteItemHelp() {
	}

	/**
	 * Exports the callback through RMI if the target is a stub of an object in another JVM, so that the remote side
	 * can call it back. For a local target it does nothing: the callback is called directly.
	 */
	@SuppressWarnings("deprecation")
	public static void exportObjectIfReallyRemote(Remote callback, Object target) throws RemoteException {
		boolean stub = target instanceof RemoteStub
				|| (target != null && Proxy.isProxyClass(target.getClass()) && Proxy
						.getInvocationHandler(target) instanceof RemoteObjectInvocationHandler);
		if (stub) {
			log.fine("Exporting the callback " + callback + " for the remote object " + target);
			UnicastRemoteObject.exportObject(callback, 0);
		}
	}

	/**
	 * @return the item's name, or UNKNOWN when it cannot be read; never null and never throws
	 */
	public static NameAndPackage getNamePackage(IRItem item) {
		try {
			NameAndPackage np = item.getNamePackage();
			return np == null ? UNKNOWN : np;
		} catch (RemoteException e) {
			log.warning("Reading the name of an item got " + e);
			return UNKNOWN;
		}
	}
}
