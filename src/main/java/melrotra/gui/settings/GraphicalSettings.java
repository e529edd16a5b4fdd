/*
 * Holds the graphical GUI settings as plain mutable fields with getters and setters. Every field
 * starts with a default, so a new instance can be used without being filled in. The setters store
 * what they are given without any checks.
 */
package melrotra.gui.settings;

import melrotra.gui.type.ScreenSide;

import org.eclipse.swt.graphics.RGB;

/**
 * The graphical part of the GUI settings: header and info colours, tree button labels and the side
 * used to maximize the main window.
 */
public class GraphicalSettings {
	/**
	 * Light grey header background by default, with black header text.
	 */
	private RGB headerBackground = new RGB(0xc4, 0xc4, 0xc4);
	private RGB headerForeground = new RGB(0, 0, 0);
	/**
	 * Pale yellow background for info areas, again with black text.
	 */
	private RGB infoBackground = new RGB(0xff, 0xff, 0xe1);
	private RGB infoForeground = new RGB(0, 0, 0);
	/**
	 * Tree buttons show their text labels unless this is switched off.
	 */
	private boolean showTreeButtonText = true;
	/**
	 * The main window is maximized to the left side of the screen by default.
	 */
	private ScreenSide maximizeSide = ScreenSide.LEFT;

	public RGB getHeaderBackground() {
		return headerBackground;
	}

	public void setHeaderBackground(RGB headerBackground) {
		this.headerBackground = headerBackground;
	}

	public RGB getHeaderForeground() {
		return headerForeground;
	}

	public void setHeaderForeground(RGB headerForeground) {
		this.headerForeground = headerForeground;
	}

	public RGB getInfoBackground() {
		return infoBackground;
	}

	public void setInfoBackground(RGB infoBackground) {
		this.infoBackground = infoBackground;
	}

	public RGB getInfoForeground() {
		return infoForeground;
	}

	public void setInfoForeground(RGB infoForeground) {
		this.infoForeground = infoForeground;
	}

	public boolean isShowTreeButtonText() {
		return showTreeButtonText;
	}

	public void setShowTreeButtonText(boolean showTreeButtonText) {
		this.showTreeButtonText = showTreeButtonText;
	}

	public ScreenSide getMaximizeSide() {
		return maximizeSide;
	}

	public void setMaximizeSide(ScreenSide maximizeSide) {
		this.maximizeSide = maximizeSide;
	}
}
