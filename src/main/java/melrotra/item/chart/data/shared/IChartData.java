package melrotra.item.chart.data.shared;

import java.io.Serializable;

import melrotra.item.NameAndPackage;

/**
 * The data descriptor of a chart item: it names project matrices and parameters, never the
 * numbers themselves. Extractors read the named matrices when called.
 */
public interface IChartData extends Serializable {
	/** @return the matrices the descriptor names, each once */
	public NameAndPackage[] getMatrices();
}
