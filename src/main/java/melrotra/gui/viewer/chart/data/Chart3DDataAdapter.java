/*
 * Exposes a matrix extracted once from 3D chart data as FreeHep binned 2D data, where mat[x][y] is
 * the height of each bin. X and y ranges come from the data's intervals, while the z extremes are
 * computed once at construction and give the range of the rainbow colour scale.
 */
package melrotra.gui.viewer.chart.data;

import javax.vecmath.Color3b;

import melrotra.item.chart.ChartException;
import melrotra.item.chart.data.extract.Chart3DExtractor;
import melrotra.item.chart.data.shared.Chart3DData;
import melrotra.remote.ri.IRProject;

import org.freehep.j3d.plot.Binned2DData;
import org.freehep.j3d.plot.Rainbow;

/**
 * Wraps the {@link Chart3DData} as binned 2D data for the FreeHep library.
 */
public class Chart3DDataAdapter implements Binned2DData {
	private Chart3DData data;
	private double[][] mat;
	private Rainbow rainbow;
	private double m_zMin;
	private double m_zMax;

	/**
	 * Creates a new adapter for the 3D chart data.
	 * The values are extracted from the data.
	 * @param data	the initial data
	 * @param project	to have a data context
	 * @throws ChartException
	 */
	public Chart3DDataAdapter(Chart3DData data, IRProject project) throws ChartException {
		this.data = data;
		Chart3DExtractor helper = new Chart3DExtractor(project);
		// Values are copied into mat only here; the intervals, by contrast, are read from data on
		// every range call.
		this.mat = helper.getValues(data);
		
		buildZMin();
		buildZMax();
		
		// Created after both extremes are known, since the colour scale spans zMin to zMax.
		this.rainbow = new Rainbow(m_zMin, m_zMax);
	}

	public int xBins() {
		return this.mat.length;
	}

	public int yBins() {
		if (this.mat.length > 0) {
			// The first row's length stands for every row, so the matrix is treated as
			// rectangular.
			return this.mat[0].length;
		}
		return 0;
	}

	public float xMin() {
		return (float)data.getXInterval().getFrom();
	}

	public float xMax() {
		float xStartPoint = xMin();
		float xStep = (float)data.getXInterval().getStep();
		// Gives the upper edge of the last bin: from 0, step 0.5 and 4 bins yields 0 + 4 * 0.5 =
		// 2.0.
		return xStartPoint + xBins() * xStep;
	}

	public float yMin() {
		return (float)data.getYInterval().getFrom();
	}

	public float yMax() {
		float yStartPoint = yMin();
		float yStep = (float)data.getYInterval().getStep();
		return yStartPoint + yBins() * yStep;
	}

	public float zAt(int xBin, int yBin) {
		return (float)mat[xBin][yBin];
	}

	public Color3b colorAt(int xBin, int yBin) {
		return (rainbow.colorFor(zAt(xBin, yBin)));
	}

	public float zMin() {
		return (float)m_zMin;
	}

	public float zMax() {
		return (float)m_zMax;
	}

	private void buildZMin() {
		boolean isInitialized = false;
		// An empty matrix leaves the minimum at 0.
		m_zMin = 0.0f;
		for (int iRow = 0; iRow < mat.length; iRow++) {
			for (int iCol = 0; iCol < mat[iRow].length; iCol++) {
				// The first value seeds the minimum, so for values 5 to 9 the result is 5, not the
				// initial 0.
				if (isInitialized) {
					if (mat[iRow][iCol] < m_zMin) {
						m_zMin = mat[iRow][iCol];
					}
				} else {
					m_zMin = mat[iRow][iCol];
					isInitialized = true;
				}
			}
		}
	}
	
	private void buildZMax() {
		boolean isInitialized = false;
		// Same seeding as the minimum: 0 stays only for an empty matrix, and values from -9 to -5
		// give -5.
		m_zMax = 0.0f;
		for (int iRow = 0; iRow < mat.length; iRow++) {
			for (int iCol = 0; iCol < mat[iRow].length; iCol++) {
				if (isInitialized) {
					if (mat[iRow][iCol] > m_zMax) {
						m_zMax = mat[iRow][iCol];
					}
				} else {
					m_zMax = mat[iRow][iCol];
					isInitialized = true;
				}
			}
		}	
	}
}
