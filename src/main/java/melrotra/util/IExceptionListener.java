package melrotra.util;

/**
 * Told of an exception that the code raising it cannot show itself.
 */
public interface IExceptionListener {

	void hasBeenThrown(Exception e);
}
