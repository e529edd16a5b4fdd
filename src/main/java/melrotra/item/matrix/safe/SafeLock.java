package melrotra.item.matrix.safe;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The lock guarding the data of a matrix: taking it waits at most a fixed time and turns a timeout or an interrupt
 * into SafeException.
 */
public class SafeLock {

	private static final long TIMEOUT_SECONDS = 60;

	private final ReentrantLock lock = new ReentrantLock();

	private final String owner;

	/** @param owner what the lock guards, for the messages */
	public SafeLock(String owner) {
		this.owner = owner;
	}

	public void acquire() throws SafeException {
		try {
			if (!lock.tryLock(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
				throw new SafeException("Waiting " + TIMEOUT_SECONDS + " seconds for the lock of " + owner
						+ " got no lock");
			}
		} catch (InterruptedException ex) {
			Thread.currentThread().interrupt();
			throw new SafeException("Waiting for the lock of " + owner + " got", ex);
		}
	}

	public void release() {
		lock.unlock();
	}
}
