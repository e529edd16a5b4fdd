package melrotra.gui.viewer.presentation;

/**
 * A changed cell of a viewed presentation: its column, row and presented text.
 */
public class PresentedEvent {
	private final int column;
	private final int row;
	private final String text;

	public PresentedEvent(int column, int row, String text) {
		this.column = column;
		this.row = row;
		this.text = text;
	}

	public int getColumn() {
		return column;
	}

	public int getRow() {
		return row;
	}

	public String getText() {
		return text;
	}
}
