package melrotra.item.events.matrix;

import java.io.Serializable;

import melrotra.item.matrix.MatrixData;

/**
 * A change of a matrix, carrying a full snapshot of the matrix after the change.
 */
public class MatrixEvent implements Serializable {

	private static final long serialVersionUID = 1L;

	private final MatrixData data;

	public MatrixEvent(MatrixData data) {
		this.data = data;
	}

	public MatrixData getData() {
		return data;
	}
}
