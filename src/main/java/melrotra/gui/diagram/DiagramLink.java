/*
 * A directed edge between two grid positions, running from the parent item to the child item as
 * DiagramBuilder creates it. Links order by start position, then by end position; equality and
 * hashing use the same two fields, compared null-safely.
 */
package melrotra.gui.diagram;

import melrotra.util.XY;

public class DiagramLink implements Comparable<DiagramLink> {
  private XY from;
  private XY to;
  public DiagramLink(XY from, XY to){
    this.from = from;
    this.to   = to;
  }
  public XY getFrom(){
    return from;
  }
  public XY getTo(){
    return to;
  }
  public String toString(){
    StringBuilder sb = new StringBuilder();
    // Renders as start->end.
    sb.append(from.toString()).append("->").append(to);
    return sb.toString();
  }
  @Override
  public int compareTo(DiagramLink link) {
    // Assumes from and to are non-null, unlike equals and hashCode.
    int value = from.compareTo(link.from);
    return value != 0 ? value : to.compareTo(link.to);
  }
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((from == null) ? 0 : from.hashCode());
    result = prime * result + ((to == null) ? 0 : to.hashCode());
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
    DiagramLink other = (DiagramLink) obj;
    if (from == null) {
      if (other.from != null)
        return false;
    } else if (!from.equals(other.from))
      return false;
    if (to == null) {
      if (other.to != null)
        return false;
    } else if (!to.equals(other.to))
      return false;
    return true;
  }
}
