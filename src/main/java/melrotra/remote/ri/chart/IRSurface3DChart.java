package melrotra.remote.ri.chart;

/**
 * A 3D chart drawn as a surface through the bin heights.
 */
public interface IRSurface3DChart extends IRChart3D {
}
