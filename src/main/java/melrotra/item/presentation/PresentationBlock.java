package melrotra.item.presentation;

import java.io.Serializable;

import melrotra.item.NameAndPackage;
import melrotra.item.type.Alignment;

/**
 * One matrix of a presentation, placed with its top left cell at a row and column of the presentation's grid.
 */
public class PresentationBlock implements Serializable {

	private static final long serialVersionUID = 1L;

	private final NameAndPackage matrix;

	private final int row;

	private final int column;

	private final Alignment alignment;

	public PresentationBlock(NameAndPackage matrix, int row, int column, Alignment alignment) {
		this.matrix = matrix;
		this.row = row;
		this.column = column;
		this.alignment = alignment;
	}

	public NameAndPackage getMatrix() {
		return matrix;
	}

	public int getRow() {
		return row;
	}

	public int getColumn() {
		return column;
	}

	public Alignment getAlignment() {
		return alignment;
	}

	/**
	 * @return the same block showing another matrix, after that matrix was renamed
	 */
	public PresentationBlock withMatrix(NameAndPackage other) {
		return new PresentationBlock(other, row, column, alignment);
	}
}
