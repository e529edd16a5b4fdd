/*
 * Holds one named series of high/low chart values as six parallel arrays (high, low, open, close,
 * volume and x), which setValues replaces together. The arrays are stored and returned by
 * reference, so callers and this object share them. getSize reads the high array's length, so
 * setValues must have run before it is called.
 */
package melrotra.gui.viewer.chart.data;

public class HighLowDataCopy {
	private String name;
	private double[] arrHigh;
	private double[] arrLow;
	private double[] arrOpen;
	private double[] arrClose;
	private double[] arrVolume;
	/**
	 * Holds the x values of the series, which HighLowDatasetAdapter fills with timestamps.
	 */
	private double[] arrX;

	public HighLowDataCopy(String name) {
		this.name = name;
	}
	@edu.umd.cs.findbugs.annotations.SuppressWarnings("EI")
	public double[] getHigh() {
		return arrHigh;
	}
	@edu.umd.cs.findbugs.annotations.SuppressWarnings("EI")
	public double[] getLow() {
		return arrLow;
	}
	@edu.umd.cs.findbugs.annotations.SuppressWarnings("EI")
	public double[] getOpen() {
		return arrOpen;
	}
	@edu.umd.cs.findbugs.annotations.SuppressWarnings("EI")
	public double[] getClose() {
		return arrClose;
	}
	@edu.umd.cs.findbugs.annotations.SuppressWarnings("EI")
	public double[] getVolume() {
		return arrVolume;
	}
	public int getSize() {
		return arrHigh.length;
	}
	@edu.umd.cs.findbugs.annotations.SuppressWarnings("EI2")
	public void setValues(double[] arrHigh, double[] arrLow, double[] arrOpen, double[] arrClose,
			double[] arrVolume, double[] arrX) {
		this.arrHigh = arrHigh;
		this.arrLow = arrLow;
		this.arrOpen = arrOpen;
		this.arrClose = arrClose;
		this.arrVolume = arrVolume;
		this.arrX = arrX;
	}
	public String getName() {
		return name;
	}
	@edu.umd.cs.findbugs.annotations.SuppressWarnings("EI")
	public double[] getArrX() {
		return arrX;
	}
	
}
