package melrotra.item.type;

/**
 * How a series of an axis chart is drawn.
 */
public enum AxisChartItemType {
	LINE, LINE3D, BAR, BAR3D, AREA, SCATTERED, SCATTEREDLINE
}
