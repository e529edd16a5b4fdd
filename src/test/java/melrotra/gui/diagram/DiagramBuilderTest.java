/*
 * Checks DiagramBuilder on a small project in which two numeric matrices feed one Plus function
 * that has one output matrix. It expects four items and exactly three links (a1 to f1, a2 to f1,
 * and f1 to the output), matching links to items through their grid positions.
 */
package melrotra.gui.diagram;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import melrotra.client.LocalMachine;
import melrotra.client.LocalProject;
import melrotra.fun.sys.standard.Plus;
import melrotra.item.FunctionHandler;
import melrotra.item.NameAndPackage;
import melrotra.item.errors.WrongMatricesNumber;
import melrotra.item.errors.WrongParametersNumber;
import melrotra.item.errors.WrongType;
import melrotra.item.matrix.MatrixDefinition;
import melrotra.item.matrix.NumericMatrix;
import melrotra.item.matrix.OutputMatrixDefinition;
import melrotra.item.project.FunctionAddData;
import melrotra.item.project.Project;
import melrotra.item.type.ItemType;
import melrotra.item.type.MatrixType;
import melrotra.test.MockObjects;
import melrotra.util.XY;

import org.junit.Assert;
import org.junit.Test;

public class DiagramBuilderTest {

  @Test
  public void testGetDiagram() 
  throws  WrongParametersNumber, 
          WrongType, 
          WrongMatricesNumber,
          Exception
  {
    Project project = MockObjects.getMockProject();
    NumericMatrix a1 = MockObjects.getMockNumericMatrix(project, "zacco.a1", new double[][]{{12, 3},{3, 1}});
    NumericMatrix a2 = MockObjects.getMockNumericMatrix(project, "zacco.a2", new double[][]{{4,5},{7,4d}});
    OutputMatrixDefinition outDef = MockObjects.getMockOutputMatrixDef("zacco.out", MatrixType.NUMERIC);
    FunctionAddData data = new FunctionAddData(
      NameAndPackage.fromText("zicco.f1"), 
      MockObjects.getMockTemplate(Plus.class),
      new MatrixDefinition[]{a1.getDefinition(), a2.getDefinition()},
      new OutputMatrixDefinition[]{outDef},
      new Object[0]
    );
    // The function is added with a1 and a2 as inputs and one output definition, so the gatherer
    // should find f1 from either matrix.
    FunctionHandler f1 = project.addFunctions(new FunctionAddData[]{data})[0];
    DiagramKey keyA1 = new DiagramKey(a1.getNamePackage(), ItemType.MATRIX);
    DiagramKey keyA2 = new DiagramKey(a2.getNamePackage(), ItemType.MATRIX);
    DiagramKey keyOut = new DiagramKey(f1.getMatricesOut()[0].getNamePackage(), ItemType.MATRIX);
    DiagramKey keyF1 = new DiagramKey(f1.getNamePackage() , ItemType.FUNCTION);
    Set<DiagramKey> setKeys = new TreeSet(Arrays.asList(keyA1, keyA2, keyOut, keyF1));
    DiagramBuilder builder = new DiagramBuilder(new LocalProject(project, new LocalMachine(project.getMachine())));
    builder.buildDiagram();
    Diagram diagram = builder.getDiagram();
    DiagramItem[] diagramItems = diagram.getItems();
    // f1 is reached from both a1 and a2 but placed once, since its key is already in the builder's
    // map when the second matrix is handled; the output matrix is reached only through f1.
    Assert.assertEquals(4, diagramItems.length);
    // Positions identify items in links, so this map works only if no two items share a position,
    // which the builder's per-row column counter provides.
    Map<XY, DiagramKey> mapKeyByXY = new TreeMap<XY, DiagramKey>();
    for(DiagramItem item : diagramItems){
      Assert.assertTrue(setKeys.contains(item.getKey()));
      mapKeyByXY.put(item.getXY(), item.getKey());
    }
    List<DiagramLink> lstLinks = diagram.getLinks();
    // The arguments are in actual, expected order, which only affects the failure message.
    Assert.assertEquals(lstLinks.size(), 3);
    for(DiagramLink l : lstLinks){
      XY xyFrom = l.getFrom();
      XY xyTo   = l.getTo();
      DiagramKey keyFrom = mapKeyByXY.get(xyFrom);
      DiagramKey keyTo   = mapKeyByXY.get(xyTo);
      Assert.assertTrue(
        (keyFrom.equals(keyA1) && keyTo.equals(keyF1)) ||
        (keyFrom.equals(keyA2) && keyTo.equals(keyF1)) ||
        (keyFrom.equals(keyF1) && keyTo.equals(keyOut))
      );
    }
  }
}
