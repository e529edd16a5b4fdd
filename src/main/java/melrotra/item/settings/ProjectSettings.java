package melrotra.item.settings;

import java.io.Serializable;

/**
 * The settings of a project: whether each function gets its own thread and whether functions write debug info.
 */
public class ProjectSettings implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean useThreads = false;

	private boolean debug = false;

	public boolean doesUseThreads() {
		return useThreads;
	}

	public void setUseThreads(boolean useThreads) {
		this.useThreads = useThreads;
	}

	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}
}
