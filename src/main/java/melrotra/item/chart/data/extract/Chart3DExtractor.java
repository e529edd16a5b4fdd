package melrotra.item.chart.data.extract;

import melrotra.item.chart.ChartException;
import melrotra.item.chart.data.shared.Chart3DData;
import melrotra.item.matrix.MatrixData;
import melrotra.item.matrix.memory.IMatrixMemory;
import melrotra.item.matrix.memory.MatrixMemoryFlyweight;
import melrotra.item.type.MatrixType;
import melrotra.remote.ri.IRProject;

/**
 * Reads the z values of a 3D chart from its numeric matrix.
 */
public class Chart3DExtractor extends Extractor {
	public Chart3DExtractor(IRProject project) {
		super(project);
	}

	/** @return z indexed [x][y] (x = column, y = row); empty for an empty matrix */
	public double[][] getValues(Chart3DData d) throws ChartException {
		MatrixData data = read(d.getZNamePackage(), MatrixType.NUMERIC);
		if (data.getSizeX() == 0 || data.getSizeY() == 0) {
			return new double[0][];
		}
		IMatrixMemory memory = MatrixMemoryFlyweight.getAdapter(MatrixType.NUMERIC);
		Object[] values = data.getValuesAsObjArr();
		double[][] result = new double[data.getSizeX()][data.getSizeY()];
		for (int x = 0; x < result.length; x++) {
			for (int y = 0; y < result[x].length; y++) {
				Object cell = memory.convertValueToObject(values, x, y);
				result[x][y] = cell == null ? Double.NaN : ((Number) cell).doubleValue();
			}
		}
		return result;
	}
}
