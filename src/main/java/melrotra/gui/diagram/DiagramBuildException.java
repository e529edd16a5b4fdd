/*
 * Checked exception thrown by DiagramBuilder, wrapping remote and gathering failures with a
 * message that names the step.
 */
package melrotra.gui.diagram;

public class DiagramBuildException extends Exception {
  private static final long serialVersionUID = 44248815615454874L;
  public DiagramBuildException(String msg){
    super(msg);
  }
  public DiagramBuildException(String msg, Throwable t){
    super(msg, t);
  }
}
