/*
 * Identifies a diagram item by its name-and-package plus its item type, so a function and a matrix
 * that share a name stay distinct. Keys order by name first, then by type; this lets
 * DiagramBuilder keep items in a TreeMap, and for a diagram the builder makes it also sets the
 * order in which Diagram.getItems returns them.
 */
package melrotra.gui.diagram;

import melrotra.item.NameAndPackage;
import melrotra.item.type.ItemType;

public class DiagramKey implements Comparable<DiagramKey> {
  private NameAndPackage namePackage;
  private ItemType type;
  public DiagramKey(NameAndPackage namePackage, ItemType type){
    this.namePackage = namePackage;
    this.type = type;
  }
  public NameAndPackage getNamePackage(){
    return namePackage;
  }
  public ItemType getType(){
    return type;
  }
  @Override
  public int compareTo(DiagramKey obj) {
    int value = namePackage.compareTo(obj.namePackage);
    if(value != 0) return value;
    return type.compareTo(obj.type);
  }
  /**
   * Renders as name, colon, type.
   */
  public String toString(){
    StringBuilder sb = new StringBuilder();
    sb.append(namePackage.toString());
    sb.append(':').append(type);
    return sb.toString();
  }
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((namePackage == null) ? 0 : namePackage.hashCode());
    result = prime * result + ((type == null) ? 0 : type.hashCode());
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
    DiagramKey other = (DiagramKey) obj;
    if (namePackage == null) {
      if (other.namePackage != null)
        return false;
    } else if (!namePackage.equals(other.namePackage))
      return false;
    if (type == null) {
      if (other.type != null)
        return false;
    } else if (!type.equals(other.type))
      return false;
    return true;
  }
}
