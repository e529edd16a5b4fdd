/*
 * Holds a finished diagram: its items keyed by DiagramKey and the links between them, each link
 * joining two grid positions. The constructor indexes every link once by its start and by its end
 * position, so getLinksFrom and getLinksTo answer from those indexes, while getItems and getLinks
 * read the map and list exactly as passed in.
 */
package melrotra.gui.diagram;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import melrotra.util.MapOfListHelp;
import melrotra.util.XY;

public class Diagram {
  private List<DiagramLink> lstLink;
  private Map<DiagramKey,  DiagramItem> mapItemByKey;
  /**
   * Filled only in the constructor, so a link added to the list afterwards shows in getLinks but
   * not in these two indexes.
   */
  private Map<XY,          List<DiagramLink>> mapLinksFromBox = new TreeMap<XY, List<DiagramLink>>();  
  private Map<XY,          List<DiagramLink>> mapLinksToBox = new TreeMap<XY, List<DiagramLink>>();
  
  public Diagram(Map<DiagramKey,  DiagramItem> mapItemByKey, List<DiagramLink> lstLink){
    this.mapItemByKey = mapItemByKey;
    this.lstLink = lstLink;
    for(DiagramLink link : lstLink){
      MapOfListHelp.put(mapLinksFromBox, link.getFrom(), link);
      MapOfListHelp.put(mapLinksToBox,   link.getTo(),   link);
    }
  }
  public DiagramItem[] getItems(){
    return mapItemByKey.values().toArray(new DiagramItem[mapItemByKey.size()]);
  }
  public DiagramItem getItemByKey(DiagramKey key){
    return mapItemByKey.get(key);
  }
  public List<DiagramLink> getLinksFrom(XY xy){
    List<DiagramLink> lst = mapLinksFromBox.get(xy);
    // A position with no outgoing link gives null, not an empty list, so callers must check for
    // null.
    return lst != null ? Collections.unmodifiableList(lst) : null;
  }
  public List<DiagramLink> getLinksTo(XY xy){
    List<DiagramLink> lst = mapLinksToBox.get(xy);
    return lst != null ? Collections.unmodifiableList(lst) : null;
  }
  public List<DiagramLink> getLinks(){
    return Collections.unmodifiableList(lstLink);
  }
  public String toString(){
    StringBuilder sb = new StringBuilder();
    sb.append("ITEMS:\n");
    for(DiagramItem item : mapItemByKey.values())
      sb.append(' ').append(item.toString()).append('\n');
    sb.append("LINKS:\n");
    for(DiagramLink link : lstLink)
      sb.append(' ').append(link.toString()).append('\n');
    return sb.toString();
  }
}
