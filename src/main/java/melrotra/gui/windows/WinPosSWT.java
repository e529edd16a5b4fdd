package melrotra.gui.windows;

import java.sql.Timestamp;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * Builds shells that open where the window of the same id was last closed, and remember their
 * bounds when they are disposed. A window is stored under its default id (the kind of window) and,
 * with a specific id, under the pair, which is looked up first.
 */
public class WinPosSWT {

	/** A top-level shell (SHELL_TRIM). */
	public static Shell buildShellFromId(Display display, String title, String defaultId, String specificId,
			WinPosRepository repo) {
		return prepare(new Shell(display, SWT.SHELL_TRIM), title, defaultId, specificId, repo);
	}

	/** A child shell of parent, placed by the pair (defaultId, specificId), else by defaultId. */
	public static Shell buildShellFromId(Shell parent, int style, String title, String defaultId,
			String specificId, WinPosRepository repo) throws WIndowPositionException {
		if (defaultId == null || defaultId.length() == 0 || specificId == null)
			throw new WIndowPositionException("The window ids '" + defaultId + "', '" + specificId
					+ "' are not valid");
		return prepare(new Shell(parent, style), title, defaultId, specificId, repo);
	}

	/** A child shell of parent, placed by defaultId only. */
	public static Shell buildShellFromDefaultId(Shell parent, int style, String title, String defaultId,
			WinPosRepository repo) {
		return prepare(new Shell(parent, style), title, defaultId, "", repo);
	}

	/** Stores now the bounds of an open shell under the pair and under defaultId. */
	public static void saveShellPosition(Shell shell, String defaultId, String specificId, WinPosRepository repo) {
		store(shell.getBounds(), defaultId, specificId, repo);
	}

	private static void store(Rectangle r, String defaultId, String specificId, WinPosRepository repo) {
		Timestamp now = new Timestamp(System.currentTimeMillis());
		repo.setPosition(new WindowPosition(defaultId, r.x, r.y, r.width, r.height, now));
		if (specificId.length() > 0)
			repo.setPosition(new WindowPosition(pairId(defaultId, specificId), r.x, r.y, r.width, r.height, now));
	}

	private static String pairId(String defaultId, String specificId) {
		return defaultId + "/" + specificId;
	}

	private static Shell prepare(Shell shell, String title, String defaultId, String specificId, WinPosRepository repo) {
		shell.setText(title);
		shell.setLayout(new FillLayout());
		restoreAndTrack(shell, defaultId, specificId, repo);
		return shell;
	}

	/**
	 * Applies the position stored for the ids and stores the bounds the shell last had while visible
	 * when it is disposed (a shell is hidden before its Dispose event).
	 */
	public static void restoreAndTrack(final Shell shell, final String defaultId, final String specificId,
			final WinPosRepository repo) {
		WindowPosition position = null;
		if (specificId.length() > 0)
			position = repo.getPosition(pairId(defaultId, specificId));
		if (position == null)
			position = repo.getPosition(defaultId);
		if (position != null && position.getWidth() > 0 && position.getHeight() > 0)
			shell.setBounds(position.getX(), position.getY(), position.getWidth(), position.getHeight());
		// The size is set again as the shell opens, with its content built, so that a shell not sized
		// yet is first laid out here and not inside GTK's showing of the window (as on a first start,
		// before SWT knows the window trims): there GTK drops the later resize requests of its trees
		// and tables, whose first rows stay undrawn until the window is resized.
		shell.addListener(SWT.Show, new Listener() {
			public void handleEvent(Event event) {
				shell.setSize(shell.getSize());
			}
		});
		final Rectangle[] last = new Rectangle[] { shell.getBounds() };
		Listener tracker = new Listener() {
			public void handleEvent(Event event) {
				if (shell.isVisible() && !shell.getMinimized())
					last[0] = shell.getBounds();
			}
		};
		shell.addListener(SWT.Move, tracker);
		shell.addListener(SWT.Resize, tracker);
		shell.addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event event) {
				store(last[0], defaultId, specificId, repo);
			}
		});
	}
}
