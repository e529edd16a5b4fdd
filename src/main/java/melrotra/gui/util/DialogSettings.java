package melrotra.gui.util;

import melrotra.gui.help.HelpHelper;
import melrotra.gui.settings.GraphicalSettings;
import melrotra.gui.windows.WinPosRepository;

/**
 * What every dialog, editor and info view gets from the main window: the image pool, the help
 * helper, the window-position store and the graphical settings (header colours).
 */
public class DialogSettings {
	private IImagePool imagePool;

	private HelpHelper helpHelper;

	private WinPosRepository winPosRepository;

	private GraphicalSettings graphicalSettings;

	/**
	 * The graphical settings are the live ones, so a change of the header colours shows in the
	 * next dialog.
	 */
	public DialogSettings(IImagePool imagePool, HelpHelper helpHelper, WinPosRepository winPosRepository,
			GraphicalSettings graphicalSettings) {
		this.imagePool = imagePool;
		this.helpHelper = helpHelper;
		this.winPosRepository = winPosRepository;
		this.graphicalSettings = graphicalSettings;
	}

	public IImagePool getImagePool() {
		return imagePool;
	}

	public HelpHelper getHelpHelper() {
		return helpHelper;
	}

	public WinPosRepository getWinPosRepository() {
		return winPosRepository;
	}

	public GraphicalSettings getGraphicalSettings() {
		return graphicalSettings;
	}
}
