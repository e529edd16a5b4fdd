package melrotra.gui.util.swtbot;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swtbot.swt.finder.SWTBot;
import org.eclipse.swtbot.swt.finder.widgets.SWTBotShell;

/**
 * Drives a modal dialog from a bot thread while the test thread, which owns the display, is
 * blocked in the dialog's event loop. On failure or timeout the bot disposes the dialog shells, so
 * the blocked call returns.
 */
public class SWTBotDialogTestThread {
	/** How long the bot waits for the dialog to open, and then to close. */
	private static final long TIMEOUT = 10000;

	/**
	 * Waits for the end of the bot's work and rethrows what went wrong.
	 */
	public interface ITestEndWait {
		void waitForWorkDone() throws Exception;
	}

	private Display display;

	private boolean displayCreated = false;

	private Shell topShell;

	private Thread botThread = null;

	private Throwable failure = null;

	/** Prepares the display and a hidden top shell on the calling thread. */
	public SWTBotDialogTestThread() {
		display = Display.getCurrent();
		if (display == null) {
			display = new Display();
			displayCreated = true;
		}
		topShell = new Shell(display);
	}

	public Shell getTopShell() {
		return topShell;
	}

	/**
	 * Starts the bot: it waits for a visible shell titled shellTitle, runs the test on it, then
	 * waits for the dialog to close.
	 */
	public ITestEndWait workWithDialog(final String shellTitle, final ISWTBotDialogTest test) {
		botThread = new Thread(new Runnable() {
			public void run() {
				try {
					Shell shell = waitForShell(shellTitle);
					test.testDialog(new SWTBot(shell), new SWTBotShell(shell));
					waitForClose(shell);
				} catch (Throwable th) {
					failure = th;
					disposeDialogs();
				}
			}
		}, "SWTBot " + shellTitle);
		botThread.setDaemon(true);
		botThread.start();
		return new ITestEndWait() {
			public void waitForWorkDone() throws Exception {
				joinPumping();
				if (failure instanceof Error) {
					throw (Error) failure;
				}
				if (failure instanceof Exception) {
					throw (Exception) failure;
				}
				if (failure != null) {
					throw new Exception("The bot got", failure);
				}
			}
		};
	}

	/** Stops the bot and disposes the top shell, and the display if this class created it. */
	public void close() {
		if (botThread != null && botThread.isAlive()) {
			botThread.interrupt();
			disposeDialogs();
			joinPumping();
		}
		if (!topShell.isDisposed()) {
			topShell.dispose();
		}
		if (displayCreated && !display.isDisposed()) {
			display.dispose();
		}
	}

	/** Waits for the bot thread, running the events it posts meanwhile. */
	private void joinPumping() {
		long end = System.currentTimeMillis() + 3 * TIMEOUT;
		while (botThread.isAlive() && System.currentTimeMillis() < end) {
			if (!display.readAndDispatch()) {
				try {
					botThread.join(20);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return;
				}
			}
		}
		if (botThread.isAlive() && failure == null) {
			failure = new AssertionError("The bot did not end in time");
		}
	}

	private Shell waitForShell(final String title) throws InterruptedException {
		final Shell[] found = new Shell[1];
		long end = System.currentTimeMillis() + TIMEOUT;
		while (System.currentTimeMillis() < end) {
			display.syncExec(new Runnable() {
				public void run() {
					for (Shell shell : display.getShells()) {
						if (shell.isVisible() && title.equals(shell.getText())) {
							found[0] = shell;
						}
					}
				}
			});
			if (found[0] != null) {
				return found[0];
			}
			Thread.sleep(100);
		}
		throw new AssertionError("No dialog titled " + title + " opened");
	}

	private void waitForClose(final Shell shell) throws InterruptedException {
		final boolean[] closed = new boolean[1];
		long end = System.currentTimeMillis() + TIMEOUT;
		while (System.currentTimeMillis() < end) {
			display.syncExec(new Runnable() {
				public void run() {
					closed[0] = shell.isDisposed();
				}
			});
			if (closed[0]) {
				return;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("The dialog " + "is still open after the bot's work");
	}

	/** Disposes every shell but the top one, so the dialog's event loop ends. */
	private void disposeDialogs() {
		if (display.isDisposed()) {
			return;
		}
		Runnable dispose = new Runnable() {
			public void run() {
				for (Shell shell : display.getShells()) {
					if (shell != topShell && !shell.isDisposed()) {
						shell.dispose();
					}
				}
			}
		};
		if (Thread.currentThread() == display.getThread()) {
			dispose.run();
		} else {
			display.asyncExec(dispose);
		}
	}
}
