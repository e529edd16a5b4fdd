/*
 * Maps SWT mouse clicks on a drawn diagram to the item under the pointer. Boxes registered through
 * addBox are indexed by left edge, then by top edge. mouseDown and mouseDoubleClick look up the
 * box containing the click and report its key to the listener; clicks outside every box are
 * ignored.
 */
package melrotra.gui.diagram;

import java.util.SortedMap;
import java.util.TreeMap;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

public class DiagramSelectionAdapter extends MouseAdapter {
  /**
   * Maps a left x to a column of boxes keyed by top y; a second box with the same corner replaces
   * the first.
   */
  private TreeMap<Integer,  TreeMap<Integer, Box>> mapBoxByXY = new TreeMap<Integer,  TreeMap<Integer, Box>>();
  private IDiagramSelectionListener listener;
  public DiagramSelectionAdapter(IDiagramSelectionListener listener){
    this.listener = listener;
  }
  public static<K, V> V smallerOrEqualTo(K key, TreeMap<K, V> map){
    //value at the key, otherwise at the greatest smaller key
    V ret = map.get(key);
    if(ret != null) return ret;
    // headMap excludes the key itself, so its last key is the greatest one strictly below.
    SortedMap<K, V> smallerMap = map.headMap(key);
    if(smallerMap.size() > 0)
      return map.get(smallerMap.lastKey());
    return null;
  }
  /**
   * Only one candidate is tested: the column with the greatest left x ≤ point.x, then the box in
   * it with the greatest top y ≤ point.y. With boxes at x 0 and x 100, a click at x 120 looks only
   * in column 100 and hits only if that box's rectangle contains the point.
   */
  private Box getBoxContainingPoint(Point point){
    TreeMap<Integer, Box> mapByY = smallerOrEqualTo(point.x, mapBoxByXY);
    if(mapByY==null) return null;
    Box ret = smallerOrEqualTo(point.y, mapByY);
    return ret != null && ret.getRectangle().contains(point) ? ret : null;
  }
  public void addBox(DiagramKey key, Rectangle rectangle){
    TreeMap<Integer, Box> mapByY = mapBoxByXY.get(rectangle.x);
    if(mapByY==null){
      mapByY = new TreeMap<Integer, Box>();
      mapBoxByXY.put(rectangle.x, mapByY);      
    }
    mapByY.put(rectangle.y, new Box(key, rectangle));
  }
  @Override
  public void mouseDoubleClick(MouseEvent event) {
    Box box = getBoxContainingPoint(new Point(event.x, event.y));
    if(box!=null)
      listener.itemDoubleClicked(box.getKey());
  }
  @Override
  public void mouseDown(MouseEvent event) {
    Box box = getBoxContainingPoint(new Point(event.x, event.y));
    if(box!=null)
      listener.itemClicked(box.getKey());
  }
  private static class Box {
    private DiagramKey key;
    private Rectangle rectangle;
    public Box(DiagramKey key, Rectangle rectangle){
      this.key = key;
      this.rectangle = rectangle;
    }
    public DiagramKey getKey(){
      return key;
    }
    public Rectangle getRectangle(){
      return rectangle;
    }
    public String toString(){
      StringBuilder sb = new StringBuilder();
      sb.append("key:").append(key).append(" rectangle:").append(rectangle);
      return sb.toString();
    }
  }
}
