/*
 * An immutable grid point whose equality and ordering agree: equal points compare as zero, and
 * sorting lists rows by y before x.
 */
package melrotra.util;

/**
 * An immutable point of a grid, ordered by y, then x.
 */
public class XY implements Comparable<XY> {

	private final int x;

	private final int y;

	public XY(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof XY && ((XY) obj).x == x && ((XY) obj).y == y;
	}

	@Override
	public int hashCode() {
		return y * 31 + x;
	}

	public int compareTo(XY other) {
		// For example, (5,0) sorts before (0,1), because y decides first.
		return y != other.y ? Integer.compare(y, other.y) : Integer.compare(x, other.x);
	}

	@Override
	public String toString() {
		return "(" + x + "," + y + ")";
	}
}
