package melrotra.item.settings;

import java.io.Serializable;

/**
 * The settings of a machine. Thread use and debug output, when set (not null), override those of every project;
 * when blank (null) the project settings apply.
 */
public class MachineSettings implements Serializable {

	private static final long serialVersionUID = 1L;

	private Boolean useThreads;

	private Boolean debug;

	public Boolean getUseThreads() {
		return useThreads;
	}

	public void setUseThreads(Boolean useThreads) {
		this.useThreads = useThreads;
	}

	public Boolean getDebug() {
		return debug;
	}

	public void setDebug(Boolean debug) {
		this.debug = debug;
	}
}
