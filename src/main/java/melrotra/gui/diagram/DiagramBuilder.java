/*
 * Lays out a project's matrices, functions, presentations and charts on a grid by walking outward
 * from the base matrices. buildDiagram places each base matrix in row 0 and queues it. The queue
 * is then drained first in, first out: each matrix adds the functions, presentations and charts
 * that use it, and each function adds its output matrices, one row below the parent. Items and
 * links collect in the builder's own map and list, which getDiagram wraps without copying, so
 * buildDiagram has to run before getDiagram.
 */
package melrotra.gui.diagram;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import melrotra.item.InfoGathererException;
import melrotra.item.NameAndPackage;
import melrotra.item.matrix.safe.SafeException;
import melrotra.item.type.ItemType;
import melrotra.remote.ri.IRInfoGatherer;
import melrotra.remote.ri.IRItem;
import melrotra.remote.ri.IRProject;
import melrotra.remote.ri.IRProjectItem;
import melrotra.remote.ri.chart.IRChart;
import melrotra.remote.ri.function.IRFunctionHandler;
import melrotra.remote.ri.matrix.IRMatrix;
import melrotra.remote.ri.presentation.IRPresentation;
import melrotra.remote.ri.presentation.IRViewerPresentation;
import melrotra.remote.util.RemoteItemHelp;

