package melrotra.item.type;

/**
 * The kinds of chart; the type dialog indexes them by ordinal.
 */
public enum ChartType {
	PIE, CATEGORY, XY, TIME, HIGHLOW, LEGO3D, SURFACE3D
}
