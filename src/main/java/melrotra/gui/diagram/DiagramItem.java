/*
 * Pairs a DiagramKey with its grid position, which is fixed at construction; equality and hashing
 * use both the key and the position, each compared null-safely.
 */
package melrotra.gui.diagram;

import melrotra.util.XY;

public class DiagramItem {
  private DiagramKey key;
  private XY xy;
  public DiagramItem(DiagramKey key, int x, int y){
    this.key = key;
    this.xy = new XY(x, y);
  }
  public XY getXY(){
    return xy;
  }
  public DiagramKey getKey(){
    return key;
  }
  /**
   * Renders as the key followed by the position in parentheses.
   */
  public String toString(){
    StringBuilder sb = new StringBuilder();
    sb.append(key.toString()).append('(').append(xy).append(')');
    return sb.toString();
  }
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((key == null) ? 0 : key.hashCode());
    result = prime * result + ((xy == null) ? 0 : xy.hashCode());
    return result;
  }
  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    DiagramItem other = (DiagramItem) obj;
    if (key == null) {
      if (other.key != null)
        return false;
    } else if (!key.equals(other.key))
      return false;
    if (xy == null) {
      if (other.xy != null)
        return false;
    } else if (!xy.equals(other.xy))
      return false;
    return true;
  }
}
