package osdep.util;

import java.util.logging.Logger;

/**
 * An ILogger that writes to a java.util.logging logger at FINE level.
 */
public class JdkLogger implements ILogger {

	private final Logger log;

	public JdkLogger(String name) {
		log = Logger.getLogger(name);
	}

	public void debug(String message) {
		log.fine(message);
	}
}
