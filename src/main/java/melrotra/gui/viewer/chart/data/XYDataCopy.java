/*
 * Holds one chart series: its name plus the x and y value arrays, which are stored and returned as
 * given, without copying.
 */
package melrotra.gui.viewer.chart.data;

class XYDataCopy
{
	private String name;
	private double[] arrX;
	private double[] arrY;
		
	public XYDataCopy(String name) {
		
		this.name = name;
	}

	public double[] getArrX() {
		return arrX;
	}
	
	public void setArrX(double[] arrX) {
		this.arrX = arrX;
	}
	
	public double[] getArrY() {
		return arrY;
	}
	
	public void setArrY(double[] arrY) {
		this.arrY = arrY;
	}
	
	public String getName() {
		return name;
	}	
}
