package osdep.util;

/**
 * A sink for debug text of operating-system dependent code.
 */
public interface ILogger {

	void debug(String message);
}