public class DiagramBuilder {
  private IRProject project;
  private List<DiagramLink> lstLink = new ArrayList<DiagramLink>();
  private Map<DiagramKey, DiagramItem> mapItemByKey = new TreeMap<DiagramKey, DiagramItem>();
  /**
   * Next free column for each row: maps a row number to how many columns have already been handed
   * out in it.
   */
  private Map<Integer,    Integer> mapCountXForY = new TreeMap<Integer, Integer>();
  /**
   * Parents whose children still need placing; taking them first in, first out fills the rows
   * breadth first.
   */
  private LinkedList<ParentToHandle> queue = new LinkedList<ParentToHandle>();
  public DiagramBuilder(IRProject project){
    this.project = project;
  }
  public void buildDiagram() throws DiagramBuildException {
    addBaseMatrices();
    addItemsInTheQueue();
  }
  private void addItemsInTheQueue() throws DiagramBuildException{
    // The loop ends because a parent is queued only when its key first enters mapItemByKey, so
    // each key is handled at most once, even where items feed back into one another.
    while(queue.size() > 0){
      ParentToHandle parentItem = queue.removeFirst();
      if(parentItem instanceof ParentMatrixToHandle){
        ParentMatrixToHandle p = (ParentMatrixToHandle)parentItem;
        addMatrixChildren(p.getTopItem(), p.getY(), p.getMatrix());
      } else {
        // Any entry that is not a matrix parent is treated as a function parent; only these two
        // subclasses are ever queued.
        ParentFunctionToHandle p = (ParentFunctionToHandle)parentItem;
        addFunctionChildren(p.getTopItem(), p.getY(), p.getFunction());
      }
    }
  }
  private void addBaseMatrices() throws DiagramBuildException{
    try {
      for(IRItem item : project.getItems(ItemType.MATRIX)){
        IRMatrix matrix = (IRMatrix)item;
        if(!matrix.isBase()) continue;
        DiagramKey key = new DiagramKey(matrix.getNamePackage(), ItemType.MATRIX);
        // Skips a base matrix whose key is already placed, so each one appears once in row 0.
        if(mapItemByKey.containsKey(key)) continue;
        int x = getNextXForY(0);
        DiagramItem diagramItem = new DiagramItem(key, x, 0);
        mapItemByKey.put(key, diagramItem);
        queue.add(new ParentMatrixToHandle(diagramItem, 1, matrix));
      }
    } catch (RemoteException ex) {
      throw new DiagramBuildException("Getting the matrices in the project to add them to the diagram got", ex);
    } catch (SafeException ex) {
      throw new DiagramBuildException("Getting the matrices in the project to add them to the diagram got", ex);
    }
  }
  /**
   * Hands out columns left to right within a row: the first call for a row returns 0 and stores 1,
   * the next returns 1 and stores 2, and so on.
   */
  private int getNextXForY(int y) {
    Integer integer = mapCountXForY.get(y);
    if(integer != null){
      mapCountXForY.put(y, integer + 1);
      return integer;
    } else {
      mapCountXForY.put(y, 1);
      return 0;
    }
  }
  /**
   * Places each output matrix of the function in row y and links the function to it. An output
   * matrix that is already placed keeps its first position and only gains the link; a new one is
   * queued so that its own users land in row y+1.
   */
  private void addFunctionChildren(DiagramItem functionItem, int y, IRFunctionHandler handler) throws DiagramBuildException{
    try{
      for(IRMatrix matrix : handler.getMatricesOut()){
        DiagramKey key = new DiagramKey(matrix.getNamePackage(), ItemType.MATRIX);
        DiagramItem diagramItem = mapItemByKey.get(key);
        if(diagramItem==null){
          int x = getNextXForY(y);
          diagramItem = new DiagramItem(key, x, y);
          queue.add(new ParentMatrixToHandle(diagramItem, y+1, matrix));
          mapItemByKey.put(key, diagramItem);
        } 
        lstLink.add(new DiagramLink(functionItem.getXY(), diagramItem.getXY()));
      }
    }catch(RemoteException ex){
      throw new DiagramBuildException(
        "Adding the children of the function " + 
        RemoteItemHelp.getNamePackage(handler) + 
        " to the diagram got",
        ex);
    }
  }
  /**
   * Gathers, for this one matrix, the functions that take it as input, then the presentations and
   * charts that use it, and places each in row y with a link from the matrix. Keys combine name
   * and type, so an item already placed, such as a function fed by two matrices, keeps its first
   * position and only gets another link.
   */
  private void addMatrixChildren(DiagramItem matrixItem, int y, IRMatrix matrix) throws DiagramBuildException {
    List<IRProjectItem> lst = new ArrayList<IRProjectItem>();
    try {
      IRInfoGatherer gatherer = project.getInfoGatherer();
      IRMatrix[] matrices = new IRMatrix[]{matrix};
      IRFunctionHandler[] functions = gatherer.gatherFunctionsUsingMatrixAsInput(matrices);
      for(IRFunctionHandler f : functions) lst.add(f);
      IRPresentation[] presentations = gatherer.gatherPresentationsUsingMatrix(matrices);
      for(IRPresentation p : presentations) lst.add(p);
      IRChart[] charts = gatherer.gatherChartsUsingMatrix(matrices);
      for(IRChart c : charts) lst.add(c);
      for(IRProjectItem item : lst){
        ItemType type = item.getItemType();
        DiagramKey key = new DiagramKey(item.getNamePackage(), type);
        DiagramItem diagramItem = mapItemByKey.get(key);
        if(diagramItem==null){
          int x = getNextXForY(y);
          // Only functions are queued, so charts and presentations have no children of their own
          // in the diagram.
          switch(type){        
            case FUNCTION:
              IRFunctionHandler handler = (IRFunctionHandler)item;
              diagramItem = new DiagramItem(key, x, y);
              queue.add(new ParentFunctionToHandle(diagramItem, y+1, handler));
              mapItemByKey.put(key, diagramItem);
              break;
            case CHART:
              diagramItem = new DiagramItem(key, x, y);
              mapItemByKey.put(key, diagramItem);
              break;
            case PRESENTATION:
              IRViewerPresentation p = (IRViewerPresentation)item;
              // A presentation whose name equals NameAndPackage.zero gets no item, which leaves
              // diagramItem null and skips its link below.
              if(!p.getNamePackage().equals(NameAndPackage.zero)){
                diagramItem = new DiagramItem(key, x, y);
                mapItemByKey.put(key, diagramItem);
              }
              break;
            default:
              // Reached for any type other than these three.
              throw new DiagramBuildException("Type not found " + type);
          }
        } 
        // Null only for a skipped presentation.
        if(diagramItem != null)
          lstLink.add(new DiagramLink(matrixItem.getXY(), diagramItem.getXY()));
      }
    } catch (InfoGathererException ex) {
      throw new DiagramBuildException("Adding the children of the matrix "+RemoteItemHelp.getNamePackage(matrix)+" got", ex);
    } catch (RemoteException ex) {
      throw new DiagramBuildException("Adding the children of the matrix "+RemoteItemHelp.getNamePackage(matrix)+" got", ex);
    }
  }  
  public Diagram getDiagram(){
    return new Diagram(mapItemByKey, lstLink);
  }
  /**
   * Queue entry: the parent that is already placed, whose position starts each new link, and the
   * row in which its children are placed.
   */
  private static class ParentToHandle {
    private DiagramItem topItem;
    private int y;
    public DiagramItem getTopItem() {
      return topItem;
    }
    public int getY(){
      return y;
    }
    public ParentToHandle(DiagramItem topItem, int y) {
      this.topItem = topItem;
      this.y = y;
    }
  }
  private static class ParentFunctionToHandle extends ParentToHandle {
    private IRFunctionHandler function;
    public ParentFunctionToHandle(DiagramItem topItem, int y, IRFunctionHandler function) {
      super(topItem, y);
      this.function = function;
    }
    public IRFunctionHandler getFunction(){
      return function;
    }
  }
  private static class ParentMatrixToHandle extends ParentToHandle {
    private IRMatrix matrix;
    public ParentMatrixToHandle(DiagramItem topItem, int y, IRMatrix matrix) {
      super(topItem, y);
      this.matrix = matrix;
    }
    public IRMatrix getMatrix(){
      return matrix;
    }
  }
}
